/*
 * Manager panel for the capacity view. create builds the base panel from the tree path and then
 * adds a single SmCapacityPanel page. tpdActionPerformed responds only to the "new.frame" command,
 * opening a new internal frame from this panel's signature with the capacity icon.
 */
package com.zennoro.inform.ui.sm.capacity;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * Manager panel for the capacity view. It also handles the actions
 * associated with it.
 * 
 */
public class SmCapacityManagerPanel extends SmManagerPanel implements
		TPDActionListener {

	static Logger logger = Logger.getLogger(SmCapacityManagerPanel.class
			.getName());

	private SmCapacityDetailPanel m_capacityDetailPanel = null;

	private SmCapacityPanel m_capacityPanel = null;

	public SmCapacityManagerPanel() {
	}

	public SmCapacityManagerPanel(TPDHistory history) {
		super(history);
	}

	public void create(TreePath treepath) {
		super.create(treepath);
		// create the capacity panel
		addPage(new SmCapacityPanel(this));
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void tpdActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Any other action command is ignored.
		if ("new.frame".equals(actionCommand)) {
			JMenuItem item = (JMenuItem) e.getSource();
			// The frame is opened from getSignature(), not from the menu item that fired the
			// event.
			openNewIFrame(getSignature(), SmAppIcons.CAPACITY);
		} 
	}

	/**
	 * The default name comes from the "smCapacityPanel.title" resource string.
	 */
	public String getDefaultName() {
		return TPDI18N.getString("smCapacityPanel.title");
	}
}
