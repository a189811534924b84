/*
 * Builds a collapsible section: a title row holding a toggle button, a localized label and a
 * horizontal separator, above a content panel indented 25 pixels from the left. Clicking the
 * button flips the content panel's visibility and swaps its icon between minus (shown) and plus
 * (hidden). The constructors that take a component grid wrap it in a TPDComponentPanel and pass it
 * to the panel constructor, which does all the layout; the shortest one starts expanded.
 */
package com.zennoro.inform.ui.swingx.panel;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class TPDExpandablePanel extends JPanel {
    
    private static Logger m_logger = Logger.getLogger(TPDExpandablePanel.class);
    
    private JPanel m_componentPanel = null;
    private JPanel m_titlePanel = null;
    
    public TPDExpandablePanel(String titleKey, JComponent[][] components) {
        this(titleKey, components, true);
    }
    
    public TPDExpandablePanel(String titleKey, JComponent[][] components, boolean expanded) {
        this(titleKey, new TPDComponentPanel(null, components, null, GridBagConstraints.WEST, GridBagConstraints.NONE,
                5, 5, 2, 0, false), expanded);
    }
    
    public TPDExpandablePanel(String titleKey, JPanel contentPanel, boolean expanded) {
        super();
        setLayout(new GridBagLayout());
        m_titlePanel = new JPanel(new GridBagLayout());
        // The button is final so the anonymous listener can reach it; the listener reads
        // m_componentPanel, which is assigned further down in this constructor, before any click
        // can happen.
        final JButton button = new JButton();
        button.setIcon(SmAppIcons.MINUS);
        button.setBorder(null);
        button.setFocusPainted(false);
        button.addActionListener(new AbstractAction() {
            
            public void actionPerformed(ActionEvent e) {
                m_componentPanel.setVisible(!m_componentPanel.isVisible());
                button.setIcon(m_componentPanel.isVisible() ? SmAppIcons.MINUS : SmAppIcons.PLUS);
            }
            
        });
        m_titlePanel.add(button,
            TPDLayoutUtil.createGBC(1, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START, GridBagConstraints.NONE, new Insets(0,
                5, 0, 5), 0, 0));
        JLabel title = new JLabel(TPDI18N.getString(titleKey));
        m_titlePanel.add(title, TPDLayoutUtil.createGBC(2, 1, 1, 1, 0, 0, GridBagConstraints.LINE_START,
            GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        // Only the separator has a horizontal weight in the title row, so it takes up all of the
        // row's spare width.
        m_titlePanel.add(new JSeparator(SwingConstants.HORIZONTAL), TPDLayoutUtil.createGBC(3, 1, 1, 1, 1, 0,
            GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
        add(m_titlePanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 1, 0, GridBagConstraints.LINE_START,
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        m_componentPanel = contentPanel;
        // Weights of 1 and BOTH fill let the content take the remaining space, and when it is
        // hidden only the title row is laid out.
        add(m_componentPanel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 1, 1, GridBagConstraints.LINE_START,
            GridBagConstraints.BOTH, new Insets(0, 25, 0, 0), 0, 0));
        m_componentPanel.setVisible(expanded);
        // Matches the icon to the starting state, because MINUS was set before the expanded flag
        // was applied.
        button.setIcon(m_componentPanel.isVisible() ? SmAppIcons.MINUS : SmAppIcons.PLUS);
    }
}
