package com.zennoro.inform.ui.swingx.grid.bit;

import org.apache.log4j.Logger;

/**
 * Passes when the argument differs from the stored value in any bit, the exact negation of
 * BitsEqualTest.
 */
public class BitsNotEqualTest implements BitsTest {

    static Logger logger = Logger.getLogger(BitsNotEqualTest.class.getName());

    private int operand;

    public BitsNotEqualTest(int operand) {
	this.operand = operand;
    }

    public boolean pass(int operand) {
        return this.operand != operand;
    }

}
