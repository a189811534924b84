/*
 * List cell renderer that maps TPDTpType values to one of two localized labels. UNKNOWN, BASE and
 * CPVV share the vv.type.baseVV text, and TPVV and TPVV_SD1 share the vv.type.tpvv text. Any other
 * value keeps the superclass text and is logged as an error.
 */
package com.zennoro.inform.ui.sm.swingx.list;

import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

public class SmProvisioningTypeListRenderer extends DefaultListCellRenderer {

    private static Logger	m_logger	= Logger
											.getLogger(SmProvisioningTypeListRenderer.class);

    public SmProvisioningTypeListRenderer() {
	super();
    }

    @Override
    public Component getListCellRendererComponent(final JList list,
	    final Object value, final int index, final boolean isSelected,
	    final boolean cellHasFocus) {
	// Default rendering comes first, so colours and font are correct and non-TPDTpType values keep
	// their toString text.
	final JLabel comp = (JLabel) super.getListCellRendererComponent(list,
		value, index, isSelected, cellHasFocus);
	if (value instanceof TPDTpType) {
	    final TPDTpType type = (TPDTpType) value;
	    if (type == TPDTpType.UNKNOWN || type == TPDTpType.BASE
		    || type == TPDTpType.CPVV) {
		comp.setText(TPDI18N.getString("vv.type.baseVV"));
	    } else if (type == TPDTpType.TPVV || type == TPDTpType.TPVV_SD1) {
		comp.setText(TPDI18N.getString("vv.type.tpvv"));
	    } else {
		// The cell still shows the superclass text, the type's toString, for this value.
		m_logger.error("wrong provisioning type " + type);
	    }
	}
	return comp;
    }
}
