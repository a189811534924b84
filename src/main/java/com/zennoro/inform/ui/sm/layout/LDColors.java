/*
 * Defines the color scheme for coloring chunklets by LD. The default constructor takes the
 * superclass's default assignments, and the other passes a list of LD names for it to assign
 * colors to. Both keep the system string. toString returns the fixed LABEL, "LD Color", for
 * display.
 */
package com.zennoro.inform.ui.sm.layout;

import org.apache.log4j.Logger;

/**
 * LDColor
 * Grid color assignments used to color chunklets by LD.
 **/
public class LDColors extends SelectableGridColorAssignments {
    
    // Logging
    static Logger logger = Logger.getLogger(LDColors.class.getName());
    
	// System string
	private String system;
	
	// Label
	public static final String LABEL = "LD Color";
	
	
    /**
     * Constructor that generates default color assignments.
     * @param system system string (WWN).
     */
    public LDColors(String system) {
		super();
		this.system = system;
    }
    
    /**
     * Constructor that generates named color assignments.
     * @param system system string (WWN).
     * @param ldNames LD names for the color assignments.
     */
    public LDColors(String system, String[] ldNames) {
    		// ldNames is passed through unchanged; the mapping from each name to a color is done
    		// in GridColorAssignments.
    		super(ldNames);
    		this.system = system;
    }
    
    /**
     * Get string representation.
     * @return the label
     */
    public String toString() {
		// Every instance reports the same label, whatever system or names it holds.
		return LABEL;
	}
}
