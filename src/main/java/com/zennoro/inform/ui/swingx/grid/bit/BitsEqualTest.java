package com.zennoro.inform.ui.swingx.grid.bit;

import org.apache.log4j.Logger;

/**
 * Passes only when the argument equals the stored value exactly, comparing whole values rather
 * than masked bits.
 */
public class BitsEqualTest implements BitsTest {

    static Logger logger = Logger.getLogger(BitsEqualTest.class.getName());

    private int operand;

    public BitsEqualTest(int operand) {
	this.operand = operand;
    }

    public boolean pass(int operand) {
	return this.operand == operand;
    }

}
