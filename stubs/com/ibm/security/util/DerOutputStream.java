/*
 * Replacement for the Java runtime's DER writer, which no registry serves:
 * only what this project calls, handed on to BouncyCastle's ASN.1 classes.
 */
package com.ibm.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bouncycastle.asn1.DEROctetString;

public class DerOutputStream {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void putOctetString(byte[] octets) throws IOException {
        out.write(new DEROctetString(octets).getEncoded());
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
