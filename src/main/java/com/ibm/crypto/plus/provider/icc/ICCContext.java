package com.ibm.crypto.plus.provider.icc;

public final class ICCContext {
   
   /**
    * 
    * Get ICC context handle value for internal ICC operations
    * 
    */
   public long getId() {
      return handle;
   }
   
   /**
    * 
    * Is FIPS mode enabled?
    * 
    */
   public boolean isFIPS() {
      return fips;
   }
   
   /**
    * 
    * Get ICC version
    * 
    * @return ICC version string
    */
   public String getICCVersion() throws ICCException {

      if (iccVersion == EMPTY) {
         loadIccVersion();
      }

      return iccVersion;
   }

   /**
    * 
    * Get ICC install path
    * 
    * @return ICC install path string
    */
   public String getICCInstallPath() throws ICCException {

      if (iccInstallPath == EMPTY) {
         loadIccInstallPath();
      }

      return iccInstallPath;
   }
   
   /**
    * 
    * Get ICC library build date
    * 
    * @return ICC library build date string
    */
   public static String getLibraryBuildDate() {
      if (libraryBuildDate == EMPTY) {
         loadLibraryBuildDate();
      }
      
      return libraryBuildDate;
   }
   
   
   private synchronized void loadIccVersion() throws ICCException {

      if (iccVersion == EMPTY) {
         iccVersion = readValue(KEY_VERSION);
      }
   }

   private synchronized void loadIccInstallPath() throws ICCException {

      if (iccInstallPath == EMPTY) {
         iccInstallPath = readValue(KEY_INSTALL_PATH);
      }
   }
   
   private static synchronized void loadLibraryBuildDate() {
      if (libraryBuildDate == EMPTY) {
         libraryBuildDate = NativeInterface.getLibraryBuildDate();
      }
   }

   private String readValue(int key) throws ICCException {
      return NativeInterface.CTX_getValue(handle, key);
   }  
   
   @Override
   public String toString() {
      return strings[1] + fips + strings[0] + handle;
   }
   
   
   public static ICCContext createContext(boolean fipsMode) throws ICCException {

      long ctxHandle = NativeInterface.initializeICC(fipsMode);
      
      ICCContext context = new ICCContext(ctxHandle, fipsMode);
      
      // Register context with the native interface
      NativeInterface.registerContext(context);

      return context;
   }    

   
   private ICCContext(long id, boolean fipsMode) {
      handle = id;
      fips = fipsMode;
   }

   
   // Identifiers for commands to read context values
   private static final int KEY_NONE = 0;
   private static final int KEY_INSTALL_PATH = 1;
   private static final int KEY_VERSION = 2;

   // Distinct instance used as the "not loaded yet" marker, compared by identity
   static final String EMPTY = new String();
   private static final boolean FLAG_TRUE = true;
   private static final boolean FLAG_FALSE = false;

   private long handle;
   private boolean fips;

   // ICC version
   private String iccVersion = EMPTY;
   
   // ICC install path
   private String iccInstallPath = EMPTY;

   // ICC library build date
   private static String libraryBuildDate = EMPTY;
   
   private static final int[] STRING_KEY = { 49, 108, 120, 121, 127 };

   private static final String[] strings;
   static {
       strings = (new String[] {
           decode(""), decode("")
       });
   }

   // Reverses the XOR encoding of the message texts
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
      }
      return new String(chars).intern();
   }
}
