/*
 * Pairs a state code with the data list parsed from one CLI reply. Non-negative states carry the
 * number the array sent; the negative constants mark interactive reply kinds, and STATE_UNKNOWN
 * marks a reply that didn't have exactly two parts.
 */
package com.zennoro.inform.comm.cli;

import java.util.ArrayList;

public class TPDCliResponse {
    public static final int STATE_OK    = 0;
    public static final int STATE_ERR   = -1;
    public static final int STATE_DATA  = -2;
    public static final int STATE_POLL  = -3;
    public static final int STATE_CLOSE_CMD  = -4;
    public static final int STATE_UNKNOWN = -99;
    
	private int m_state = STATE_OK;
    private ArrayList m_list = null;

    public TPDCliResponse() {
    }
    
    public TPDCliResponse(int state, ArrayList list) {
    	
    	m_state = state;
        m_list = list;
    }
    
    public void setState(int state) {
    	
    	m_state = state;
    }
    
    public void setDataList(ArrayList list) {
    	
    	m_list = list;
    }
    
    public int getState() {
    	
    	return m_state;
    }
    
    public ArrayList getDataList() {
    	
    	return m_list;
    }
}
