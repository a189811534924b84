package com.zennoro.inform.ui.swingx.layout;

/**
 * IntDisplayMap defines the interface for the models that map between int values and objects represented by them
 * eg. flag numbers and text flags, percent etc.
 * 
 */
public interface IntDisplayMap
{
    /**
     * Returns the int value represented by the i'th index.
     * @param i is the index in the property descriptor
     * @return int value of the parameter to be used in the controller.
     */
    public int getIntValue( int i );
    
    /**
     * Returns the index in the display map represented by the int value v.  The index is used to populate the combo box,
     * therefore the combo box index is the same.
     * @param v is the int value from the property descriptor
     * @return the index of that value in the display list
     */
    public int getDisplayIndex( int v );
    
    /**
     * Returns the object represented at the combo box index i.  This is the object returned from the list view
     * and will be used to initilaise the combo box.
     * @param i is the index in the display.
     * @return the object represented by that index.
     */
    public Object getDisplayValue( int i );

    /**
     * @return true if the map contains no data.
     */
    public boolean isMapEmpty();
}
