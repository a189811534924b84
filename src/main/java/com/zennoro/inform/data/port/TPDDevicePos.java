/*
 * Pairs a device name with a position number. update copies both from another instance, equals
 * needs both to match, and compareTo orders by device name alone.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.data.base.TPDUpdateable;
import com.zennoro.inform.util.TPDStringUtil;

public class TPDDevicePos 
    implements TPDUpdateable, Comparable
{
    private String m_device;
    private int m_position;
    
    public TPDDevicePos() 
    {
        m_device = null;
        // -1 is the unset position; no setter call leaves the device null.
        m_position = -1;
    }
    
    public void setDevice(String device) { m_device = device; }
    public void setPosition(int position) { m_position = position; }
    
    public String getDevice() { return m_device; }
    public int getPosition() { return m_position; }

    /**
     * Orders only by the device string, ignoring position: device "a" at position 9 sorts before
     * device "b" at position 1, and two entries with the same device compare as 0 even when their
     * positions differ. A non-TPDDevicePos argument throws IllegalArgumentException.
     */
    public int compareTo(Object obj)
    {
        if (!(obj instanceof TPDDevicePos))
        {
            throw new IllegalArgumentException(
                    "Invalid object "+obj.getClass().getName());
        }
        TPDDevicePos other = (TPDDevicePos)obj;
        return m_device.compareTo(other.m_device);
    }
        
    /**
     * Null leaves this instance unchanged; any other type throws. Otherwise both fields are
     * copied.
     */
    public void update(Object obj)
    {
        if (obj == null) return;
        if (!(obj instanceof TPDDevicePos))
        {
            throw new IllegalArgumentException(
                    "Invalid object "+obj.getClass().getName());
        }
        TPDDevicePos other = (TPDDevicePos)obj;
        m_device = other.m_device;
        m_position = other.m_position;
    }
    
    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (!(obj instanceof TPDDevicePos)) return false;
        TPDDevicePos other = (TPDDevicePos)obj;
        if (!TPDStringUtil.nullEquals(m_device,other.m_device)) 
            return false;
        if (m_position != other.m_position) return false;
        return true;
    }
}
