/*
 * Exercises the native ICC layer. FIPS and non-FIPS contexts get different ids, report their mode,
 * and give a version, an existing install directory and a library build date. An ICCException
 * keeps a numeric code and uses GKR_UNSPECIFIED when built from text.
 */
package com.ibm.crypto.plus.provider.icc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class ICCContextTest {

   @Test
   public void createsContexts() throws Exception {
      ICCContext fips = ICCContext.createContext(true);
      ICCContext plain = ICCContext.createContext(false);
      assertTrue(fips.isFIPS());
      assertFalse(plain.isFIPS());
      assertNotEquals(fips.getId(), plain.getId());
      assertFalse(plain.getICCVersion().isEmpty());
      assertTrue(new File(plain.getICCInstallPath()).isDirectory());
      assertFalse(ICCContext.getLibraryBuildDate().isEmpty());
   }

   @Test
   public void exceptionCodes() {
      assertEquals(ICCException.GKR_ICC_ATTACH_FAILED, new ICCException(ICCException.GKR_ICC_ATTACH_FAILED).getCode());
      assertEquals(ICCException.GKR_UNSPECIFIED, new ICCException("failed").getCode());
      // The message shows the code as lowercase hex.
      assertTrue(new ICCException(0x1234abcd).getMessage().contains("1234abcd"));
   }
}
