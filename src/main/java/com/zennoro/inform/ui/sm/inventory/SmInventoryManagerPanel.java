/*
 * Top-level hardware inventory manager: create sets up the base manager for a tree path and then
 * adds one SmInventoryPanel page, while tpdActionPerformed handles the "new.frame" command by
 * opening another internal frame for this manager's signature with the inventory icon.
 */
package com.zennoro.inform.ui.sm.inventory;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class SmInventoryManagerPanel extends SmManagerPanel implements TPDActionListener {

	/**
	 * Shared by every instance and named after this class.
	 */
	static Logger m_logger = Logger.getLogger(SmInventoryManagerPanel.class.getName());

	public SmInventoryManagerPanel() {
		super();
	}

	public SmInventoryManagerPanel(TPDHistory history) {
		super(history);
	}

	@Override
	public void create(TreePath path) {
		// The base create runs before addPage, so the page is added to a manager already
		// initialised for the path.
		super.create(path);
		addPage(new SmInventoryPanel(this));
	}

	@Override
	public void tpdActionPerformed(ActionEvent event) {
		// Commands other than "new.frame" are ignored.
		String action = event.getActionCommand();

		if ("new.frame".equals(action)) {
			JMenuItem source = (JMenuItem) event.getSource();
			openNewIFrame(getSignature(), SmAppIcons.INVENTORY);
		}
	}

	@Override
	public String getDefaultName() {
		return TPDI18N.getString("common.label.hwInventory");
	}

}
