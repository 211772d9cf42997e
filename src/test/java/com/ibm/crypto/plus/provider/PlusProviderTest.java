/*
 * Adds a PlusProvider to the JCA once for the class. The tests then check that its three services
 * are listed and that both key generators are refused with a SecurityException naming Plus. They
 * also check that AES parameters round-trip a 16-byte IV and reject wrong specs and encodings.
 */
package com.ibm.crypto.plus.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.security.AlgorithmParameters;
import java.security.Provider;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.PSSParameterSpec;

import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlusProviderTest {

    private static Provider provider;

    @BeforeClass
    public static void register() {
        Security.addProvider(new PlusProvider());
        // Looking the provider up by name also proves it was registered under Plus.
        provider = Security.getProvider("Plus");
    }

    @Test
    public void registersItsServices() {
        assertNotNull(provider);
        assertNotNull(provider.getService("KeyGenerator", "AES"));
        assertNotNull(provider.getService("KeyGenerator", "HmacSHA256"));
        assertNotNull(provider.getService("AlgorithmParameters", "AES"));
    }

    @Test
    public void aesKeyGeneratorIsRefusedByIntegrityCheck() {
        assertRefused("AES");
    }

    @Test
    public void hmacKeyGeneratorIsRefusedByIntegrityCheck() {
        assertRefused("HmacSHA256");
    }

    private static void assertRefused(String algorithm) {
        try {
            KeyGenerator.getInstance(algorithm, provider);
            fail();
        } catch (Exception e) {
            Throwable t = e;
            // The JCA may wrap the provider's exception, so the cause chain is walked until a
            // SecurityException or the root cause is reached.
            while (!(t instanceof SecurityException) && t.getCause() != null)
                t = t.getCause();
            assertTrue(t instanceof SecurityException);
            // The refusal message must name the provider.
            assertTrue(t.getMessage().contains("Plus"));
        }
    }

    @Test
    public void aesParametersRoundTrip() throws Exception {
        byte[] iv = new byte[16];
        for (int i = 0; i < iv.length; i++)
            iv[i] = (byte) i;
        AlgorithmParameters params = AlgorithmParameters.getInstance("AES", provider);
        params.init(new IvParameterSpec(iv));
        byte[] encoded = params.getEncoded();
        // A DER octet string holding a 16-byte IV is 18 bytes: tag 04, length 16, then the IV.
        assertEquals(18, encoded.length);
        AlgorithmParameters decoded = AlgorithmParameters.getInstance("AES", provider);
        decoded.init(encoded);
        assertArrayEquals(encoded, decoded.getEncoded());
        // toString shows the IV as a hex dump; bytes 0 to 15 appear as 00 through 0F.
        assertTrue(decoded.toString().contains("00 01 02 03 04 05 06 07 08 09 0A 0B 0C 0D 0E 0F"));
    }

    @Test
    public void aesParametersRefuseBadInput() throws Exception {
        // An 8-byte IV and a spec that is not an IvParameterSpec must both be refused.
        assertSpecRefused(new IvParameterSpec(new byte[8]));
        assertSpecRefused(new PSSParameterSpec(20));
        byte[] trailing = new byte[20];
        // This is a complete 18-byte octet string (tag 04, length 16, sixteen zero bytes) followed
        // by two extra bytes.
        trailing[0] = 4;
        trailing[1] = 16;
        assertEncodingRefused(trailing);
        // This is a well-formed octet string whose value is 2 bytes, not a 16-byte IV.
        assertEncodingRefused(new byte[] { 4, 2, 0, 0 });
    }

    /**
     * Only InvalidParameterSpecException passes; any other exception escapes and fails the test.
     */
    private static void assertSpecRefused(AlgorithmParameterSpec spec) throws Exception {
        try {
            AlgorithmParameters.getInstance("AES", provider).init(spec);
            fail();
        } catch (InvalidParameterSpecException expected) {
        }
    }

    /**
     * A bad encoding must raise IOException, which AlgorithmParameters.init(byte[]) declares.
     */
    private static void assertEncodingRefused(byte[] encoded) throws Exception {
        try {
            AlgorithmParameters.getInstance("AES", provider).init(encoded);
            fail();
        } catch (IOException expected) {
        }
    }
}
