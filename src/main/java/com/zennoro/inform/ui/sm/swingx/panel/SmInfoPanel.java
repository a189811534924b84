/*
 * Builds a one-row GridBagLayout panel with a localized label, then an info button made from a
 * second key, then horizontal glue, all anchored to the top left.
 */
package com.zennoro.inform.ui.sm.swingx.panel;

import com.zennoro.inform.ui.sm.swingx.button.SmInfoButton;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SmInfoPanel extends JPanel {
    
    /** Creates a label followed by an info button */
    public SmInfoPanel (String labelKey, String infoKey) {

        super (new GridBagLayout());
        
        JLabel label = new JLabel(TPDI18N.getString(labelKey));
        JButton infoButton = new SmInfoButton(infoKey);

        this.add(label, TPDLayoutUtil.createGBC(0,0,1,1,0.0,0.0,GridBagConstraints.FIRST_LINE_START,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
       
        // Weight 1.0 with NONE fill lets this cell share spare width while the button stays pinned
        // next to the label.
        this.add(infoButton, TPDLayoutUtil.createGBC(1,0,1,1,1.0,0.0,GridBagConstraints.FIRST_LINE_START,
        GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // The glue takes the other share of spare width, stretching to fill its cell.
        this.add((JComponent)Box.createHorizontalGlue(), TPDLayoutUtil.createGBC(2,0,1,1,1,0.0,GridBagConstraints.FIRST_LINE_START,
        GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }
}
