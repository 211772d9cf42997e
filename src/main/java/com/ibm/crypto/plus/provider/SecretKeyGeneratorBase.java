/*
 * Base for the provider's generic secret-key generators: a subclass passes an algorithm name and a
 * default key length in bytes, and this class draws that many random bytes and wraps them in a
 * SecretKeySpec under that name. The constructor checks integrity, the init methods set the random
 * source and optionally a new size, and the first generation creates a random source through
 * provider.wrapRandom(null) if no init call set one. Initialization with a parameter spec is
 * always rejected, and messages come from a two-entry static table.
 */
package com.ibm.crypto.plus.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

abstract class SecretKeyGeneratorBase extends KeyGeneratorSpi
{

    /**
     * keySize here is a byte count; it is used directly as the key array length.
     */
    SecretKeyGeneratorBase(IBMJCEPlusProvider jceProvider, String algorithm, int keySize)
    {
        if(!IBMJCEPlusProvider.verifyIntegrity(getClass()))
            throw new SecurityException(SecretKeyGeneratorBase.strings[0] + jceProvider.getName());
        provider = jceProvider;
        this.algorithm = algorithm;
        this.keySize = keySize;
    }

    protected SecretKey engineGenerateKey()
    {
        // Lazily creates the random source, so a key can be generated without any init call.
        if(random == null)
            random = provider.wrapRandom(null);
        byte keyBytes[] = new byte[keySize];
        random.nextBytes(keyBytes);
        try
        {
            return new SecretKeySpec(keyBytes, algorithm);
        }
        finally
        {
            // Clears the local key bytes after the SecretKeySpec is built, or if building it
            // throws.
            Arrays.fill(keyBytes, (byte)0);
        }
    }

    protected void engineInit(SecureRandom secureRandom)
    {
        random = provider.wrapRandom(secureRandom);
    }

    protected void engineInit(AlgorithmParameterSpec paramSpec, SecureRandom secureRandom)
        throws InvalidAlgorithmParameterException
    {
        // The message begins with the algorithm name, followed by table entry 1.
        throw new InvalidAlgorithmParameterException(algorithm + SecretKeyGeneratorBase.strings[1]);
    }

    protected void engineInit(int keysize, SecureRandom secureRandom)
    {
        // Rounds the bit count up to whole bytes with no further check; for example 128 gives 16
        // and 100 gives (100 + 7) / 8 = 13.
        keySize = (keysize + 7) / 8;
        // Also replaces any random source set by an earlier init call.
        engineInit(secureRandom);
    }

    private IBMJCEPlusProvider provider;
    private final String algorithm;
    private int keySize;
    private SecureRandom random;
    private static final String strings[];

    static 
    {
        // Decodes the masked message strings.
        int state = -1;
        int count = 2;
        String table[] = new String[count];
        String target[] = table;
        int index = 0;
        String s = "";
        do
        {
            int current = state;
            char chars[] = s.toCharArray();
            int length = chars.length;
            char buffer[] = chars;
            for(int l = 0; length > l; l++)
            {
                char ch = buffer[l];
                char mask;
                // The XOR mask cycles through five characters chosen by position modulo 5.
                switch(l % 5)
                {
                case 0: // '\0'
                    mask = 'w';
                    break;

                case 1: // '\001'
                    mask = 'V';
                    break;

                case 2: // '\002'
                    mask = 'e';
                    break;

                case 3: // '\003'
                    mask = 'T';
                    break;

                default:
                    mask = '\n';
                    break;
                }
                buffer[l] = (char)(ch ^ mask);
            }

            String decoded = (new String(buffer)).intern();
            switch(current)
            {
            case 0: // '\0'
                target[index] = decoded;
                break;

            default:
                target[index] = decoded;
                index = 1;
                s = "";
                state = 0;
                continue;
            }
            break;
        } while(true);
        strings = table;
    }
}
