/*
 * A privileged action that returns where a class was loaded from, or null when its protection
 * domain has no code source.
 */
package com.ibm.crypto.plus.provider;

import java.net.URL;
import java.security.CodeSource;
import java.security.PrivilegedAction;

final class CodeSourceUrlAction implements PrivilegedAction<URL> {

    private final Class<?> refClass;

    CodeSourceUrlAction(Class<?> refClass) {
        this.refClass = refClass;
    }

    public URL run() {
        CodeSource codeSource = refClass.getProtectionDomain().getCodeSource();
        return codeSource == null ? null : codeSource.getLocation();
    }
}
