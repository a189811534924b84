package com.zennoro.inform.ui.swingx.grid.bit;

import org.apache.log4j.Logger;

/**
 * Passes when at least one bit of the stored mask is clear in the argument, so a zero mask never
 * passes.
 */
public class BitsAnyNotSetTest implements BitsTest {

    static Logger logger = Logger.getLogger(BitsAnyNotSetTest.class.getName());

    private int flags;

    public BitsAnyNotSetTest(int flags) {
	this.flags = flags;
    }

    public boolean pass(int flags) {
	return (this.flags & flags) != this.flags;
    }

}
