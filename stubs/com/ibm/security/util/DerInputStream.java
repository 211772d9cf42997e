/*
 * Replacement for the Java runtime's DER reader, which no registry serves:
 * only what this project calls, handed on to BouncyCastle's ASN.1 classes.
 */
package com.ibm.security.util;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;

public class DerInputStream {

    private final ASN1InputStream in;

    public DerInputStream(byte[] data) {
        in = new ASN1InputStream(data);
    }

    public byte[] getOctetString() throws IOException {
        ASN1Primitive value = in.readObject();
        if (!(value instanceof ASN1OctetString))
            throw new IOException("DER octet string expected");
        return ((ASN1OctetString) value).getOctets();
    }

    public int available() throws IOException {
        return in.available();
    }
}
