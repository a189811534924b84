/*
 * Manager page for browsing inventory by system: create installs the systems table panel as its
 * first page, and the new-frame action opens another internal frame with the same signature and
 * the inventory icon.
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

public class SmInventoryBySystemManagerPanel extends SmManagerPanel implements TPDActionListener
{
    static Logger m_logger = Logger.getLogger(SmInventoryBySystemManagerPanel.class.getName());

    public SmInventoryBySystemManagerPanel()
    {
    }
    
    public SmInventoryBySystemManagerPanel(TPDHistory history)
    {
        super(history);
    }

    public void create(TreePath treepath)
    {
        super.create(treepath);
        
        addPage(new SmInventoryBySystemPanel(this));
    }

    public void tpdActionPerformed(ActionEvent event)
    {
        String actionCommand = event.getActionCommand();

        // Action commands other than new.frame are ignored.
        if ("new.frame".equals(actionCommand))
        {
            JMenuItem item = (JMenuItem) event.getSource();

            openNewIFrame(getSignature(), SmAppIcons.INVENTORY);
        }
    }
    
    @Override
    public String getDefaultName()
    {
        return TPDI18N.getString("smInventoryBySystemPanel.title");
    }
}
