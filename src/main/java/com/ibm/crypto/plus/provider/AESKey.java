/*
 * Wraps a 16-, 24- or 32-byte AES key as a raw-format SecretKey; the bytes are cloned both on
 * construction and in getEncoded, so callers never share the held array.
 */
package com.ibm.crypto.plus.provider;

import java.security.InvalidKeyException;

import javax.crypto.SecretKey;

final class AESKey implements SecretKey
{

    AESKey(byte keyBytes[])
        throws InvalidKeyException
    {
        if(!AESUtils.isKeySizeValid(keyBytes.length))
            throw new InvalidKeyException("Invalid AES key length: " + keyBytes.length);
        key = keyBytes.clone();
    }

    public String getAlgorithm()
    {
        return "AES";
    }

    public String getFormat()
    {
        return "RAW";
    }

    public byte[] getEncoded()
    {
        return key.clone();
    }

    private final byte key[];
    private static final long serialVersionUID = 1L;
}
