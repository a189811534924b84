package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.SmSplitPanelController;
import com.zennoro.inform.ui.sm.SmStorageManager;
import com.zennoro.inform.ui.sm.event.alert.SmAlertPanel;
import com.zennoro.inform.ui.sm.swingx.tree.SmTree;
import com.zennoro.inform.ui.swingx.frame.TPDInternalFrame;
import com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.tree.TPDNavigationTree;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/***********************************************************************
 * SmDesktopSplitPane extends TPDDeskTopSplitPane, it is implemented the following tasks: <br>
 * retrieve initialized frame <br>
 * init internal frame <br>
 * load internal frame <br>
 * refresh internal frame <br>
 * activate/deactivate internal frame <br>
 * check the status of internal frame (hasSecondaryManager/hasPrimaryManager etc.) <br>
 * add/remove drop down list items when an internal frame is opened or closed.
 * 
 **********************************************************************/
public class SmDeskTopSplitPane extends TPDDeskTopSplitPane
{
	static Logger	m_logger		= Logger.getLogger(SmDeskTopSplitPane.class.getName());
	private HashMap<String, SmManagerPanel>	m_panelMap	= new HashMap<String, SmManagerPanel>();
	private SmSplitPanelController	m_contrl	= null;
	/**
	 * One instance shared by every split pane, taken when the class loads.
	 */
	private static SmGUI 			m_gui = SmGUI.getInstance();

	/**
	 * creates an instance of SmDeskTopSplitPane using the specified split panel controller
	 */
	public SmDeskTopSplitPane(SmSplitPanelController con)
	{
		m_contrl = con;
		// Assigned before createDeskTopPane(), so any overridden method it reaches already has the
		// controller.
		createDeskTopPane();
	}

	/*
	 * @see com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#getInitializedFrame(java.lang.String, boolean)
	 */
	protected JInternalFrame getInitializedFrame(String iframeSig, boolean forceInit)
	{
		// 1. If the frame has not been initalized then create it and put it into a waiting list.
		// 2. If the frame has already been initalized then return it.
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("Retrieve initialized Internal Frame. Force initialize: " + forceInit);
		}
		return m_contrl.getInternalFrame(iframeSig, forceInit);
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#initInternalFrame(javax.swing.JInternalFrame
	 * )
	 */
	protected void initInternalFrame(JInternalFrame jIframe, String managerSig, TreePath treepath)
	{
		TPDInternalFrame iframe = (TPDInternalFrame)jIframe;
		SmManagerPanel managerPanel = iframe.createSmManagerPanel(managerSig, treepath);
		// A null panel leaves the frame's menu, content and tree selection untouched.
		if (managerPanel != null)
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("--initInternalFrame: OLD: handleFocus true.... NEW: remove handleFocus");
			}

			iframe.setJMenuBar(managerPanel.getMenuBar());
			iframe.setContentPane();
			TreePath tpath = m_contrl.getTreePathFrom(managerSig);
			if (SmStorageManager.TREE_DEBUG_LEVEL == 0)
				m_logger.warn("initInternalFrame: prepare set tree selection to " + tpath.toString());
			// The tree selection follows the manager that was just placed in the frame.
			m_contrl.setTPDTreeSelectionPath(tpath);
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("Init Frame: " + iframe.getFrameSignature() + " :" + iframe.getFrameNumber());
			}
		}
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#loadInternalFrame(javax.swing.JInternalFrame
	 * )
	 */
	protected void loadInternalFrame(JInternalFrame jIframe, String managerSig, TreePath treepath)
	{
		TPDInternalFrame iframe = (TPDInternalFrame)jIframe;
		// Read before createSmManagerPanel(), so focus goes only to a panel that existed before
		// this call. A panel created here is skipped.
		boolean created = iframe.isCreated(managerSig);
		SmManagerPanel managerPanel = iframe.createSmManagerPanel(managerSig, treepath);

		if ((managerPanel != null) && (created))
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("SmDeskTopSplit--loadInternalFrame: handleFocus true....");
			}
			managerPanel.handleFocus(true);
		} else
		{
			if (m_logger.isDebugEnabled())
			{
				m_logger.debug("SmDeskTopSplit--loadInternalFrame: Skip handleFocus...");
			}
		}
	}

	/*
	 * Opens the internal frame and then updates the export menu.
	 * 
	 * @see com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#openInternalFrame
	 */
	public JInternalFrame openInternalFrame(String manager, String managerSig, String iframeSig, ImageIcon icon,
			boolean newWindow, TreePath treePath)
	{
		JInternalFrame iframe = super.openInternalFrame(manager, managerSig, iframeSig, icon, newWindow, treePath);
		// The export menu is refreshed after every open so it sees the new frame.
		m_gui.updateExportMenu();
		return iframe;
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#refreshInternalFrame(javax.swing.JInternalFrame
	 * )
	 */
	protected void refreshInternalFrame(JInternalFrame jIframe)
	{
		SmManagerPanel managerPanel = (SmManagerPanel)jIframe.getContentPane();
		managerPanel.refresh();
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#closeInternalFrame(javax.swing.JInternalFrame
	 * )
	 */
	protected void closeInternalFrame(JInternalFrame jIframe)
	{
		TPDInternalFrame iframe = (TPDInternalFrame)jIframe;
		// Only the first mapping to this frame is removed. Breaking right after remove() avoids a
		// ConcurrentModificationException from further iteration.
		for (Map.Entry<String, JInternalFrame> object : m_framesByManager.entrySet())
		{
			if (object.getValue().equals(iframe))
			{
				m_framesByManager.remove(object.getKey());
				break;
			}
		}
		m_contrl.disposeInternalFrame(iframe);
		if (m_desktop.getAllFrames().length == 0)
		{
			// If we have closed all the frames we should clear
			// the keyboard focus. This will stop any focus on
			// any hot keys defined in the IFrame.
			KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
		}
		// Refreshed after disposal, so the export menu sees only the remaining frames.
		m_gui.updateExportMenu();
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#activateInternalFrame(javax.swing.JInternalFrame
	 * , boolean)
	 */
	protected SmManagerPanel activateInternalFrame(JInternalFrame jIframe, boolean activated)
	{
		// A null frame, or one without a manager panel, yields null. On deactivation the panel is
		// returned without telling the controller.
		if (jIframe == null)
		{
			m_logger.debug("ERROR: Internal Frame is null.");
			return null;
		}
		TPDInternalFrame iframe = (TPDInternalFrame)jIframe;
		SmManagerPanel managerPanel = iframe.getCurrentManagerPanel();
		if (managerPanel == null)
		{
			m_logger.debug("ERROR: Could not get current manager from frame.");
			return null;
		}
		if (activated)
		{
			m_contrl.setActiveFrame(iframe);
		}
		if (m_logger.isDebugEnabled())
		{
			m_logger.debug("activateInternalFrame: FrameSig:"
							+ (iframe == null ? null : iframe.getFrameSignature()) + " is activated="
							+ activated + " Frame number: " + iframe.getFrameNumber());
		}
		return managerPanel;
	}

	/**
	 * Dispose all opened frames
	 */
	public void disposeAll()
	{
		// Frames are closed one by one. A vetoed close is logged and the loop continues. All
		// components are removed afterwards regardless.
		JInternalFrame jIframes[] = m_desktop.getAllFrames();
		if (jIframes == null)
			return;
		for (int i = 0; i < jIframes.length; i++)
		{
			try
			{
				if (!jIframes[i].isClosed())
					jIframes[i].setClosed(true);
			} catch (PropertyVetoException vetoEx)
			{
				m_logger.error(vetoEx.getMessage());
			}
		}
		m_desktop.removeAll();
		// Emptied so no closed manager panel is kept.
		m_panelMap.clear();
	}

	protected JPanel createBottomPanel()
	{
		return (new SmAlertPanel(false));
	}

	public void reLayoutSpitpanePosition()
	{
		super.reLayoutSpitpanePosition();
	}

	/**
	 * Returns the size of the desktop, derived from the manager width and height plus a fixed margin.
	 * 
	 * @return the desktop size.
	 */
	public Dimension getDesktopSize()
	{
		// Example: a 800x600 manager gives a 820x750 desktop.
		return new Dimension(m_managerWidth + 20, m_managerHeight + 150);
	}

	/**
	 * This method checks whether the currently selected frame has the input signature
	 * 
	 * @param signature
	 * @return true if the selected frame has the input signature
	 */
	public boolean isFrameSelected(String signature)
	{
		if (m_desktop.getAllFrames().length == 0)
			return false;
		JInternalFrame iframe = m_desktop.getSelectedFrame();
		if (iframe == null)
		{
			// there is no selected frame so am a bit lost here...
			return false;
		}
		// A frame that is not a TPDInternalFrame, or one with a null signature, ends in a catch
		// and yields false.
		try
		{
			String sig = ((TPDInternalFrame)iframe).getFrameSignature();
			return sig.equals(signature);
		} catch(NullPointerException ne)
		{
			m_logger.error(getClass().getName() + ".isFrameSelected() " + "iframe is null");
			m_logger.error(ne.getMessage());
		} catch(ClassCastException ce)
		{
			m_logger.error("Could not cast to TPDInternalFrame");
			m_logger.error(ce.getMessage());
		}
		return false;
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#processDynamicListOnWindowMenu()
	 */
	protected void processDynamicListOnWindowMenu()
	{
		m_gui.processDynamicListOnWindowMenu(m_managerBar.getManagerButtons(), m_managerBar
						.getSelectedManager());
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#processStaticListOnWindowMenu()
	 */
	protected void processStaticListOnWindowMenu()
	{
		if (m_desktop.getAllFrames().length == 0)
			m_gui.enableWindowMenu(false);
		else
		{
			m_gui.enableWindowMenu(true);
			JInternalFrame iframe = m_desktop.getSelectedFrame();
			if (iframe == null)
			{
				// With no selected frame, the menu stays enabled only if the selected manager has
				// a frame mapped.
				iframe = m_framesByManager.get(m_managerBar.getSelectedManager());
				if (iframe == null)
					m_gui.enableWindowMenu(false);
			}
		}
	}

	/*
	 * @see
	 * com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#processTreePanelSelection(javax.swing.
	 * JInternalFrame, boolean)
	 */
	protected void processTreePanelSelection(JInternalFrame jIframe, boolean selected)
	{
		String managerSig = ((TPDInternalFrame)jIframe).getCurrentManagerPanelSignature();
		m_contrl.traverseToTreeNode(managerSig, selected);
	}

	/*
	 * @see com.zennoro.inform.ui.swingx.panel.TPDDeskTopSplitPane#createManagers()
	 */
	protected JPanel createManagers()
	{
		SmTree tree = m_contrl.getSmTree();
		TPDNavigationTree tpdtree = tree.getTPDTree();
		TPDScrollPane spane = new TPDScrollPane(tpdtree);
		// This panal is introduced in order to be able to put
		// panel and labels on it.
		JPanel leftpanel = new JPanel(new BorderLayout());
		leftpanel.add(spane, BorderLayout.CENTER);
		leftpanel.setBackground(tpdtree.getBackground());
		// 2-pixel inset on the top and left only.
		leftpanel.setBorder(new EmptyBorder(2, 2, 0, 0));
		return leftpanel;
	}
}
