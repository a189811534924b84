/*
 * Builds a right-click menu of restore, minimize, maximize and close actions that drive one
 * JInternalFrame through its state setters. The constructor creates the actions, enables them from
 * the frame's current state and adds them as menu items. processMenuStates recomputes the enabling
 * of restore, minimize and maximize after the frame changes state. dispose drops every field so
 * this menu no longer refers to the frame.
 */
package com.zennoro.inform.ui.swingx.menu;

import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * This class is the default right-click context menu for all manager buttons.  It holds
 * the Actions for restore, minimize, maximize and close.
 *
 */
public class TPDManagerButtonPopupMenu
    extends JPopupMenu
{
    private static Logger m_logger = Logger.getLogger(TPDManagerButtonPopupMenu.class);

    //
    // Private Properties
    //
    private JInternalFrame m_iframe;
    private JMenuItem m_restoreMenuItem;
    private JMenuItem m_minimizeMenuItem;
    private JMenuItem m_maximizeMenuItem;
    /**
     * The actions, not the menu items, carry the enabled state, so enabling an action also updates
     * its item and any other component that shares it through the getters.
     */
    private Action m_restore;
    private Action m_minimize;
    private Action m_maximize;
    private Action m_close;


    /**
     * Constructor
     */
    public TPDManagerButtonPopupMenu(JInternalFrame iframe)
    {
        m_iframe = iframe;

        // Each action sets its label in an instance initializer. A PropertyVetoException from the
        // frame is logged and leaves the frame in whatever state it had reached.
        m_restore = new AbstractAction()
        {
            {
                putValue(Action.NAME, TPDI18N.getString("common.action.restore"));
            }

            public void
            actionPerformed(ActionEvent e)
            {
                try
                {
                    // Un-maximizes first, then de-iconifies, then reopens; if an earlier call is
                    // vetoed, the later ones are skipped.
                    m_iframe.setMaximum(false);
                    m_iframe.setIcon(false);
                    m_iframe.setClosed(false);
                }
                catch (PropertyVetoException pve)
                {
                    m_logger.error(pve.getMessage());
                }
            }
        };

        m_minimize = new AbstractAction()
        {
            {
                putValue(Action.NAME, TPDI18N.getString("common.action.minimize"));
            }

            public void
            actionPerformed(ActionEvent e)
            {
                try
                {
                    m_iframe.setIcon(true);
                }
                catch (PropertyVetoException pve)
                {
                    m_logger.error(pve.getMessage());
                }
            }
        };

        m_maximize = new AbstractAction()
        {
            {
                putValue(Action.NAME, TPDI18N.getString("common.action.maximize"));
            }

            public void
            actionPerformed(ActionEvent e)
            {
                try
                {
                    m_iframe.setMaximum(true);
                    m_iframe.setIcon(false);
                }
                catch (PropertyVetoException pve)
                {
                    m_logger.error(pve.getMessage());
                }
            }
        };

        m_close = new AbstractAction()
        {
            {
                putValue(Action.NAME, TPDI18N.getString("common.action.close"));
            }

            public void
            actionPerformed(ActionEvent e)
            {
                try
                {
                    m_iframe.setClosed(true);
                }
                catch (PropertyVetoException pve)
                {
                    m_logger.error(pve.getMessage());
                }
            }
        };

        m_restoreMenuItem = new JMenuItem(m_restore);
        // Initial enabling matches processMenuStates. For a maximized frame that is not iconified,
        // restore is on, minimize is on only if the frame is iconifiable, and maximize is off.
        m_restore.setEnabled(m_iframe.isIcon() || m_iframe.isMaximum());
        add(m_restoreMenuItem);

        m_minimizeMenuItem = new JMenuItem(m_minimize);
        m_minimize.setEnabled(!m_iframe.isIcon() && m_iframe.isIconifiable());
        add(m_minimizeMenuItem);

        m_maximizeMenuItem = new JMenuItem(m_maximize);
        m_maximize.setEnabled(!m_iframe.isMaximum() && m_iframe.isMaximizable());
        add(m_maximizeMenuItem);

        addSeparator();

        JMenuItem closeMenuItem = new JMenuItem(m_close);
        // Close is enabled on its item rather than on its action, and processMenuStates never
        // updates it.
        closeMenuItem.setEnabled(m_iframe.isClosable());
        add(closeMenuItem);
    }


    public Action getRestoreAction()
    {
        return m_restore;
    }

    public Action getMinimizeAction()
    {
        return m_minimize;
    }

    public Action getMaximizeAction()
    {
        return m_maximize;
    }

    /**
     * Call this after the frame's state changes. The iconified check comes before the maximized
     * check, so a frame that is both is treated as minimized.
     */
    public void processMenuStates()
    {
        if (m_iframe.isIcon())
        {
            //minimized
            m_restore.setEnabled(true);
            m_minimize.setEnabled(false);
            m_maximize.setEnabled(m_iframe.isMaximizable());
        }
        else if (m_iframe.isMaximum())
        {
            //maximized
            m_restore.setEnabled(true);
            m_minimize.setEnabled(m_iframe.isIconifiable());
            m_maximize.setEnabled(false);
        }
        else
        {
            //normal
            m_restore.setEnabled(false);
            m_minimize.setEnabled(m_iframe.isIconifiable());
            m_maximize.setEnabled(m_iframe.isMaximizable());
        }

    }

    /**
     * Nulls every field, including the actions handed out by the getters, so those getters return
     * null afterwards.
     */
    public void
    dispose()
    {
        m_iframe = null;
        m_restoreMenuItem = null;
        m_minimizeMenuItem = null;
        m_maximizeMenuItem = null;
        m_restore = null;
        m_minimize = null;
        m_maximize = null;
        m_close = null;
    }
}
