/*
 * Renders LD setting values in lists: the superclass sets the colours and toString text, and for
 * TPDSettingValue entries the text is then replaced by the display string from SmProvisioningUtil.
 * Every other value keeps the superclass text.
 */
package com.zennoro.inform.ui.sm.swingx.list;

import com.zennoro.inform.data.provisioning.TPDSettingValue;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A ListCellRenderer for LD setting values (RAID type, set size, availability, step size,
 * preferred chunklets): the display text, marked when it is the default. Other values keep the
 * text the superclass set.
 */
public class SmLDSettingListRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(final JList list,
	    final Object value, final int index, final boolean isSelected,
	    final boolean cellHasFocus) {
	final JLabel comp = (JLabel) super.getListCellRendererComponent(list,
		value, index, isSelected, cellHasFocus);
	if (value instanceof TPDSettingValue) {
	    // Both the label and the default mark come from getLDSettingDisplay, so any change to the
	    // display text there changes every list that uses this renderer.
	    comp.setText(SmProvisioningUtil.getLDSettingDisplay((TPDSettingValue) value));
	}
	return comp;
    }
}
