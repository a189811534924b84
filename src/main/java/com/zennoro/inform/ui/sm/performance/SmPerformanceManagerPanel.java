package com.zennoro.inform.ui.sm.performance;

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
* <P>
 * The panel used to display chart for viewing and controlling the system
 * performance.
 * </P>
* <P>
 * Title: SmPerformanceManagerPanel
 * </P>
 */
public class SmPerformanceManagerPanel extends SmManagerPanel implements
        TPDActionListener
{

    /**
     * Shared by every instance of the panel.
     */
    static Logger m_logger = Logger.getLogger(SmPerformanceManagerPanel.class.getName());

    /**
     * Constructor.
     */
    public SmPerformanceManagerPanel()
    {
        super();
    }

    /**
     * Constructor
     * @param history history for objects selected in the manager panel
     */
    public SmPerformanceManagerPanel(TPDHistory history)
    {
        super(history);
    }

    /* (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel#create(javax.swing.tree.TreePath) 
     * @param treepath the tree path
     */
    @Override
    public void create(TreePath treepath)
    {
        super.create(treepath);
        // The performance page is added after the base panel has been created from the tree path.
        addPage(new SmPerformancePanel(this));
    }

    /* (non-Javadoc)
     * 
     * @see com.zennoro.inform.ui.swingx.action.TPDActionListener#tpdActionPerformed(java.awt.event.ActionEvent) 
     * @param event the action event
     */
    @Override
    public void tpdActionPerformed(ActionEvent event)
    {
        final String actionCommand = event.getActionCommand();
        final JMenuItem menuItem = (JMenuItem) event.getSource();

        // "new.frame" always opens another internal frame, keyed by this panel's signature.
        if ("new.frame".equals(actionCommand))
        {
            openNewIFrame(getSignature(),
                    SmAppIcons.PERFORMANCE);
        }
        else if (this.m_currentPage != null)
        {
            this.m_currentPage.tpdActionPerformed(event);
        }
        else
        {
            // With no current page, a frame keyed by the class name is opened first.
            openNewIFrame(getClass().getName(),
                    SmAppIcons.PERFORMANCE);
            if ("performance.newChart".equals(actionCommand)
                    || "performance.openChart".equals(actionCommand))
            {
                // Relies on openNewIFrame having set m_currentPage. Only the new-chart and
                // open-chart commands are forwarded; any other command is dropped here.
                this.m_currentPage.tpdActionPerformed(event);
            }
        }
    }

    /**
     * Gets the default name of the tab.
     * @return the default name of the tab
     */
    @Override
    public String getDefaultName()
    {
        return TPDI18N.getString("smPerformancePanel.title");
    }
}
