/*
 * Adds a WWN, held as a BigInteger, to the fields of TPDVlunStatsRecord; getWWN returns null until
 * setWWN runs.
 */
package com.zennoro.inform.data.stats;

import java.math.BigInteger;

@SuppressWarnings("serial")
public class TPDVlunFCStatsRecord extends TPDVlunStatsRecord
{
    private BigInteger m_wwn;
    
    public TPDVlunFCStatsRecord()
    {
        m_wwn = null;
    }
    
    public void setWWN(BigInteger wwn)
    {
        m_wwn = wwn;
    }
    
    public BigInteger getWWN()
    {
        return m_wwn;
    }
}
