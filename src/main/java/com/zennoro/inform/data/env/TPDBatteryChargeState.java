/*
 * Lists the charge states a battery can report, with a localized label for each.
 */
package com.zennoro.inform.data.env;

import com.zennoro.inform.util.TPDI18N;

/**
 * Charge state of a battery, see TPDBattery.getChargeState().
 */
public enum TPDBatteryChargeState
{
    UNKNOWN, FULLY_CHARGED, CHARGING;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Looked up under "API" with a key such as TPDBatteryChargeState.CHARGING; name() still
        // gives the plain identifier.
        String key = getClass().getSimpleName() + "." + super.toString();
        return TPDI18N.getString("API", key);
    }
}
