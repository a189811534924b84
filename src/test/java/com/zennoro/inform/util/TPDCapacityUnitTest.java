/*
 * Checks TPDCapacityUnit conversions, a factor of 1024 per unit step either way.
 */
package com.zennoro.inform.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TPDCapacityUnitTest {

	@Test
	public void convertsByPowersOf1024BothWays() {
		// valueOf(amount, from) gives the amount in the receiving unit: 2048 KB is 2 MB.
		assertEquals(2.0, TPDCapacityUnit.MB.valueOf(2048, TPDCapacityUnit.KB), 0);
		assertEquals(2048.0, TPDCapacityUnit.KB.valueOf(2, TPDCapacityUnit.MB), 0);
		assertEquals(3.0 * 1024 * 1024 * 1024 * 1024, TPDCapacityUnit.B.valueOf(3, TPDCapacityUnit.TB), 0);
		assertEquals(5.0, TPDCapacityUnit.GB.valueOf(5, TPDCapacityUnit.GB), 0);
	}
}
