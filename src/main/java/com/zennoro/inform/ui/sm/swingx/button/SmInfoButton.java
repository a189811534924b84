package com.zennoro.inform.ui.sm.swingx.button;

import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.tooltip.TPDMultiLineToolTip;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;

/**
 * InForm 'i' button for displaying a tool tip with help tips for feature in the UI.
 * 
 */
@SuppressWarnings("serial")
public class SmInfoButton extends JButton {

    /**
     * Constructor
     * 
     * @param infoKey
     *            Key of the help text
     */
    public SmInfoButton(final String infoKey) {

        super(SmAppIcons.INFO);

        // The key is resolved once, here. The dialog text and the tool tip both reuse this one
        // string.
        final String info = TPDI18N.getString(infoKey);

        setHorizontalTextPosition(SwingConstants.LEFT);
        setBackground(SmGUI.PANEL_BACKGROUND);
        // With no border and no filled content area, only the icon shows against the panel
        // background.
        setBorder(BorderFactory.createEmptyBorder());
        setContentAreaFilled(false);
        setFocusPainted(false);

        addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {

                // Show the help text in an information dialog
                TPDMessageDialog dlg = new TPDMessageDialog(null, new String[] { info },
                        "common.label.information", false);
                dlg.showInformationDialog();
            }
        });

        setToolTipText(info);
    }

    /**
     * Replaces the default single-line JToolTip with TPDMultiLineToolTip. setComponent ties the
     * tip to this button, as the default implementation does.
     */
    @Override
    public JToolTip createToolTip() {
        TPDMultiLineToolTip tooltip = new TPDMultiLineToolTip();
        tooltip.setComponent(this);
        return tooltip;
    }
}
