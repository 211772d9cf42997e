/*
 * Base for a cryptographic provider. It checks its own jar against a certificate kept in a static
 * string table, and it declares the hooks each subclass must supply: a native context, a provider
 * context, failure reporting, exception creation and random wrapping. The check parses the
 * certificate, finds the code source URL of the given class with a privileged action, and passes
 * both to a jar verifier. Only a full success sets a shared static flag.
 */
package com.ibm.crypto.plus.provider;

import com.ibm.crypto.plus.provider.icc.ICCContext;

import java.io.ByteArrayInputStream;
import java.net.URL;
import java.security.AccessController;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

abstract class IBMJCEPlusProvider extends Provider {

    private static boolean verifiedSelfIntegrity = false;

    private static final String strings[];

    final static boolean debug2 = false;

    /**
     * Verifies that the provider's code source is signed by the embedded
     * certificate. A successful result is cached.
     */
    static final boolean verifyIntegrity(final Class refClass) {
        // This fast path takes no lock. When it misses, the call falls through to the synchronized
        // check, which tests the flag again.
        if (verifiedSelfIntegrity)
            return true;

        return checkSelfIntegrity(refClass);
    }


    private static final synchronized boolean checkSelfIntegrity(final Class refClass) {

        // The flag is tested again under the class lock, so a thread that waited skips the work
        // another thread has finished.
        if (verifiedSelfIntegrity)
            return true;

        X509Certificate jarCertificate = null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance(strings[2]);

            byte[] rawJarCertificate = (strings[1]).getBytes(strings[3]);

            jarCertificate
                    = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(
                                    rawJarCertificate));
        } catch (Exception e) {
            // A certificate that fails to parse returns false and leaves the flag unset, so the
            // next call tries again.
            return false;
        }

        URL providerURL = (URL) AccessController.doPrivileged(new CodeSourceUrlAction(refClass));

        if (providerURL == null) {
            // Without a code source URL there is no jar to verify, so the check fails.
            return false;
        }

        JarVerifier jarVerifier = new JarVerifier(providerURL);
        try {
            // Failure is signalled by an exception, which the catch below turns into false.
            jarVerifier.verify(jarCertificate);
        } catch (Exception e) {
            return false;
        }
        verifiedSelfIntegrity = true;
        return true;
    }
   

    IBMJCEPlusProvider(String name, double version, String info) {
        super(name, version, info);
    }
    
    boolean isFIPS() {
    	// FIPS mode comes from the native context that each subclass returns.
    	return this.getIccContext().isFIPS();
    }

    abstract ICCContext getIccContext();

    abstract ProviderContext getProviderContext();

    abstract void reportFailure(Exception e, Throwable t);

    abstract ProviderException newProviderException(String message, Throwable e);

    abstract SecureRandom wrapRandom(SecureRandom random);


	// Decodes the string table: each char is XORed with a key cycling by position.
	static{
		String stringsa[]= { "", "", "", "" };
		for (int i=0;i<stringsa.length;i++){
			char[]chars=stringsa[i].toCharArray();
			for (int j=0;j<chars.length;j++) {
				int keyInit;
				// The key repeats every five characters, so positions 0 and 5 use the same key.
				switch (j % 5) {
					case 0: keyInit=119; break;
					case 1: keyInit=95; break;
					case 2: keyInit=85; break;
					case 3: keyInit=52; break;
					default: keyInit=5; break;
				}
				chars[j] ^= keyInit;
			}
			stringsa[i] = ((new String(chars)).intern());
		}
		strings=stringsa;
		verifiedSelfIntegrity = false;
	}
}
