/*
 * Defines the color scheme for coloring chunklets by CPG. Both constructors hand off to
 * SelectableGridColorAssignments, which builds either the default assignments or one per given
 * name, and they keep the system string alongside. toString returns the fixed LABEL, so anything
 * that renders the object by toString shows "CPG Color".
 */
package com.zennoro.inform.ui.sm.layout;

import org.apache.log4j.Logger;

/**
 * CPGColor
 * Grid color assignments used to color chunklets by CPG.
 **/
public class CPGColors extends SelectableGridColorAssignments  {
    
    // Logging
    static Logger logger = Logger.getLogger(CPGColors.class.getName());
    
	// System string
	private String system;
	
	// Label
	public static final String LABEL = "CPG Color";
	
	
    /**
     * Constructor used to generate default color assignments.
     * @param system system string (WWN).
     */
    public CPGColors(String system) {
		super();
		this.system = system;
    }
    
    /**
     * Constructor used to generate named color assignments.
     * @param system system string (WWN).
     * @param cpgNames CPG names for the color assignments.
     */
    public CPGColors(String system, String[] cpgNames) {
    		// cpgNames goes to the superclass unchanged, and GridColorAssignments decides how each
    		// name maps to a color.
    		super(cpgNames);
    		this.system = system;
    }

    /**
     * Get string representation.
     * @return the label
     */
    public String toString() {
		// The label is the same for every instance, whatever system or names it was built with.
		return LABEL;
	}
}
