/*
 * Puts a single SmHostBySystemPanel page inside a manager frame and opens another frame of the
 * same kind when a "new.frame" action arrives. create adds the page once the base setup is done,
 * and getDefaultName supplies the localized title.
 */
package com.zennoro.inform.ui.sm.host;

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
 * An iFrame containing hosts sorted by system
 *
 */
public class SmHostBySystemManagerPanel
        extends SmManagerPanel implements TPDActionListener
{
    static Logger logger = Logger.getLogger(SmHostBySystemManagerPanel.class.getName());
    // Constructors
    public SmHostBySystemManagerPanel()
    {
        super();
    }
    
    
    public SmHostBySystemManagerPanel(TPDHistory aHistory)
    {
        super(aHistory);
    }
    
    
    public void create(TreePath aPath)
    {
        super.create(aPath);
        // The page is given this manager so it can push the host detail page onto the same frame.
        addPage(new SmHostBySystemPanel(this));
    }
    
    
    /***
     * ACTION LISTENER FOR MENU/BUTTONS
     ***/
    
    /**
     * Act on triggered actions...
     * 
     * @param anEvent
     */
    public void tpdActionPerformed(ActionEvent anEvent)
    {
        String cmd = anEvent.getActionCommand();
        
        if ("new.frame".equals(cmd))
        {
            // Only "new.frame" is handled, and its source is cast to JMenuItem, so that event must
            // come from a menu item.
            JMenuItem item = (JMenuItem) anEvent.getSource();
            openNewIFrame(getSignature(), SmAppIcons.HOST);
        }
    }


    public String getDefaultName()
    {
        return TPDI18N.getString("smHostBySystemPanel.title");
    }
}
