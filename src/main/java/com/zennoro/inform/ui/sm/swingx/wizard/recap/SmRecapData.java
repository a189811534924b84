package com.zennoro.inform.ui.sm.swingx.wizard.recap;

import java.util.Map;

/**
 * A class that extends SmRecapData will get the data from a mapped location and display it to indicate to the user
 * what selections were made through out the wizard.
 * 
 */
public class SmRecapData {

	/**
	 * Null until setMap is called; subclasses check it before reading.
	 */
	protected Map m_dataMap = null;

	public SmRecapData() {
		// no-arg constructor
	}

	public void setMap(final Map dataMap) {
		this.m_dataMap = dataMap;

	}
}
