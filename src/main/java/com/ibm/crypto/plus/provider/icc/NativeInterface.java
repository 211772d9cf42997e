/*
 * Native calls into the icc library, which is loaded when the class initializes. All but
 * getLibraryBuildDate lock the class, so those calls never overlap.
 */
package com.ibm.crypto.plus.provider.icc;

final class NativeInterface {

   static {
      System.loadLibrary("icc");
   }

   static synchronized native long initializeICC(boolean fipsMode) throws ICCException;

   static synchronized native void registerContext(ICCContext context);

   static synchronized native String CTX_getValue(long handle, int key) throws ICCException;

   static native String getLibraryBuildDate();
}
