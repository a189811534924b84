package com.zennoro.inform.ui.sm.task;

import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionFactory;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * This class is the manager panel for management of 'task'.
 * The class SmTaskManagerPanel only has one page in the
 * manager panel, which shows a list of tasks.
 * 
 */
public class SmTaskManagerPanel extends SmManagerPanel  implements TPDActionListener {
	static Logger m_logger = Logger.getLogger(SmTaskManagerPanel.class.getName());

          public SmTaskManagerPanel() {
		super();
	}

	/**
	 * Creates a new instance of <code>SmTaskManagerPanel</code> object.
	 */
	public SmTaskManagerPanel(TPDHistory history) {
          super(history);
    }
    
    /**
     * Create one page for all tasks active.
     */
    public void create(TreePath treepath) {
          super.create(treepath);
 	      // create the task panel
          addPage(new com.zennoro.inform.ui.sm.task.SmTaskPanel(this));
    }
    
	/**
	 * tpdActionPerformed
	 * Opens this panel in a new frame on the "new.frame" command.
	 */
	public void tpdActionPerformed(ActionEvent e) {
          String action = e.getActionCommand();

          // Only the "new.frame" command opens a frame; any other command is ignored.
          if ("new.frame".equals(action)) { //$NON-NLS-1$

               // The cast assumes the event comes from a JMenuItem whose action is a TPDAction;
               // any other source throws ClassCastException.
               JMenuItem item = (JMenuItem)e.getSource();
               openNewIFrame(getSignature(),((TPDAction)item.getAction()).getIcon());
          }
	}   
	
	public void dispose() {
		super.dispose();
		// Removes this panel from the listeners of the shared "task.new.frame" action, so the
		// action no longer calls back into a disposed panel.
		TPDAction action = TPDActionFactory.getInstance().getAction("task.new.frame");
		action.removeTPDActionListener(this);
	}  

    public String getDefaultName() {
       return TPDI18N.getString("smTaskPanel.title"); //$NON-NLS-1$
    }
}
