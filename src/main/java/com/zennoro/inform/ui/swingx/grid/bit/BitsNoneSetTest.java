package com.zennoro.inform.ui.swingx.grid.bit;

import org.apache.log4j.Logger;

/**
 * Passes when the stored mask and the argument share no bit, so a zero mask always passes.
 */
public class BitsNoneSetTest implements BitsTest {

    static Logger logger = Logger.getLogger(BitsNoneSetTest.class.getName());

    private int flags;

    public BitsNoneSetTest(int flags) {
	this.flags = flags;
    }

    public boolean pass(int flags) {
	return (this.flags & flags) == 0;
    }

}
