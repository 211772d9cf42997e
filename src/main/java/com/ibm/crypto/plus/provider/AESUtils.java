/*
 * Tells whether a byte count is a legal AES key length: 16, 24 or 32.
 */
package com.ibm.crypto.plus.provider;

final class AESUtils
{

    static boolean isKeySizeValid(int keySize)
    {
        return keySize == 16 || keySize == 24 || keySize == 32;
    }
}
