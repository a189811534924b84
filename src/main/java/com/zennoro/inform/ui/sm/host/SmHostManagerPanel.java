/*
 * Hosts manager panel: create adds a single SmHostPanel page, and tpdActionPerformed always opens
 * a new internal frame for new.frame and otherwise hands the action to the current page. Only when
 * no page is current does it handle host create and export itself.
 */
package com.zennoro.inform.ui.sm.host;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SmHostManagerPanel
extends SmManagerPanel
implements TPDActionListener
{
	private static Logger m_logger = Logger.getLogger(SmHostManagerPanel.class);

	public SmHostManagerPanel()
	{
		super();
	}
	
	public SmHostManagerPanel(TPDHistory history)
	{
		super(history);
	}
	
	@Override
	public void create(TreePath treepath) {
		super.create(treepath);
		addPage(new SmHostPanel(this, null));
	}
	
    /**
     * An ActionPerformed method which delegates action
     * handling to the current page object.
     */
    public void tpdActionPerformed(ActionEvent e)
    {
      String actionCommand = e.getActionCommand();
      
      // new frame is always handled here
      if ("new.frame".equals( actionCommand )) {
    	  openNewIFrame( getSignature(), SmAppIcons.HOST );
      }
      
      // otherwise pass it onto the current page, if there is one.
      else if( m_currentPage != null )
      {
      	m_currentPage.tpdActionPerformed(e);
      } else if ("host.create".equals(actionCommand)) {
    	  new SmHostConfigWizard(null, 0, null);
      } else if ("host.export".equals(actionCommand)) {
    	  new SmHostVVExportDialog(m_gui, true, null, null).showDialog();
      }
    }
    
    public String getDefaultName() {
    	return TPDI18N.getString("smHostPanel.title");
    }

}
