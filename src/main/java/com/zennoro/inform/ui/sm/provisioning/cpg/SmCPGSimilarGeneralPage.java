package com.zennoro.inform.ui.sm.provisioning.cpg;

import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.util.TPDI18N;

import org.apache.log4j.Logger;

/**
 * CPG Similar Config general page.
 * 
 * @see SmCPGCreateGeneralPage
 */
public class SmCPGSimilarGeneralPage extends SmCPGCreateGeneralPage {
    static Logger m_logger = org.apache.log4j.Logger
          .getLogger(SmCPGSimilarGeneralPage.class);

    protected boolean m_populateCpg = false;

    /**
     * Constructor of general page to Create CPG.
     */
    public SmCPGSimilarGeneralPage() {
        // With no operation given, the page behaves as a CPG create page.
        super(TPDOperation.CPG_CREATE);
    }

    /**
     * Constructor of general page for the given operation.
     * 
     * @param operation the CPG operation.
     */
    public SmCPGSimilarGeneralPage(TPDOperation operation) {
        super(operation);
    }

    /**
     * Rendering the page. Before page shows, initialize the basic settings of
     * the page.
     */
    @Override
    protected void renderingPage() {
        super.renderingPage();
        // Settings are copied from the selected CPG only once per page instance. This happens on
        // the first render that finds a selected array. Later renders leave the user's edits
        // alone.
        if (m_populateCpg == false && cpgView.getSelectedArray() != null) {
            handleSystemChanged();
            populateCpgSettings();
            // The advanced section is shown pre-selected only when the parent page holds a
            // complicated filter.
            if (super.m_complicatedFilter != null)
                cpgView.getAdvanceCheckBox().setSelected(true);
            m_populateCpg = true;
        }

        // This is set on every render, even when nothing was populated.
        m_inited = true;
    }

    /**
     * Get overview title.
     * 
     * @return overview title.
     */
    public static String getDescription() {
        return TPDI18N
              .getString("common.label.general");
    }

}
