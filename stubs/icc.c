/*
 * Stand-in for the native ICC library, which can't be had here: it hands out
 * context handles, keeps the contexts registered against them and answers the
 * context values that ICCContext reads. It does no cryptography.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <libgen.h>
#include <stdlib.h>
#include <string.h>
#include <jni.h>

#define STUB_VERSION "stand-in 1.0"
#define KEY_INSTALL_PATH 1
#define KEY_VERSION 2
#define GKR_ICC_ATTACH_FAILED 2
#define GKR_UNSPECIFIED ((jint) 0x80000000)

typedef struct {
   jboolean fips;
   jobject context;
} Slot;

static Slot *slots;
static jlong slotCount;

static void throwICC(JNIEnv *env, jint code) {
   jclass cls = (*env)->FindClass(env, "com/ibm/crypto/plus/provider/icc/ICCException");
   jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(I)V");
   (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, cls, init, code));
}

JNIEXPORT jlong JNICALL Java_com_ibm_crypto_plus_provider_icc_NativeInterface_initializeICC(
      JNIEnv *env, jclass cls, jboolean fipsMode) {
   Slot *grown = realloc(slots, (slotCount + 1) * sizeof(Slot));
   if (grown == NULL) {
      throwICC(env, GKR_ICC_ATTACH_FAILED);
      return 0;
   }
   slots = grown;
   slots[slotCount].fips = fipsMode;
   slots[slotCount].context = NULL;
   return ++slotCount;
}

JNIEXPORT void JNICALL Java_com_ibm_crypto_plus_provider_icc_NativeInterface_registerContext(
      JNIEnv *env, jclass cls, jobject context) {
   jclass contextClass = (*env)->GetObjectClass(env, context);
   jlong handle = (*env)->CallLongMethod(env, context,
         (*env)->GetMethodID(env, contextClass, "getId", "()J"));
   if (handle >= 1 && handle <= slotCount && slots[handle - 1].context == NULL) {
      slots[handle - 1].context = (*env)->NewGlobalRef(env, context);
   }
}

JNIEXPORT jstring JNICALL Java_com_ibm_crypto_plus_provider_icc_NativeInterface_CTX_1getValue(
      JNIEnv *env, jclass cls, jlong handle, jint key) {
   Dl_info info;
   char *path;
   jstring folder;
   if (handle < 1 || handle > slotCount || slots[handle - 1].context == NULL) {
      throwICC(env, GKR_ICC_ATTACH_FAILED);
      return NULL;
   }
   switch (key) {
   case KEY_INSTALL_PATH:
      if (dladdr((void *) Java_com_ibm_crypto_plus_provider_icc_NativeInterface_CTX_1getValue, &info) == 0) {
         throwICC(env, GKR_ICC_ATTACH_FAILED);
         return NULL;
      }
      path = strdup(info.dli_fname);
      folder = (*env)->NewStringUTF(env, dirname(path));
      free(path);
      return folder;
   case KEY_VERSION:
      return (*env)->NewStringUTF(env, STUB_VERSION);
   default:
      throwICC(env, GKR_UNSPECIFIED);
      return NULL;
   }
}

JNIEXPORT jstring JNICALL Java_com_ibm_crypto_plus_provider_icc_NativeInterface_getLibraryBuildDate(
      JNIEnv *env, jclass cls) {
   return (*env)->NewStringUTF(env, __DATE__);
}
