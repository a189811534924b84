/*
 * Colour assignments for the virtual-volume grid holding a system name, whose toString always
 * yields the fixed LABEL text.
 */
package com.zennoro.inform.ui.sm.layout;

import org.apache.log4j.Logger;

public class VVColors extends SelectableGridColorAssignments {
	static Logger logger = Logger.getLogger(VVColors.class);
    private String system;
    public static final String LABEL = "Virtual Volume Color";

    /**
     * Uses the superclass's no-argument constructor, so no names are passed on.
     */
    public VVColors(String system) {
    	this.system = system;
	}

	public VVColors(String system, String[] names) {
		super(names);
		this.system=system;
	}
	
    @Override
    public String toString(){
    	return  LABEL;
    }

}
