package com.zennoro.inform.ui.swingx.menu;

import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.button.TPDDropDownButton;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * Class to provide the ToolBar that look like the actual works buttons.
 * This class also provides methods for adding combos and labels on tool bar.
 *
 */
public class TPDToolBar
    extends JToolBar
{
    static Logger logger = Logger.getLogger(TPDToolBar.class.getName());
    
    private static final Dimension SMALL_GAP = new Dimension(5, 0);
    private static final Dimension BIG_GAP = new Dimension(30, 0);
    
    /**
     * Every constructed toolbar is registered here until its dispose, so that
     * setAllToolBarsTextVisible reaches all of them.
     */
    private static List<TPDToolBar> m_toolbars = new ArrayList<TPDToolBar>();
    
    //
    // Private Properties
    //
    private JCheckBoxMenuItem m_showText = new JCheckBoxMenuItem(TPDI18N.getString("toolbar.label.showIconText"));
    
    
    /**
     * Constructor - creates a new JToolBar and disables floating.
     */
    public TPDToolBar()
    {
        super();
        this.setFloatable(false);
        this.setRollover(true);
        
        boolean showText = TPDPreferences.getUIPreferences().getShowToolBarText();
        
        JPopupMenu popup = new JPopupMenu();
        // Set before the listener is attached, so the initial value is not written back to the
        // preferences or broadcast to other toolbars.
        m_showText.setSelected(showText);
        m_showText.addChangeListener(new ChangeListener() {
            
            /** {@inheritDoc} */
            public void
            stateChanged(ChangeEvent e)
            {
                boolean selected = m_showText.isSelected();
                // Toggling one toolbar's check box updates every registered toolbar, then stores
                // the choice as a preference.
                TPDToolBar.setAllToolBarsTextVisible(selected);
                TPDPreferences.getUIPreferences().setShowToolBarText(selected);
            }
        });
        popup.add(m_showText);

        this.setComponentPopupMenu(popup);

        m_toolbars.add(this);
    }


    /**
     * Sets the text visibility on all the registered toolbars.
     * @param visible The visibility to set.
     */
    public static void
    setAllToolBarsTextVisible(boolean visible)
    {
        for (TPDToolBar tb : m_toolbars)
            tb.setTextVisible(visible);
    }
    
    
    /**
     * Takes this toolbar out of the registered toolbars, once it is no longer used.
     */
    public void dispose()
    {
        m_toolbars.remove(this);
    }
    
    
    /** {@inheritDoc} */
    public JButton
    add(Action a)
    {
        JButton button = super.add(a);
        // Buttons added from an Action follow the stored preference at the time they are added.
        button.setHideActionText(!TPDPreferences.getUIPreferences().getShowToolBarText());
        return button;
    }
    
    
    /**
     * Adds a small gap on the JToolBar.
     */
    public void addSmallGap()
    {
        this.add(Box.createRigidArea(SMALL_GAP));
    }
    
    
    /**
     * Adds a big gap on the JToolBar.
     */
    public void addBigGap()
    {
        this.add(Box.createRigidArea(BIG_GAP));
    }
    
    
    /**
     * Adds a glue space on the JToolBar.
     */
    public void addSpace()
    {
        this.add(Box.createHorizontalGlue());
    }

    
    /**
     * Adds a JComponent on toolbar. The JComponent adjusts its space
     * by preferred component size.
     * @param comp The instance of a JComponent.
     */
    public void addComponent(JComponent comp)
    {
        Dimension d = comp.getPreferredSize();
        // Capping the maximum at the preferred size stops the toolbar layout from stretching the
        // component.
        comp.setMaximumSize(d);
        this.add(comp);
    }

    
    /**
     * Adds combo/cob(s) with label on toolbar.
     * @param labelVal The name of labelthat labels the combo.
     * @param combo The instance of combo on toolbar
     * @return the JLabel
     */
    public JLabel
    addComboBoxWithLabel(String labelVal, JComboBox combo)
    {
        JLabel label = new JLabel(labelVal);
        this.add(label);
        // The layout is label, small gap, then the combo at its preferred size.
        addSmallGap();
        addComponent(combo);
        return label;
    }
    
    
    /**
     * Creates a TPDDropDownButton and adds it to the toolbar.
     * @param actions The actions to assign to the button.
     */
    public TPDDropDownButton
    addDropDownButton(List<TPDAction> actions)
    {
        TPDDropDownButton button = new TPDDropDownButton(actions);
        // The button is added before initButton; the two creator methods below only initialize and
        // do not add.
        this.add(button);
        initButton(button);
        return button;
    }
    
    
    /**
     * Creates a TPDDropDownButton without any actions but with the
     * passed parameters to initialize the TPDAction.
     * @param imageIcon The icon for the button
     * @param command The action command, also used as the text
     * @param tooltip The tooltip text
     * @param enabled The enabled status
     * @return The new toolbar button
     */
    public TPDDropDownButton createNavigationButton(ImageIcon imageIcon,
                                                   String command,
                                                   String tooltip,
                                                   boolean enabled)
    {
        // command is used as the name, the action command and the text, so the text of the button
        // and its action command are the same.
        TPDAction action = new TPDAction(command, command, imageIcon, command, tooltip);
        TPDDropDownButton button = new TPDDropDownButton();
        button.setAction(action);
        button.setEnabled(enabled);
        initButton(button);
        return button;
    }
    
    
    /**
     * Creates a toggle button based on the passed TPDAction.
     * @param action The action to assign
     */
    public JToggleButton createToggleButton(TPDAction action)
    {
        JToggleButton button = new JToggleButton();
        
        button.setAction(action);
        initButton(button);
        return button;
    }


    /**
     * Shows or hides action text on every button currently in this toolbar. Later buttons are not
     * affected.
     */
    public void setTextVisible(boolean visible)
    {
        Component[] comps = this.getComponents();
        for (Component comp : comps)
        {
            if (comp instanceof AbstractButton)
            {
                AbstractButton button = (AbstractButton)comp;
                button.setHideActionText(!visible);
                // The guard matters: setSelected fires the check box's ChangeListener, which calls
                // this method again on every toolbar. The re-entry finds the value already equal
                // and stops there.
                if (m_showText.isSelected() != visible)
                    m_showText.setSelected(visible);
            }
        }

        repaint();
    }

    
    /**
     * This method initializes the formatting of the toolbar
     * button.
     * @param button The button to initialize.
     */
    protected void
    initButton(AbstractButton button)
    {
        // Follows the stored preference, not the current check box state.
        button.setHideActionText(!TPDPreferences.getUIPreferences().getShowToolBarText());
        // Puts the text centered below the icon when it is shown.
        button.setHorizontalTextPosition(SwingConstants.CENTER);
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
    }
}
