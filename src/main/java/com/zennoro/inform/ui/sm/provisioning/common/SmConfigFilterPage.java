/*
 * Wizard page that shows a disk filter panel and keeps the LD settings' disk pattern in line with
 * it. renderingPage seeds the panel from the wizard data and the producer's LD settings, falling
 * back to device type and speed criteria, and records the resulting CLI filter string.
 * validateContents later compares the current filter string with that record to mark whether the
 * user chose disks by filter. saveCustomData copies the filter string into the LD settings object,
 * and m_inited keeps validateContents from acting before the page has been rendered.
 */
package com.zennoro.inform.ui.sm.provisioning.common;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapGrow;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.op.TPDLdSettingsOp;
import com.zennoro.inform.ui.sm.provisioning.SmAbstractProvisioningWizardResultProducer;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.SmTemplateUtil;
import com.zennoro.inform.ui.sm.swingx.panel.SmDiskFilterPanel;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class SmConfigFilterPage extends SmWizardPage
{
    static Logger m_logger = Logger.getLogger(SmConfigFilterPage.class);

    private SmDiskFilterPanel m_diskPanel = null;

    /**
     * CLI filter string computed at render time. A current value that differs from it means the
     * filter was changed on this page.
     */
    protected String m_initFilterString = null;

    /**
     * Set only at the end of renderingPage; until then validateContents just sets forward
     * navigation mode 1.
     */
    protected boolean m_inited = false;

    public SmConfigFilterPage()
    {
        super();
        initComponents();
    }

    private void initComponents()
    {
        setLayout(new BorderLayout());
        m_diskPanel = new SmDiskFilterPanel();
        add(m_diskPanel, BorderLayout.CENTER);
        setRecapProperties(SmProvisioningConfigWizard.PROVISIONING_RECAP_PROPS);
    }

    /**
     * Only a TPDCpg argument changes the panel: its snap-grow parameters are turned into filter
     * criteria. Null or any other object is ignored.
     */
    public void setFilter(TPDBaseObject aObject)
    {
        if (aObject != null)
        {
            if (aObject instanceof TPDCpg)
            {
                TPDCpg cpg = (TPDCpg) aObject;
                if (cpg != null)
                {
                    TPDCpgSnapGrow snapGrowObj = cpg.getSnapGrowData();
                    List<TPDFilterCriteria> fcList = SmFilterUtil.getFilterCriteriaList(snapGrowObj.getParams());
                    m_diskPanel.setFilter(fcList);
                }
            }
        }
    }

    /**
     * renderingPage() Called after completing the previous page (may get the data from previous page).
     * 
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#renderingPage()
     */
    public void renderingPage()
    {
        Map dataMap = getWizardDataMap();
        // The array stored under the system key is given to the disk panel before any filter is
        // applied.
        TPDStorageArray strgArray = (TPDStorageArray) dataMap.get("system");
        m_diskPanel.setSystem(strgArray);
        SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) getProducer();
        prod.setWizardData(dataMap);

        TPDTemplate template = prod.getTemplate();
        // The producer's new object must be a TPDLdSettingsOp or null, or this cast fails.
        TPDLdSettingsOp ldSetting = (TPDLdSettingsOp) prod.getNewObject();
        List<TPDFilterCriteria> fcList = null;
        if (ldSetting != null)
        {
            fcList = SmFilterUtil.getFilterCriteriaList(ldSetting.getDiskPattern());
        }
        // When the producer is not marked as selected by filter and the LD settings gave no
        // criteria, the device type and speed from the wizard data define the filter instead.
        if (!prod.isSelectedByFilter() && (fcList == null || fcList.isEmpty()))
        {
            TPDDevType devType = (TPDDevType) dataMap.get("deviceType");
            TPDDevSpeed devSpeed = (TPDDevSpeed) dataMap.get("deviceSpeed");
            fcList = SmProvisioningUtil.getDeviceTypeAndSpeedCriteria(devType, devSpeed);
        }
        try
        {
            // If the conversion fails, the exception is reported and m_initFilterString keeps its
            // earlier value, while the panel still receives fcList.
            m_initFilterString = SmFilterUtil.getCliFilterString(fcList);
        }
        catch (TPDException e)
        {
            m_exHandler.handleTPDException(m_logger, e, getDescription());
        }
        m_diskPanel.setFilter(fcList);

        // With no template the filters stay editable. With a template, the disk pattern property's
        // read-only flag decides, or the template's system-options read-only flag when it has no
        // such property.
        if (SmTemplateUtil.isTemplateNONE(template))
        {
            m_diskPanel.setEnabledFilters(true);
        }
        else
        {
            TPDTemplateValueString filterStr = template.getDiskPatternProp();
            m_diskPanel.setEnabledFilters(filterStr == null ? !template.isSysOptionsReadOnly()
                    : !filterStr.isReadOnly());
        }
        // Writes the rendered filter back into the LD settings before the page is marked as
        // initialised.
        saveCustomData();
        m_inited = true;
    }

    /**
     * validateContents() Updates the producer from the entered filter and sets the forward navigation mode.
     * 
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#validateContents(java.awt.Component, java.lang.Object)
     */
    protected String validateContents(Component component, Object event)
    {
        if (m_inited)
        {
            Map dataMap = getAllPagesDataMap();
            SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) getProducer();
            prod.setWizardData(dataMap);
            // With a null component only the producer's data is refreshed; the selected-by-filter
            // flag and the LD settings are left as they are.
            if (component != null)
            {
                String filterStr = (String) dataMap.get("filterString");
                // For example, if the string recorded at render was X and the page's filterString
                // is still X, setSelectedByFilter(false) is sent; a changed string such as Y sends
                // true.
                prod.setSelectedByFilter(!TPDStringUtil.nullEquals(filterStr, m_initFilterString));
                saveCustomData();
            }
            // Mode 3 is set only when the producer's configuration state is finishable; every
            // other path ends with mode 1.
            if (prod.getConfigState().isFinishable())
            {
                setForwardNavigationMode(3);
                return null;
            }
        }
        setForwardNavigationMode(1);
        return null;
    }

    protected void saveCustomData()
    {
        Map dataMap = getWizardDataMap();
        SmAbstractProvisioningWizardResultProducer prod = (SmAbstractProvisioningWizardResultProducer) getProducer();
        String filterStr = (String) dataMap.get("filterString");
        // With no new object there is nothing to update, so the filter string is not stored
        // anywhere.
        Object obj = prod.getNewObject();
        if (obj != null)
        {
            TPDLdSettingsOp ldSetting = (TPDLdSettingsOp) obj;
            ldSetting.setDiskPattern(filterStr);
        }
    }

    public static String getDescription()
    {
        return TPDI18N.getString("smVVConfig.wizardStep.filter");
    }

    public String getHelpTopic()
    {
        // mode 2 is editing an existing CPG
        if (m_producer.getMode() == 2)
        {
            return "Editing_an_Advanced_CPG_Step3DiskFilter_EditingAdvancedCPG";
        }
        else
        {
            return "Creating_an_Advanced_CPG_Step3DiskFilter_AdvancedCPG";
        }
    }

    /**
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#dispose()
     */
    public void dispose()
    {
        super.dispose();
        // Disposes the disk panel once and clears the recorded filter string.
        if (m_diskPanel != null)
        {
            m_diskPanel.dispose();
        }
        m_diskPanel = null;
        m_initFilterString = null;
    }
}
