/*
 * Hosts the health page as the single page of a manager panel, added when the panel is created for
 * a tree path. It also reacts to a menu command by opening a new internal frame for the same
 * signature.
 */
package com.zennoro.inform.ui.sm.health;

import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.action.TPDActionListener;
import com.zennoro.inform.ui.swingx.util.TPDHistory;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SmHealthManagerPanel extends SmManagerPanel implements TPDActionListener{
    static Logger logger = Logger.getLogger( SmHealthManagerPanel.class.getName());

    public SmHealthManagerPanel(){
    }

    public SmHealthManagerPanel(TPDHistory history){
    		super(history);
    }
    
	/**
	 * The parent create runs first with the tree path, then one SmHealthPanel, given this manager,
	 * is added as its page.
	 */
	public void create(TreePath treepath){
		super.create(treepath);
		SmHealthPanel healthPanel = new SmHealthPanel(this);
		addPage(healthPanel);
	}

	public void handleFocus(boolean gained){
		super.handleFocus(gained);
	}
	 
	/**
	 * Only the "new.frame" command is handled, and any other command is ignored. The source must
	 * be a JMenuItem whose action is a TPDAction, or the casts throw ClassCastException. That
	 * action's icon is passed to openNewIFrame with this panel's signature.
	 */
	public void tpdActionPerformed( ActionEvent e){
		String command = e.getActionCommand();
	 	if ("new.frame".equals(command)){
	 		JMenuItem source = (JMenuItem) e.getSource();
	 		openNewIFrame(getSignature(), ((TPDAction)source.getAction()).getIcon());
	 	}
	}
	
	/**
	 * The name comes from the localized resource key smHealthPanel.title.
	 */
	public String getDefaultName(){
		return (TPDI18N.getString("smHealthPanel.title"));
	}	
}
