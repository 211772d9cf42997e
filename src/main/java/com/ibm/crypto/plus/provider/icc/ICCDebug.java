package com.ibm.crypto.plus.provider.icc;

public class ICCDebug {

   private static final char[] table;
   
   static {
      int[] key = { 40, 89, 69, 117, 89 };
      // Reverses the XOR encoding of the table text
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         chars[i] = (char) (chars[i] ^ key[i % key.length]);
      }
      table  = new String(chars).intern().toCharArray();
   }
}
