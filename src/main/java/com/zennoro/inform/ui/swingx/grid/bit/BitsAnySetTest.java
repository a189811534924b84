package com.zennoro.inform.ui.swingx.grid.bit;

import org.apache.log4j.Logger;

/**
 * Passes when the stored mask and the argument share a bit, e.g. mask 6 and input 4 give 4.
 */
public class BitsAnySetTest implements BitsTest {

    static Logger logger = Logger.getLogger(BitsAnySetTest.class.getName());

    private int flags;

    public BitsAnySetTest(int flags) {
	this.flags = flags;
    }

    public boolean pass(int flags) {
	return (this.flags & flags) > 0;
    }

}
