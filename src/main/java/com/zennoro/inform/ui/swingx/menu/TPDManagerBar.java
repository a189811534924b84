package com.zennoro.inform.ui.swingx.menu;

import com.zennoro.inform.ui.swingx.button.TPDManagerButton;
import com.zennoro.inform.ui.swingx.layout.TPDEqualSizesLayout;
import com.zennoro.inform.ui.swingx.panel.TPDGradientPanel;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JInternalFrame;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

/**
 * TPDManagerBar is the panel occupying the visual space for
 * a collection of TPDManagerButtons.  The buttons are only
 * removed once the JInternalFrame representing the manager
 * and thread are removed from the application.
 * This object provides a collection of convenience methods
 * related to the collection of buttons held by this bar,
 * including the finding of specific buttons and the keeping
 * track of a selected JToggleButton.
 *
 */
public class TPDManagerBar
	extends TPDGradientPanel
{
    static Logger logger = Logger.getLogger(TPDManagerBar.class);
    
    //
    // Private Properties
    //
    private ButtonGroup m_buttonGroup;
    
    
    /**
     * The standard color for the menu bar.
     */
    private static final Color
    m_backColor = new Color(UIManager.getColor("activeCaption").getRGB());
    
    
    /**
     * Constructor
     */
    public TPDManagerBar()
    {
        super(new TPDEqualSizesLayout(2, 0),
              m_backColor.brighter(),
              m_backColor);
		// Only the height matters visually; the width is a preferred starting value for the
		// layout.
		this.setPreferredSize(new Dimension(200, 28));
		this.setBackground(m_backColor);
        this.setBorder(BorderFactory.createRaisedBevelBorder());
		m_buttonGroup = new ButtonGroup();
    }
    
    
    /**
     * Returns the index of the manager button holding the passed
     * JInternalFrame, or -1 if there is none.
     * @param iframe The JInternalFrame to match
     * @return The index of the button, or -1 if not found
     */
    public int
    contains(Object iframe)
    {
        // make sure it is a manager
        if (iframe instanceof JInternalFrame)
        {
            int size = this.getComponentCount();
            for (int i=0; i<size; i++)
            {
				// Every child component is assumed to be a TPDManagerButton. Frames are matched by
				// identity, not equals.
				TPDManagerButton button = (TPDManagerButton)this.getComponent(i);
				if (button.getInternalFrame() == iframe)
				    return i;
            }
        }
        return -1;
    }
    
    
    /**
     * Returns the manager button contianing the passed JInteranlFrame
     * or null if not found.
     * @param iFrame The JInternalFrame to match
     * @return The manager button
     */
    public TPDManagerButton
    getManagerButton(JInternalFrame iFrame)
    {
        int size = this.getComponentCount();
		for (int i=0; i<size; i++)
		{
		    TPDManagerButton button = (TPDManagerButton)this.getComponent(i);
		    if (button.getInternalFrame() == iFrame)
		        return button;
		}
        return null;
    }
    
    
    /**
     * Creates a new manager button based on the passed JInternalFrame
     * and adds it at the end of the button list, unless a button for
     * it already exists.
     * @param iframe The JInternalFrame to add
     */
    public void
    add(JInternalFrame iframe)
    {
        // At most one button per frame.
        if (contains(iframe) == -1)
        {
            TPDManagerButton button = new TPDManagerButton(iframe);
    		this.add(button);
            // Joining the group makes the buttons mutually exclusive when selected.
            m_buttonGroup.add(button);
       }
    }
    
    
    /**
     * Removes the passed JInternalFrame from the manager bar and disposes
     * of the associated button.
     * @param iframe The JInternalFrame to remove
     */
    public void remove(JInternalFrame iframe)
    {
        int size = this.getComponentCount();
		for (int i=0; i<size; i++)
		{
		    TPDManagerButton button = (TPDManagerButton)this.getComponent(i);
			if (button.getInternalFrame() == iframe)
			{
			    // The button is disposed before it is taken out of the bar and the group.
			    button.dispose();
			    this.remove(button);
			    m_buttonGroup.remove(button);
			    
                // Tell the Manager Bar that it needs a redraw.
                Container parent = this.getParent();
                if (parent != null)
                    this.getLayout().layoutContainer(this);
				// Returns right after the first match; the loop bound size is stale once a
				// component has been removed.
				return;
			}
		}
    }
    
    
    /**
     * Returns the action command of the selected JToggleButton or null if no
     * button is selected
     * @return The manager type text
     */
    public String getSelectedManager()
    {
        // Null both when the bar has no buttons and when no button is selected.
        if (m_buttonGroup.getButtonCount() == 0)
            return null;
        
        ButtonModel model = m_buttonGroup.getSelection();
        if (model == null)
            return null;
        return model.getActionCommand();
    }
    
    
    /**
     * Returns the ArrayList of TPDManagerButtons for this menu.
     * @return The TPDManagerButton list
     */
    public ArrayList
    getManagerButtons()
    {
        // A new list on each call, in the order the group returns its buttons. Changing the list
        // does not change the bar.
        ArrayList managers = new ArrayList();
        for (Enumeration e = m_buttonGroup.getElements(); e.hasMoreElements(); )
            managers.add(e.nextElement());
        return managers;
    }
}
