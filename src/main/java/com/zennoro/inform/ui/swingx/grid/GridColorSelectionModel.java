package com.zennoro.inform.ui.swingx.grid;

import javax.swing.colorchooser.DefaultColorSelectionModel;

/**
 * Holds the colour picked in a GridColorChooserPanel and tells its change listeners when it changes.
 */
public class GridColorSelectionModel extends DefaultColorSelectionModel
{
}
