/*
 * Builds Swing borders for panels and dialogs: an etched border titled with a localized string in
 * the settings label font, an 8-pixel empty margin, and the two combined with the margin outside
 * the title.
 */
package com.zennoro.inform.ui.swingx.util;

import com.zennoro.inform.ui.swingx.TPDSettings;
import com.zennoro.inform.util.TPDI18N;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 *
 * Util class for creating borders for panels or dialogs.
 *
 */
public abstract class TPDBorderUtil {

    /**
     * One etched instance is shared by every titled border built here, instead of a new one per
     * call.
     */
    private static Border m_border = BorderFactory.createEtchedBorder();

    public static Border createTitledBorder(String titleKey){
        return BorderFactory.createTitledBorder(m_border,
                TPDI18N.getString(titleKey),
                TitledBorder.LEADING,
                TitledBorder.TOP,
                TPDSettings.labelFont);
    }

    public static Border createBorder(){
        return BorderFactory.createEmptyBorder(8, 8, 8, 8);
    }

    public static Border createTitledBorderWithSpace(String titleKey){
        // The first border of a compound border is the outer one, so the margin surrounds the
        // titled frame.
        return BorderFactory.createCompoundBorder(createBorder(),
                createTitledBorder(titleKey));
    }

}
