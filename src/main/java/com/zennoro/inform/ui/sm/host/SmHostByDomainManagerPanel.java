/*
 * Puts a single SmHostByDomainPanel page inside a manager frame and opens another frame of the
 * same kind when a "new.frame" action arrives. create adds that page once the base setup is done,
 * and tpdActionPerformed reacts only to that one command.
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

/**
 * An iFrame containing hosts sorted by user domain
 *
 */
public class SmHostByDomainManagerPanel
        extends SmManagerPanel
        implements TPDActionListener
{
    
    
    // Constructors
    public SmHostByDomainManagerPanel()
    {
        super();
    }
    
    
    public SmHostByDomainManagerPanel(TPDHistory aHistory)
    {
        super(aHistory);
    }
    
    
    public void create(TreePath aPath)
    {
        super.create(aPath);
        // The page receives this manager so it can push further pages, such as the host detail
        // page, onto the same frame.
        addPage(new SmHostByDomainPanel(this));
    }


    public String getDefaultName()
    {
        return TPDI18N.getString("smHostByDomainPanel.title");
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
            // Only "new.frame" is handled, and its event source is cast to JMenuItem, so that
            // command must come from a menu item.
            JMenuItem item = (JMenuItem) anEvent.getSource();
            openNewIFrame(getSignature(), SmAppIcons.HOST);
        }
    }

}
