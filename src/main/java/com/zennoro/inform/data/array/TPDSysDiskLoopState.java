/*
 * Lists the states a system disk loop can report, each shown to users as localized text rather
 * than as its constant name.
 */
package com.zennoro.inform.data.array;

import com.zennoro.inform.util.TPDI18N;

/**
 * State of a system disk loop, see TPDSysDiskLoop.getState().
 */
public enum TPDSysDiskLoopState
{
    NORMAL, DEGRADED, MISSING;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The key joins the simple class name and constant, e.g. TPDSysDiskLoopState.DEGRADED; use
        // name() when the identifier itself is needed.
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
