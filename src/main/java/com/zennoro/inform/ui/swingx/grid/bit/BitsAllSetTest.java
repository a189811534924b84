package com.zennoro.inform.ui.swingx.grid.bit;

import org.apache.log4j.Logger;

/**
 * Passes when every bit of the stored mask is set in the argument, so a zero mask always passes.
 */
public class BitsAllSetTest implements BitsTest {

    static Logger logger = Logger.getLogger(BitsAllSetTest.class.getName());

    private int flags;

    public BitsAllSetTest(int flags) {
	this.flags = flags;
    }

    public boolean pass(int flags) {
	return (this.flags & flags) == this.flags;
    }

}
