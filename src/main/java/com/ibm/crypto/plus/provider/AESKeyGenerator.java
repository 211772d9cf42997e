/*
 * Generates random AES keys for the provider's KeyGenerator service. The constructor checks the
 * class's integrity and sets a 16-byte default size, the init methods choose a key size and a
 * random source, and engineGenerateKey fills a new byte array from that source and wraps it in an
 * AESKey. The random source is state shared across calls: if no init call has set it, the first
 * key generation creates one through provider.wrapRandom(null). Initialization with a parameter
 * spec is always rejected, and exception messages come from a static table filled when the class
 * loads.
 */
package com.ibm.crypto.plus.provider;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Arrays;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

public final class AESKeyGenerator extends KeyGeneratorSpi
{

    public AESKeyGenerator(IBMJCEPlusProvider jceProvider)
    {
        // Key length is held in bytes, not bits; 16 bytes stays in effect until engineInit(int,
        // SecureRandom) changes it.
        keySize = 16;
        // If the integrity check fails, construction stops with a SecurityException whose message
        // is table entry 2 followed by the provider name.
        if(!IBMJCEPlusProvider.verifyIntegrity(getClass()))
            throw new SecurityException(AESKeyGenerator.strings[2] + jceProvider.getName());
        provider = jceProvider;
    }

    protected SecretKey engineGenerateKey()
    {
        // Lazily creates the random source, so generating a key without any init call still works.
        if(random == null)
            random = provider.wrapRandom(null);
        byte keyBytes[] = new byte[keySize];
        random.nextBytes(keyBytes);
        try
        {
            return new AESKey(keyBytes);
        }
        catch(InvalidKeyException invalidKeyException)
        {
            // Rethrown unchecked because engineGenerateKey declares no checked exceptions.
            throw new ProviderException(invalidKeyException.getMessage());
        }
        finally
        {
            // Clears the local key bytes on every path, whether AESKey construction succeeds or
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
        throw new InvalidAlgorithmParameterException(AESKeyGenerator.strings[1]);
    }

    protected void engineInit(int keysize, SecureRandom secureRandom)
    {
        // The bit count must be a multiple of 8 and its byte count must pass
        // AESUtils.isKeySizeValid; for example 256 becomes 32 bytes and is checked, while 100 is
        // rejected because 100 % 8 is 4.
        if(keysize % 8 != 0 || !AESUtils.isKeySizeValid(keysize / 8))
            throw new InvalidParameterException(AESKeyGenerator.strings[0]);
        // Set only after validation, so a rejected call leaves the earlier size in place.
        keySize = keysize / 8;
        // Also replaces any random source set by an earlier init call.
        engineInit(secureRandom);
    }

    private IBMJCEPlusProvider provider;
    private int keySize;
    private SecureRandom random;
    private static final String strings[];

    static 
    {
        // Decodes the masked message strings.
        int count = 3;
        // State -1 selects the first table slot; each later state selects the next one.
        int state = -1;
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
            for(int i = 0; length > i; i++)
            {
                char ch = buffer[i];
                char mask;
                // The XOR mask cycles through five characters chosen by position modulo 5.
                switch(i % 5)
                {
                case 0: // '\0'
                    mask = '"';
                    break;

                case 1: // '\001'
                    mask = 'i';
                    break;

                case 2: // '\002'
                    mask = '5';
                    break;

                case 3: // '\003'
                    mask = 'M';
                    break;

                default:
                    mask = '{';
                    break;
                }
                buffer[i] = (char)(ch ^ mask);
            }

            String decoded = (new String(buffer)).intern();
            // The states run -1, 0, 1 and fill slots 0, 1 and 2 in order; state 1 stores the last
            // entry and leaves the loop.
            switch(current)
            {
            case 0: // '\0'
                target[index] = decoded;
                index = 2;
                s = "";
                state = 1;
                continue;

            default:
                target[index] = decoded;
                index = 1;
                s = "";
                state = 0;
                continue;

            case 1: // '\001'
                target[index] = decoded;
                break;
            }
            break;
        } while(true);
        strings = table;
    }
}
