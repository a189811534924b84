/*
 * Opens the VLUN creation dialog with a given volume already chosen. It first picks the domain
 * whose name matches the volume's domain, then selects the volume itself in the volume combo. If
 * the volume is null, or the combos are missing or empty, those selections are skipped and the
 * superclass defaults stay.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.provisioning.vlun.SmVlunCreateDialog;

public class SmProvisioningVVExportDialog extends SmVlunCreateDialog {

    public SmProvisioningVVExportDialog(final SmGUI gui, final boolean modal, final Object userObject, final TPDVolume vv) {
        super(gui, modal, userObject);

        if (vv != null) {
            String domainName = vv.getDomain();

            if (domainName != null) {
                setDomainSelected(domainName);
            }

            if (m_vvCombo != null && m_vvCombo.getItemCount() > 0) {
                m_vvCombo.setSelectedItem(vv);
            }
        }
    }

    /**
     * Scans the domain combo in order and selects the first item with an equal name; if none
     * matches, the current selection is left as it is. Every item must be a TPDDomain with a
     * non-null name.
     */
    private void setDomainSelected(final String domainName) {
        if (m_domainCombo == null) {
            return;
        }

        int size = m_domainCombo.getItemCount();
        TPDDomain domain = null;

        for (int i = 0; i < size; i++) {
            domain = (TPDDomain) m_domainCombo.getItemAt(i);

            if (domain.getName().equals(domainName)) {
                m_domainCombo.setSelectedIndex(i);
                return;
            }
        }
    }
}
