/*
 * List cell renderer for TPDCpg values. It shows the plain name, or a localized pair of the name
 * and the description from SmProvisioningUtil. The superclass first sets colours, font and default
 * text. Only the text is then replaced, and only for TPDCpg values.
 */
package com.zennoro.inform.ui.sm.swingx.list;

import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

import org.apache.log4j.Logger;

public class SmCPGNameListRenderer extends DefaultListCellRenderer {

    private static Logger m_logger = Logger
					   .getLogger(SmCPGNameListRenderer.class);

    public SmCPGNameListRenderer() {
    }

    @Override
    public Component getListCellRendererComponent(final JList list,
	    final Object value, final int index, final boolean isSelected,
	    final boolean cellHasFocus) {
	// The default renderer has already applied selection colours and the value's toString text;
	// the branch below only overrides the text.
	final JLabel comp = (JLabel) super.getListCellRendererComponent(list,
		value, index, isSelected, cellHasFocus);
	if (value instanceof TPDCpg) {

	    final TPDCpg cpg = (TPDCpg) value;
	    // Index -1 is the closed display area of a combo box. There, and for the "none" CPG, only
	    // the name is shown; list rows also get the description.
	    if (index == -1 || SmProvisioningUtil.isNoneCPG(cpg)) {
		comp.setText(cpg.getName());
	    } else {
		comp.setText(getString(cpg));
	    }
	}

	return comp;
    }

    private String getString(final TPDCpg cpg) {
	try {
	    // Combines the name and the description through the shared detail-pair format. If the
	    // description lookup throws a TPDException, the cell falls back to the bare name.
	    return TPDI18N.format("formatter.detailPair", cpg.getName(),
		    SmProvisioningUtil.getCPGDesc(cpg));
	} catch (final TPDException e) {
	    return cpg.getName();
	}
    }
}
