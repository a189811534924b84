/*
 * Lists logical and comparison operators whose display text is a localized string keyed like
 * "TPDOperator.NOT_EQUAL", and which can be rebuilt from an ordinal.
 */
package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.util.TPDI18N;

public enum TPDOperator {
    AND,
    OR,
    NOT,
    EQUAL,
    NOT_EQUAL,
    LT,
    GT,
    LT_EQUAL,
    GT_EQUAL,
    IN_RANGE,
    MATCHES;
    
    @Override
    public String toString() {
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString(key);
    }
    
    public static TPDOperator valueOf(int ordinal) {
        // An ordinal outside 0 to 10 throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }
}
