package com.zennoro.inform.ui.sm.provisioning;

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
 * This is a frame for displaying the system provisioning information, this is
 * then passed to any internal frames.
 * 
 */
@SuppressWarnings("serial")
public class SmProvisioningBySystemManagerPanel extends SmManagerPanel implements TPDActionListener {

  static Logger logger = Logger.getLogger(SmProvisioningBySystemManagerPanel.class.getName());

  /**
   * Create a new manager for this signature only.
   */
  public SmProvisioningBySystemManagerPanel() {
  }

  /**
   * Create a new manager from a history item.
   * 
   * @param history
   */
  public SmProvisioningBySystemManagerPanel(TPDHistory history) {
    super(history);
  }

  /**
   * Create a new signature and an appropriate page.
   */
  @Override
  public void create(TreePath treepath) {
    super.create(treepath);
    // Opening this manager shows the by-system overview as its first page.
    addPage(new SmProvisioningBySystemPanel(this));
  }

  /*
   * (non-Javadoc)
   * 
   * @see
   * com.zennoro.inform.ui.swingx.action.TPDActionListener#tpdActionPerformed(java
   * .awt.event.ActionEvent)
   */
  @Override
  public void tpdActionPerformed(ActionEvent event) {
    String actionCommand = event.getActionCommand();
    if ("new.frame".equals(actionCommand)) {
      JMenuItem item = (JMenuItem) event.getSource();
      // Only "new.frame" is handled: it opens another internal frame with the same signature and
      // the provisioning icon.
      this.openNewIFrame(getSignature(), SmAppIcons.PROVISIONING);
    }
  }

  @Override
  public String getDefaultName() {
    // The same key names the error reports from SmProvisioningBySystemTableModel.
    return TPDI18N.getString("smProvisioningBySystemPanel.title");
  }
}
