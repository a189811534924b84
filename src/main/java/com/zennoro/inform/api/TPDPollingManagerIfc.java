/*
 * Declares two pollNow overloads, one taking a debugInfo string.
 */
package com.zennoro.inform.api;

import com.zennoro.inform.data.exception.TPDException;

public interface TPDPollingManagerIfc
{
    void pollNow() throws TPDException;

    void pollNow(String debugInfo) throws TPDException;
}
