/*
 * Checks TPDVersion ordering for versions marked with setTpd(true): base strings compare part by
 * part as numbers, then the build number before any hyphen decides, with a null build lowest.
 */
package com.zennoro.inform.data.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TPDVersionTest {

	private static TPDVersion tpd(String base, String build) {
		TPDVersion version = new TPDVersion();
		version.setTpd(true);
		version.setBase(base);
		version.setBuild(build);
		return version;
	}

	@Test
	public void tpdVersionsCompareBaseThenNumericBuild() {
		// base first, numerically
		assertTrue(tpd("2.3.1", "1").compareTo(tpd("2.2.3", "999")) > 0);
		// same base: the build number before the hyphen decides
		assertTrue(tpd("2.2.3", "167-20080101").compareTo(tpd("2.2.3", "168")) < 0);
		// Text after the hyphen is ignored, so 168-a and 168-b compare as 0.
		assertEquals(0, tpd("2.2.3", "168-a").compareTo(tpd("2.2.3", "168-b")));
		// a missing build sorts first
		assertTrue(tpd("2.2.3", null).compareTo(tpd("2.2.3", "0")) < 0);
		assertTrue(tpd("2.2.3", null).compareBase("2.2.4") < 0);
	}
}
