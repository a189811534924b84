/*
 * Adds no behavior to GridColorAssignments. It only re-exposes the default and name-list
 * constructors, serving as the shared base of the CPG, LD and LD position set color schemes.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.ui.swingx.grid.GridColorAssignments;

/**
 * Grid color assignment based on selected attributes, either default
 * or built from a list of names.
 */
public class SelectableGridColorAssignments extends GridColorAssignments {
    
    public SelectableGridColorAssignments() {
		super();
    }
    
    /**
     * Passes the names unchanged to GridColorAssignments, which builds the named assignments.
     */
    public SelectableGridColorAssignments(String[] names) {
    		super(names);
    }
    
}
