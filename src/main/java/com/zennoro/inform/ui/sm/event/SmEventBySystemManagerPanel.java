/*
 * Manager panel whose single page lists systems for browsing events. Its create method adds that
 * page. The "new.frame" action opens another internal frame with the events icon, using this
 * panel's signature. The base manager class handles adding pages, opening frames and supplying the
 * signature.
 */
package com.zennoro.inform.ui.sm.event;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

/**
 * The Class SmEventBySystemManagerPanel.
 * 
 */
public class SmEventBySystemManagerPanel extends SmManagerPanel implements TPDActionListener {

	/**
	 * Instantiates a new event by system manager panel.
	 * 
	 */
	public SmEventBySystemManagerPanel() {
		super();
	}

	/**
	 * Instantiates a new event by system manager panel.
	 * 
	 * @param history
	 *            the history
	 */
	public SmEventBySystemManagerPanel(TPDHistory history) {
		super(history);
	}

	@Override
	public void create(TreePath treepath) {
		super.create(treepath);

		// Runs after super.create, so the page is added to a manager the base class has already
		// set up for this tree path.
		addPage(new SmEventBySystemPanel(this));
	}

	@Override
	public String getDefaultName() {
		return TPDI18N.getString("smEventBySystemPanel.title");
	}

	@Override
	public void tpdActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();

		// Only the "new.frame" command is handled and any other command is ignored; the event
		// source is cast to a menu item before the frame opens.
		if ("new.frame".equals(actionCommand)) {
			JMenuItem menuItem = (JMenuItem) e.getSource();
			openNewIFrame(getSignature(), SmAppIcons.EVENTS);
		}
	}

}
