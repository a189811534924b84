package com.zennoro.inform.ui.sm.layout;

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
 * Manager panel for the layout view
 */
public class SmLayoutManagerPanel extends SmManagerPanel implements TPDActionListener
{
	/** The logger for this class */
	static Logger m_logger = Logger.getLogger(SmLayoutManagerPanel.class.getName());
	/**
	 * Defaults to true. It is only read and changed through isMinGridView and setMinGridView.
	 */
	private boolean m_minGridView = true;
	
	public SmLayoutManagerPanel(){
		super();
	}

	/** Public constructor */
	public SmLayoutManagerPanel(TPDHistory history)
	{
		super(history);
	}

	/** Creates the panel and adds the layout page */
	@Override
	public void create(TreePath path)
	{
		super.create(path);	
		// The layout page is added after super.create(path) has set up the panel.
		addPage(new SmLayoutPanel(this));

	}


	/**
	 * TPDActionListener implementation
	 */
	public void tpdActionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();

		// Only the "new.frame" command is handled. It opens another internal frame with this
		// panel's signature and the layout icon. Other commands are ignored.
		if ("new.frame".equals(cmd))
		{
			JMenuItem item = (JMenuItem) ae.getSource();
			this.openNewIFrame(this.getSignature(), SmAppIcons.LAYOUT);
		}
	}
	
	   
    public boolean isMinGridView()        {return m_minGridView;}
    public void    setMinGridView(boolean minView) {m_minGridView = minView;}


	/**
	 * Returns the default name of this panel.
	 */
	public String getDefaultName(){
		return TPDI18N.getString("smLayoutPanel.title");
	}

}
