/*
 * Lists the port kinds, each tied to a fixed int code, and maps an int code back to its kind.
 * toString returns a localized name looked up from the API resource group.
 */
package com.zennoro.inform.data.port;

import com.zennoro.inform.util.TPDI18N;

public enum TPDPortType 
{
	// default
	UNKNOWN(0),
	
	FC(1),
	ISCSI(2),
	RCIP(3),
    RCFC(4);
    
	private int m_value;

    TPDPortType(int value)
    {
        m_value = value;
    }

    public int getStateValue()
    {
        return m_value;
    }
    
    /**
     * Linear search over values(), so getState(2) returns ISCSI. Any code with no match, such as 7
     * or -1, falls back to UNKNOWN instead of throwing.
     */
    public static TPDPortType getState(int value)
    {
        for (TPDPortType state : TPDPortType.values())
        {
            if (state.m_value == value)
                return state;
        }

        return UNKNOWN;
    }
    
    public String toString()
    {
    	// super.toString() yields the constant name, so FC looks up the key TPDPortType.FC.
    	String key = this.getClass().getSimpleName() + "." + super.toString();
    	return TPDI18N.getString("API", key);
    }
}
