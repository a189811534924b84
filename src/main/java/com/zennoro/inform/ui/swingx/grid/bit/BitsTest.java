package com.zennoro.inform.ui.swingx.grid.bit;

/**
 * Predicate over an int flag word, implemented by the mask and equality tests in this package.
 */
public interface BitsTest {
    public boolean pass(int operand);
}
