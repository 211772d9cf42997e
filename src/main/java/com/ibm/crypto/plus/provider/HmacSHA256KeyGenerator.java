/*
 * Key generator for HmacSHA256 that gives the shared base the algorithm name and the size 32.
 */
package com.ibm.crypto.plus.provider;

public final class HmacSHA256KeyGenerator extends SecretKeyGeneratorBase
{

    public HmacSHA256KeyGenerator(IBMJCEPlusProvider jceProvider)
    {
        super(jceProvider, "HmacSHA256", 32);
    }
}
