/*
 * Checks that a jar on disk is signed by one given certificate. Every entry is read through first.
 * Then each entry that is neither a directory nor under META-INF must have a code signer whose
 * chain holds the certificate, or a SecurityException naming that entry is thrown.
 */
package com.ibm.crypto.plus.provider;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.CodeSigner;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

final class JarVerifier {

    private final URL jarURL;

    JarVerifier(URL jarURL) {
        this.jarURL = jarURL;
    }

    void verify(X509Certificate certificate) throws Exception {
        try (JarFile jarFile = new JarFile(new File(jarURL.toURI()), true)) {
            byte[] buffer = new byte[8192];
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                try (InputStream in = jarFile.getInputStream(entry)) {
                    // An entry must be read to its end before getCodeSigners returns anything but
                    // null. With verification on, altered content throws here during the read.
                    while (in.read(buffer) != -1) {
                    }
                }
                if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")
                        && !isSignedBy(entry.getCodeSigners(), certificate)) {
                    throw new SecurityException(entry.getName());
                }
            }
        }
    }

    private static boolean isSignedBy(CodeSigner[] signers, X509Certificate certificate) {
        if (signers == null)
            return false;
        for (CodeSigner signer : signers) {
            // The certificate may sit at any position in the signer's chain, not only as the leaf.
            if (signer.getSignerCertPath().getCertificates().contains(certificate))
                return true;
        }
        return false;
    }
}
