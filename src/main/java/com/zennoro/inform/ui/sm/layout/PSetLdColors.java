/*
 * Defines the color scheme for coloring chunklets by LD position set, with names that combine an
 * LD and a position. Construction follows the other color schemes: either the superclass defaults
 * or a list of names passed through, plus the stored system string. toString always yields "LD
 * Position Set Color", the text shown when the object is displayed.
 */
package com.zennoro.inform.ui.sm.layout;

import org.apache.log4j.Logger;

/**
 * LD Position Set Color Assignment.
 * Grid color assignments used to color chunklets by LD position set.
 **/
public class PSetLdColors extends SelectableGridColorAssignments {
	
    // Logging
    static Logger logger = Logger.getLogger(PSetLdColors.class.getName());
    
	// System string
	private String system;
	
	// Label
	public static final String LABEL = "LD Position Set Color";
	
	
    /**
     * Constructor that generates default color assignments.
     * @param system system string (WWN).
     */
    public PSetLdColors(String system) {
		super();
		this.system = system;
    }

    /**
     * Constructor that generates named color assignments.
     * @param system system string (WWN).
     * @param posNames LD+Position names for the color assignments.
     */
    public PSetLdColors(String system, String[] posNames) {
    		// posNames goes to the superclass as given, which builds one assignment per name.
    		super(posNames);
    		this.system = system;
    }
    
    /**
     * Get string representation.
     * @return String representation.
     */
    public String toString() {
    	return LABEL;
	}
}
