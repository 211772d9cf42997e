/*
 * Replacement for the Java runtime's HexDumpEncoder, which no registry serves:
 * only what this project calls, handed on to commons-io's HexDump.
 */
package com.ibm.misc;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.io.HexDump;

public class HexDumpEncoder {

    public String encodeBuffer(byte[] buffer) {
        StringBuilder dump = new StringBuilder();
        try {
            // Output follows the commons-io dump layout, unlike the runtime encoder's.
            HexDump.dump(buffer, dump);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return dump.toString();
    }
}
