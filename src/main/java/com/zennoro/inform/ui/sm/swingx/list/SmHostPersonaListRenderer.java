/*
 * Renders host personas in lists: the superclass prepares the label with selection colours and
 * toString text, and for TPDPersona values the text is then rebuilt from the persona's ID and OS,
 * so lists match the table display. Any other value, null included, is left as the superclass drew
 * it.
 */
package com.zennoro.inform.ui.sm.swingx.list;

import com.zennoro.inform.data.base.TPDPersona;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * A ListCellRenderer that shows a host persona as "ID - OS", as the tables do. Other values keep
 * the text the superclass set.
 */
public class SmHostPersonaListRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(final JList list,
	    final Object value, final int index, final boolean isSelected,
	    final boolean cellHasFocus) {
	final JLabel comp = (JLabel) super.getListCellRendererComponent(list,
		value, index, isSelected, cellHasFocus);
	if (value instanceof TPDPersona) {
	    final TPDPersona persona = (TPDPersona) value;
	    // The ID and OS fill the localized pattern named formatter.dashedPair, so the exact look
	    // comes from the resource text and not from this code.
	    comp.setText(TPDI18N.format("formatter.dashedPair", persona.getID(), persona.getOS()));
	}
	return comp;
    }
}
