package com.zennoro.inform.ui.sm.swingx.button;

import com.zennoro.inform.ui.swingx.text.TPDTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Check box for enabling one or more components or enabling/disabling a text field attached to a checked box.
 * 
 */
@SuppressWarnings("serial")
public class SmParentCheckBox extends JCheckBox implements ItemListener {

    /**
     * The array is stored, not copied, so later changes to its elements change which components
     * get updated.
     */
    private JComponent[] m_dependants = null;
    private boolean m_upateTextField = false;
    private String m_defaultEnabledValue = null;
    private String m_disabledValue = null;

    /**
     * Constructor
     * 
     * @param text
     *            Text label
     * @param selected
     *            The initial checked state
     * @param dependants
     *            The components that should be enabled/disabled when the check box is checked/unchecked
     */
    public SmParentCheckBox(String text, boolean selected, final JComponent[] dependants) {
        this(text, selected, dependants, false, null, null);
    }

    /**
     * Constructor
     * 
     * @param text
     *            Text label
     * @param selected
     *            The initial checked state
     * @param dependants
     *            The components that should be enabled/disabled when the check box is checked/unchecked
     * @param updateTextField
     *            Set to <code>true</code> if the text field value has to be updated
     * @param defaultEnabledValue
     *            The default value for the text field when it is enabled
     * @param disabledValue
     *            The 'disabled' value for the text field when it is disabled
     */
    public SmParentCheckBox(String text, boolean selected, final JComponent[] dependants,
            boolean updateTextField, String defaultEnabledValue, String disabledValue) {
        super(text, selected);
        m_dependants = dependants;
        m_upateTextField = updateTextField;
        m_defaultEnabledValue = defaultEnabledValue;
        m_disabledValue = disabledValue;
        // The initial state follows only `selected`. A null or empty array is skipped.
        if ((dependants != null) && (dependants.length > 0)) {
            for (JComponent comp : dependants) {
                comp.setEnabled(selected);
            }
        }
        // The box listens to its own item events, so every check or uncheck re-applies the state
        // of the dependants.
        this.addItemListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling the box also disables its dependants, even while it is checked.
        super.setEnabled(enabled);
        updateDependents();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        updateDependents();
    }

    /**
     * Enables/disables all dependent components
     */
    private void updateDependents() {
        if ((m_dependants != null) && (m_dependants.length > 0)) {
            // Dependants are enabled only when the box is both enabled and checked.
            boolean enabled = this.isEnabled() && this.isSelected();

            for (JComponent dependant : m_dependants) {
                dependant.setEnabled(enabled);
                // On enable, a null field or one still showing the disabled value gets the
                // default. On disable, only a null or empty field gets the disabled value. With
                // default "0" and disabled "-": "" becomes "-" on uncheck, "-" becomes "0" on
                // check, and "5" stays "5".
                if (m_upateTextField && (dependant instanceof TPDTextField)) {
                    String text = ((TPDTextField) dependant).getText();
                    if (enabled) {
                        if ((text == null) || text.equals(m_disabledValue)) {
                            ((TPDTextField) dependant).setText(m_defaultEnabledValue);
                        }
                    } else if ((text == null) || text.equals("")) {
                        ((TPDTextField) dependant).setText(m_disabledValue);
                    }
                }
            }
        }
    }
}
