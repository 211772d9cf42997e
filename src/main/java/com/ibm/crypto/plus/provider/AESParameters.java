/*
 * Holds the 16-byte IV for the provider's AES AlgorithmParameters service and converts it between
 * three forms: an IvParameterSpec, a DER OCTET STRING and a readable hex dump. Each init overload
 * checks its input and then stores the IV, and the getters read that stored value back out. The
 * format argument is ignored in both directions, so the DER encoding is the only encoding accepted
 * or produced. Exception and display texts come from a static table of nine entries filled when
 * the class loads.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.misc.HexDumpEncoder;
import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;

import java.io.IOException;
import java.security.AlgorithmParametersSpi;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.spec.IvParameterSpec;

public final class AESParameters extends AlgorithmParametersSpi
{

    public AESParameters(IBMJCEPlusProvider jceProvider)
    {
        provider = jceProvider;
    }

    protected void engineInit(AlgorithmParameterSpec paramSpec)
        throws InvalidParameterSpecException
    {
        // Only an IvParameterSpec is accepted; any other spec type fails with table entry 7.
        if(!(paramSpec instanceof IvParameterSpec))
            throw new InvalidParameterSpecException(AESParameters.strings[7]);
        byte specIv[] = ((IvParameterSpec)paramSpec).getIV();
        // The IV must be exactly 16 bytes, one AES block; a 12-byte IV, for example, fails with
        // table entry 8.
        if(specIv.length != 16)
            throw new InvalidParameterSpecException(AESParameters.strings[8]);
        // Keeps its own clone, so later changes to the caller's array do not affect the stored IV.
        iv = specIv.clone();
    }

    protected void engineInit(byte encoded[])
        throws IOException
    {
        DerInputStream derInputStream;
        try
        {
            // Turns an array-bounds failure while reading the DER input into the IOException this
            // method declares.
            derInputStream = new DerInputStream(encoded);
        }
        catch(ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException)
        {
            throw new IOException(arrayIndexOutOfBoundsException.getMessage());
        }
        byte octetString[] = derInputStream.getOctetString();
        // Rejects trailing bytes after the octet string, so the input must consist of exactly one
        // OCTET STRING.
        if(derInputStream.available() != 0)
            throw new IOException(AESParameters.strings[6]);
        // The decoded IV must also be 16 bytes, the same rule the spec path enforces.
        if(octetString.length != 16)
            throw new IOException(AESParameters.strings[5]);
        iv = octetString;
    }

    protected void engineInit(byte encoded[], String format)
        throws IOException
    {
        // The format name is not checked; every format goes to the DER decoder.
        engineInit(encoded);
    }

    protected <T extends AlgorithmParameterSpec> T engineGetParameterSpec(Class<T> specClass)
        throws InvalidParameterSpecException
    {
        try
        {
            // specClass must be the class named by table entry 2 or a subtype of it; otherwise
            // table entry 1 is thrown.
            if(!Class.forName(AESParameters.strings[2]).isAssignableFrom(specClass))
                throw new InvalidParameterSpecException(AESParameters.strings[1]);
        }
        catch(ClassNotFoundException classNotFoundException)
        {
            // If the named class cannot be loaded, the failure is reported as table entry 0
            // followed by the loader's message.
            throw new InvalidParameterSpecException(AESParameters.strings[0] + classNotFoundException.getMessage());
        }
        // IvParameterSpec copies the array, so the caller never gets the stored IV itself; cast
        // throws ClassCastException if the new spec is not an instance of specClass.
        return specClass.cast(new IvParameterSpec(iv));
    }

    protected byte[] engineGetEncoded()
        throws IOException
    {
        DerOutputStream derOutputStream = new DerOutputStream();
        // Writes the IV as a single DER OCTET STRING, the same form engineInit(byte[]) reads back.
        derOutputStream.putOctetString(iv);
        return derOutputStream.toByteArray();
    }

    protected byte[] engineGetEncoded(String format)
        throws IOException
    {
        // Ignores the format name and always returns the DER encoding.
        return engineGetEncoded();
    }

    protected String engineToString()
    {
        String text = AESParameters.strings[3];
        // The hex dump of the IV sits between table entries 3 and 4.
        text = text + new HexDumpEncoder().encodeBuffer(iv);
        text = text + AESParameters.strings[4];
        return text;
    }

    private IBMJCEPlusProvider provider;
    private byte iv[];
    private static final String strings[];

    static 
    {
        // Decodes the masked message strings.
        int count = 9;
        // State -1 selects slot 0; each later state selects the next slot.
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
                // The XOR mask repeats every five characters, chosen by position modulo 5.
                switch(i % 5)
                {
                case 0: // '\0'
                    mask = 'j';
                    break;

                case 1: // '\001'
                    mask = 'q';
                    break;

                case 2: // '\002'
                    mask = '!';
                    break;

                case 3: // '\003'
                    mask = 't';
                    break;

                default:
                    mask = '\n';
                    break;
                }
                buffer[i] = (char)(ch ^ mask);
            }

            String decoded = (new String(buffer)).intern();
            // The states run -1 and then 0 through 7, filling slots 0 through 8 in order; state 7
            // stores the ninth entry and ends the loop.
            switch(current)
            {
            case 0: // '\0'
                target[index] = decoded;
                index = 2;
                s = "";
                state = 1;
                continue;

            case 1: // '\001'
                target[index] = decoded;
                index = 3;
                s = "";
                state = 2;
                continue;

            case 2: // '\002'
                target[index] = decoded;
                index = 4;
                s = "";
                state = 3;
                continue;

            case 3: // '\003'
                target[index] = decoded;
                index = 5;
                s = "";
                state = 4;
                continue;

            case 4: // '\004'
                target[index] = decoded;
                index = 6;
                s = "";
                state = 5;
                continue;

            case 5: // '\005'
                target[index] = decoded;
                index = 7;
                s = "";
                state = 6;
                continue;

            case 6: // '\006'
                target[index] = decoded;
                index = 8;
                s = "";
                state = 7;
                continue;

            case 7: // '\007'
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
