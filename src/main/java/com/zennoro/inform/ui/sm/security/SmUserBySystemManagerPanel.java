/*
 * Manager panel for the security-by-system view. create adds one SmUserBySystemPanel page. The
 * "new.frame" action opens the same view in a new internal frame, keyed by this panel's signature
 * and shown with the security icon.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SmUserBySystemManagerPanel extends SmManagerPanel implements
		TPDActionListener {
	static Logger m_logger = Logger.getLogger(SmUserBySystemManagerPanel.class.getName());

	public SmUserBySystemManagerPanel() {
		super();
	}

	public SmUserBySystemManagerPanel(TPDHistory history) {
		super(history);
	}

	public void create(TreePath treepath) {
		super.create(treepath);

		addPage(new SmUserBySystemPanel(this));
	}

	
	/**
	 * Any other action command is ignored.
	 */
	public void tpdActionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		if ("new.frame".equals(actionCommand)) {
			JMenuItem item = (JMenuItem) e.getSource();
			openNewIFrame(getSignature(), SmAppIcons.SECURITY);
		} 
	}

	public String getDefaultName()
	{
		return TPDI18N.getString("smSecurityBySystemPanel.title");
	}

}
