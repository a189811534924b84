package com.zennoro.inform.ui.sm.event;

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
 * The Class SmEventManagerPanel.
 **/

public class SmEventManagerPanel extends SmManagerPanel implements TPDActionListener {

	static Logger logger = Logger.getLogger(SmEventManagerPanel.class.getName());

	/**
	 * Instantiates a new TPD sm event manager panel.
	 * 
	 */
	public SmEventManagerPanel() {
		super();
	}

	/**
	 * Instantiates a new TPD sm event manager panel.
	 * 
	 * @param history
	 *            the history
	 */
	public SmEventManagerPanel(TPDHistory history) {
		super(history);
	}

	@Override
	public void create(TreePath treepath) {
		super.create(treepath);
		// A null filter shows events and alerts for every system. The page then reports data
		// available unless a disconnected filter is set.
		addPage(new SmEventAndAlertPanel(this, null));
	}

	/**
	 * Gets the default name.
	 * 
	 * @return the default name
	 */
	@Override
	public String getDefaultName() {
		return TPDI18N.getString("smEventPanel.title");
	}

	@Override
	public void tpdActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();

		// Only "new.frame" is handled; any other command is ignored. The new frame reuses this
		// panel's signature with the events icon.
		if ("new.frame".equals(actionCommand)) {
			JMenuItem menuItem = (JMenuItem) e.getSource();
			openNewIFrame(getSignature(), SmAppIcons.EVENTS);
		}
	}
}
