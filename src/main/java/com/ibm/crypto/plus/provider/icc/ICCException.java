/*
 * ICCException pairs an exception message with an integer error code. The int constructor looks
 * the code up in a static code-to-text table and uses the result as the message, while the String
 * constructor stores GKR_UNSPECIFIED. The static block fills the decoded strings first and then
 * builds the table from them.
 */
package com.ibm.crypto.plus.provider.icc;

import java.util.Hashtable;
import java.util.Map;

public final class ICCException extends Exception {
 
   public ICCException(String message) {
      super(message);
      code = GKR_UNSPECIFIED;
   }
           

   public ICCException(int code) {
      // The message is computed from the argument before the field is set, because the super call
      // must come first.
      super(describeCode(code));
      this.code = code;
   }
   
   
   public int getCode() {
      return code;
   }
   
   
   static String describeCode(int errorCode) {
      String errorText = errorCodeMap.get(errorCode);
      // Codes without an entry, such as 3, get the fallback text followed by the hex code, e.g.
      // "3"; GKR_UNSPECIFIED gives "80000000".
      if (errorText == null) {
         errorText = strings[2] + Integer.toHexString(errorCode);
      }
      return errorText;
   }
   

   public static final int GKR_FIPS_MODE_INVALID            =   1;
   public static final int GKR_ICC_ATTACH_FAILED            =   2;
   public static final int GKR_DECRYPT_FINAL_BAD_PADDING_ERROR = 3;

   public static final int GKR_UNSPECIFIED                  = 0x80000000;
         
   private static Map<Integer, String> buildErrorCodeMap() {
      Hashtable<Integer, String> table = new Hashtable<Integer, String>();
      table.put(GKR_FIPS_MODE_INVALID, strings[1]);
      table.put(GKR_ICC_ATTACH_FAILED, strings[0]);
      return table;
   }
   
   
   private static final Map<Integer, String> errorCodeMap;

   // Instance variables
   private int code;
   
   private static final long serialVersionUID = -3104732494450550839L;

   
   private static final int[] STRING_KEY = { 56, 124, 21, 55, 97 };

   private static final String strings[];
   static {
       strings = (new String[] {
           decode(""), decode(""), decode("")
       });
       // This must follow the strings assignment, since Hashtable rejects the null values that an
       // unset array would supply.
       errorCodeMap = buildErrorCodeMap();
   }

   // Reverses the XOR encoding of the message texts
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      // Key entries are reused cyclically, so character 6 is XORed with STRING_KEY[1].
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
      }
      return new String(chars).intern();
   }
}
