/*
 * Shows one provisioning template of type VV, CPG or LD in two parts: a general info box, and a
 * property table with a fixed label column and two data columns, an allow-override checkbox and
 * the defined value. setFilterObject refreshes both parts from the current template, and loadData
 * re-fetches that template by UID from the provisioning manager first. Type-specific builders
 * append one row per present property to a list. At the same time they record the row's label key
 * and renderer type in an insertion-ordered map, and updateTemplateDetailTable pairs the two by
 * position. Toolbar actions open create, create-similar or edit wizards, a copy dialog, or removal
 * for the shown template.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.base.TPDXlatType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDRaid;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateCPG;
import com.zennoro.inform.data.provisioning.TPDTemplateLD;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.data.provisioning.TPDTemplateValue;
import com.zennoro.inform.data.provisioning.TPDTemplateValueBool;
import com.zennoro.inform.data.provisioning.TPDTemplateValueEnum;
import com.zennoro.inform.data.provisioning.TPDTemplateValueNumber;
import com.zennoro.inform.data.provisioning.TPDTemplateValueString;
import com.zennoro.inform.data.provisioning.TPDTemplateValueXlat;
import com.zennoro.inform.data.provisioning.TPDTemplateVolume;
import com.zennoro.inform.data.provisioning.TPDTpType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.cpg.SmTemplateCPGConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.ld.SmTemplateLDConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.vv.SmTemplateVVConfigWizard;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDFixedColumnTablePanel;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;

import org.apache.log4j.Logger;

/**
 * Registers itself as a component listener of the provisioning manager and as a connection
 * listener of the API; dispose removes both registrations.
 */
public class SmTemplateDetailsPanel
        extends SmBasePanel
{
    private static Logger m_logger = Logger.getLogger(SmTemplateDetailsPanel.class);

    /**
     * Column headers of the data table; their count sets the length of every row array the
     * builders create, with row[0] holding the allow-override flag and row[1] the defined value.
     */
    private static final Object[] m_headers = new Object[] { TPDI18N.getString("template.label.allowOverride"), //$NON-NLS-1$
            TPDI18N.getString("template.label.definedValue") }; //$NON-NLS-1$

    /**
     * Column indices that follow the order of m_headers.
     */
    private static final int      ALLOW_OVERRIDE    = 0;
    private static final int      DEFINED_VALUE     = 1;

    /**
     * Both managers are fetched from the GUI in initComponents; the provisioning manager is also
     * where this panel registers as a component listener.
     */
    private TPDProvisioningManagerIfc m_provisioningManager = null;
    private TPDArrayManagerIfc        m_arrayManager        = null;

    private TPDFixedColumnTablePanel  m_templateDetailTable = null;
    private TPDInfoBoxPanel           m_detailPanel         = null;
    private TPDInfoBoxPanel           m_generalPanel        = null;

    public SmTemplateDetailsPanel(SmManagerPanel manager, TPDBaseObject template)
    {
        super(manager, template);
        // This list is replaced in initComponents, so the one assigned there is the list in effect
        // after construction.
        m_updateClasses = new Class[] { TPDTemplate.class, TPDTemplateVolume.class, TPDTemplateCPG.class,
                TPDTemplateLD.class };
        // Registers the template action group with this panel as its listener;
        // setConditionalActions looks these actions up by command name and calls them directly, so
        // this must run before it.
        setActionsByGroupIDAndListener("provisioning.template", this); //$NON-NLS-1$
        initComponents();
        addArrayNameChangedListener();
        m_api.addConnectionListener(this);
        setConditionalActions();
    }

    @Override
    public String getPanelBaseName()
    {
        // Returns an empty string when no template is set; otherwise the separator followed by the
        // formatted title that carries the template name.
        return m_filterObject == null ? "" : TPDI18N.getString("common.title.separator") //$NON-NLS-1$ //$NON-NLS-2$
                + TPDI18N.format("SmTemplateDetailsPanel.title", String.valueOf(((TPDTemplate)m_filterObject).getName())); //$NON-NLS-1$
    }

    @Override
    public void setFilterObject(TPDBaseObject filterObject)
    {
        super.setFilterObject(filterObject);
        // The views are refreshed only for a non-null template, because the table builders cast
        // and dereference it; actions are re-evaluated in both cases.
        if (filterObject != null)
        {
            m_generalPanel.updateData(getGeneralData());
            updateTemplateDetailTable();
        }
        setConditionalActions();
    }

    private void updateTemplateDetailTable()
    {
        // Insertion order matters: the map's key order becomes the label column, so it must match
        // the order in which rows were appended to data.
        Map<String, TPDColumnType> rowNameTypeMap = new LinkedHashMap<>();

        List<Object[]> data = getTableData(rowNameTypeMap);
        List<Object[]> fixedRowData = new ArrayList<>();
        Set<String> fixedRows = rowNameTypeMap.keySet();
        Collection<TPDColumnType> types = rowNameTypeMap.values();

        for (String row : fixedRows)
        {
            // Keys made unique by putRowType carry a '#n' suffix, which is cut off before the
            // translation lookup, so "cpg.label.userCPG#1" shows the same label as
            // "cpg.label.userCPG".
            int mark = row.indexOf('#');
            fixedRowData.add(new Object[] { TPDI18N.getString(mark < 0 ? row : row.substring(0, mark)) });
        }

        int rowCount = data.size();
        // Column 0 of every row renders as a checkbox, and column 1 takes the type recorded for
        // that row. The grid is sized by the row count and filled from the map iterator, so the
        // map needs exactly one entry per row, in the same order.
        TPDColumnType[][] cellRendererTypes = new TPDColumnType[rowCount][2];
        for (int i = 0; i < rowCount; i++)
        {
            cellRendererTypes[i][0] = TPDColumnType.BOOLEAN;
        }
        Iterator<TPDColumnType> iterator = types.iterator();

        int i = 0;
        while (iterator.hasNext())
        {
            cellRendererTypes[i++][1] = iterator.next();
        }

        m_templateDetailTable.updateAllData(data, fixedRowData, cellRendererTypes);
    }

    @Override
    public void loadData(TPDNotification notif)
    {
        if (m_filterObject != null)
        {
            // Re-reads the template by UID so the panel shows the manager's current object; the
            // lookup result is passed on as is, and if it is null the views are not refreshed.
            setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
        }
        else if (m_disconnectedFilterObject != null)
        {
            // With no current template, the UID of m_disconnectedFilterObject is used for the
            // lookup instead.
            setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
        }
    }

    @Override
    public boolean isDataAvailable()
    {
        // True only when a template is set and the provisioning manager still returns an object
        // for its UID.
        return m_filterObject != null && m_gui.getProvisioningManager().getObject(m_filterObject.getUID()) != null;
    }

    @Override
    public void dispose()
    {
        // Unregisters listeners and disposes owned child components, then nulls the references.
        // The component listener is removed only if initComponents had obtained the provisioning
        // manager.
        super.dispose();

        if (m_provisioningManager != null)
        {
            m_provisioningManager.removeComponentListener(this);
        }

        m_provisioningManager = null;
        m_arrayManager = null;

        if (m_templateDetailTable != null)
        {
            m_templateDetailTable.dispose();
        }
        m_templateDetailTable = null;

        if (m_generalPanel != null)
        {
            m_generalPanel.dispose();
        }
        m_generalPanel = null;

        TPDApi.getInstance().removeConnectionListener(this);
    }

    @Override
    public void tpdActionPerformed(ActionEvent event)
    {
        String action = event.getActionCommand();
        if ("provisioning.template.remove".equals(action)) //$NON-NLS-1$
        {
            // Removal takes a list, so the single shown template is wrapped in a one-element list.
            List<Object> selectedObjects = new ArrayList<Object>();
            selectedObjects.add(m_filterObject);
            SmProvisioningUtil.removeTemplate(selectedObjects);
        }
        else
        {
            // The capacity unit the table currently uses is passed to every wizard, so each wizard
            // is given the same unit.
            String capacityUnit = m_templateDetailTable.getCapacityUnitFormat();
            // wizard modes: 0 = create, 1 = create similar, 2 = edit
            if ("provisioning.template.vv.create".equals(action)) //$NON-NLS-1$
            {
                new SmTemplateVVConfigWizard(0, (TPDTemplate)m_filterObject, capacityUnit);
            }
            else if ("provisioning.template.cpg.create".equals(action)) //$NON-NLS-1$
            {
                new SmTemplateCPGConfigWizard(0, (TPDTemplate)m_filterObject, capacityUnit);
            }
            else if ("provisioning.template.ld.create".equals(action)) //$NON-NLS-1$
            {
                new SmTemplateLDConfigWizard(0, (TPDTemplate)m_filterObject, capacityUnit);
            }
            else if ("provisioning.template.edit".equals(action)) //$NON-NLS-1$
            {
                // Edit and create-similar both open the wizard that matches the template's type;
                // any type other than CPG, LD or VV opens nothing.
                TPDTemplateType type = ((TPDTemplate)m_filterObject).getType();
                if (type == TPDTemplateType.CPG)
                {
                    new SmTemplateCPGConfigWizard(2, (TPDTemplate)m_filterObject, capacityUnit);
                }
                else if (type == TPDTemplateType.LD)
                {
                    new SmTemplateLDConfigWizard(2, (TPDTemplate)m_filterObject, capacityUnit);
                }
                else if (type == TPDTemplateType.VV)
                {
                    new SmTemplateVVConfigWizard(2, (TPDTemplate)m_filterObject, capacityUnit);
                }
            }
            else if ("provisioning.template.createSimilar".equals(action)) //$NON-NLS-1$
            {
                if (((TPDTemplate)m_filterObject).getType() == TPDTemplateType.CPG)
                {
                    new SmTemplateCPGConfigWizard(1, (TPDTemplate)m_filterObject, capacityUnit);
                }
                else if (((TPDTemplate)m_filterObject).getType() == TPDTemplateType.LD)
                {
                    new SmTemplateLDConfigWizard(1, (TPDTemplate)m_filterObject, capacityUnit);
                }
                else if (((TPDTemplate)m_filterObject).getType() == TPDTemplateType.VV)
                {
                    new SmTemplateVVConfigWizard(1, (TPDTemplate)m_filterObject, capacityUnit);
                }
            }
            else if ("provisioning.template.copy".equals(action)) //$NON-NLS-1$
            {
                // Builds the copy dialog for the shown template and displays it through the
                // class's static helper.
                SmTemplateCopyDialog copyDlg = new SmTemplateCopyDialog(m_gui, true, m_filterObject);
                SmTemplateCopyDialog.showDialog(copyDlg);
            }
        }
    }

    @Override
    public String getToolBarName()
    {
        return "action.tb.provisioning.template"; //$NON-NLS-1$
    }

    @Override
    protected synchronized void setConditionalActions()
    {
        // The shared rule sets the actions first, and the overrides below run after it so they
        // take precedence.
        SmUtils.setConditionalActions(m_provisioningManager, m_filterObject, m_actions, getPanelName());

        TPDAction edit = getAction("provisioning.template.edit"); //$NON-NLS-1$
        TPDAction similar = getAction("provisioning.template.createSimilar"); //$NON-NLS-1$
        TPDAction copy = getAction("provisioning.template.copy"); //$NON-NLS-1$

        // LD templates cannot be edited, copied or used for create-similar from this panel, and
        // with no template none of the three has a target.
        if (m_filterObject == null || ((TPDTemplate)m_filterObject).getType() == TPDTemplateType.LD)
        {
            edit.setEnabled(false);
            similar.setEnabled(false);
            copy.setEnabled(false);
        }

        // Copy stays enabled only if the API also allows its operation. If that check throws, the
        // exception is reported and copy keeps the enabled state set above.
        if (copy.isEnabled())
        {
            try
            {
                copy.setEnabled(m_api.isOperationAllowed(copy.getOperation()));
            }
            catch (TPDException e)
            {
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
    }

    private void initComponents()
    {
        // The managers are fetched here, before any table data is built, because getCommonData and
        // the size builders use the array manager to find each template's storage array.
        m_arrayManager = m_gui.getArrayManager();
        m_provisioningManager = m_gui.getProvisioningManager();
        setLayout(new BorderLayout());
        TPDPanel mainPanel = new TPDPanel(new GridBagLayout());

        m_generalPanel = new TPDInfoBoxPanel(getGeneralData(), "common.label.general"); //$NON-NLS-1$
        // General box at grid cell (1,1) with no vertical weight; the property box below, at
        // (1,2), gets weight 1.0 so it takes any extra height.
        mainPanel.add(m_generalPanel, TPDLayoutUtil.createGBC(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.BOTH, new Insets(10, 5, 0, 10), 0, 0));

        Object[] fixedHeaders = new Object[] { TPDI18N.getString("common.label.property") }; //$NON-NLS-1$
        // The fixed column shows only the property labels, with the gradient renderer; the data
        // model uses the two columns of m_headers and both models start empty.
        TPDTableModel fixedColumnTableModel = new TPDTableModel(new ArrayList<Object[]>(), fixedHeaders,
                new TPDColumnType[] { TPDColumnType.GRADIENT });
        TPDTableModel dataTableModel = new TPDTableModel(new ArrayList<Object[]>(), m_headers);

        m_templateDetailTable = new TPDFixedColumnTablePanel(fixedColumnTableModel, dataTableModel,
                (TPDColumnType[][])null, true, false);
        m_templateDetailTable.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Fills the table from the current template before the info box wraps it and before sizes
        // are computed at the end of this method.
        updateTemplateDetailTable();
        m_templateDetailTable.setPopupEnabled(false);
        m_detailPanel = new TPDInfoBoxPanel(m_templateDetailTable, TPDI18N.getString("common.label.properties")); //$NON-NLS-1$
        mainPanel.add(m_detailPanel, TPDLayoutUtil.createGBC(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.BOTH, new Insets(10, 5, 0, 10), 0, 0));

        // Replaces the list assigned in the constructor: volume, CPG and LD templates plus storage
        // arrays, without TPDTemplate itself.
        m_updateClasses = new Class[] { TPDTemplateVolume.class, TPDTemplateCPG.class, TPDTemplateLD.class,
                TPDStorageArray.class };

        // A left-aligned FlowLayout keeps the main panel at its preferred size inside the scroll
        // pane instead of stretching it.
        TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(mainPanel);

        add(new TPDScrollPane(panel), BorderLayout.CENTER);
        m_provisioningManager.addComponentListener(this);

        // Table sizes are computed last, after the data is loaded and the table is placed in its
        // container.
        m_templateDetailTable.updateTableSizes();
    }

    private List<TPDNameValuePair> getGeneralData()
    {
        // Returns an empty list when no template is set. Otherwise it returns five pairs: array
        // name and serial looked up by the template's parent UID, the template name, the
        // description through getNonNullString, and the system override flag, which is the inverse
        // of isSysOptionsReadOnly.
        List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

        if (m_filterObject == null)
        {
            return nvps;
        }

        TPDTemplate template = (TPDTemplate)m_filterObject;
        String parentUID = template.getParentUID();
        nvps.add(new TPDNameValuePair("system.label.name", m_api.getArrayName(parentUID))); //$NON-NLS-1$
        nvps.add(new TPDNameValuePair("system.label.serialNumber", m_api.getArraySerial(parentUID))); //$NON-NLS-1$
        nvps.add(new TPDNameValuePair("common.label.name", template.getName())); //$NON-NLS-1$
        nvps.add(new TPDNameValuePair("common.label.description", TPDStringUtil.getNonNullString(template //$NON-NLS-1$
                .getDescription())));
        nvps.add(new TPDNameValuePair("template.label.systemAllowOverride", TPDStringUtil //$NON-NLS-1$
                .getBooleanAsString(!template.isSysOptionsReadOnly())));

        return nvps;
    }

    private List<Object[]> getTableData(Map<String, TPDColumnType> rowTypes)
    {
        // Needs a template to be set, since its type is read without a null check; an unrecognised
        // type logs an error and yields no rows and no map entries.
        TPDTemplate template = (TPDTemplate)m_filterObject;

        if (template.getType() == TPDTemplateType.VV)
        {
            return getVVTemplateTableData(rowTypes);
        }
        else if (template.getType() == TPDTemplateType.CPG)
        {
            return getCPGTemplateTableData(rowTypes);
        }
        else if (template.getType() == TPDTemplateType.LD)
        {
            return getLDTemplateTableData(rowTypes);
        }
        else
        {
            m_logger.error("incorrect template type"); //$NON-NLS-1$
            return new ArrayList<Object[]>();
        }
    }

    private List<Object[]> getLDTemplateTableData(Map<String, TPDColumnType> rowTypes)
    {
        List<Object[]> data = new ArrayList<>();
        TPDTemplateLD template = (TPDTemplateLD)m_filterObject;

        // LD rows in display order: size as capacity, then the shared RAID and layout rows, then
        // the disk filter.
        getRowData(data, template.getSizeProp(), rowTypes, "common.label.size", TPDColumnType.DEFAULT_CAPACITY); //$NON-NLS-1$

        getCommonData(rowTypes, data, template);
        getRowData(data, template.getDiskPatternProp(), rowTypes, "common.label.diskFilter", TPDColumnType.AUTO_WRAP); //$NON-NLS-1$

        return data;
    }

    private List<Object[]> getCPGTemplateTableData(Map<String, TPDColumnType> rowTypes)
    {
        List<Object[]> data = new ArrayList<>();
        TPDTemplateCPG template = (TPDTemplateCPG)m_filterObject;

        // CPG rows: the allocation warning percent, then three growth sizes that show the disabled
        // text when unset, -1 or equal to the array's disable value, then the shared rows and the
        // disk filter.
        getPercentData(data, template.getWarnAlertProp(), rowTypes, "common.label.allocationWarning", //$NON-NLS-1$
                TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);

        getSizeData(data, template.getGrowthIncrProp(), rowTypes, "cpg.label.growIncrement", //$NON-NLS-1$
                TPDColumnType.DEFAULT_CAPACITY, TPDRegexDocumentFilter.DISABLED);
        getSizeData(data, template.getGrowthWarnProp(), rowTypes, "cpg.label.growthWarning", //$NON-NLS-1$
                TPDColumnType.DEFAULT_CAPACITY, TPDRegexDocumentFilter.DISABLED);
        getSizeData(data, template.getGrowthLimitProp(), rowTypes, "cpg.label.growthLimit", //$NON-NLS-1$
                TPDColumnType.DEFAULT_CAPACITY, TPDRegexDocumentFilter.DISABLED);

        getCommonData(rowTypes, data, template);
        getRowData(data, template.getDiskPatternProp(), rowTypes, "common.label.diskFilter", TPDColumnType.AUTO_WRAP); //$NON-NLS-1$

        return data;
    }

    private List<Object[]> getVVTemplateTableData(Map<String, TPDColumnType> rowTypes)
    {
        List<Object[]> data = new ArrayList<>();
        TPDTemplateVolume template = (TPDTemplateVolume)m_filterObject;

        TPDTemplateValueEnum tpTypeProp = template.getTpTypeProp();

        // Stays UNKNOWN when the template has no provisioning property, which sends the branch
        // below to the generic CPG and allocation labels.
        Enum type = TPDTpType.UNKNOWN;
        if (tpTypeProp != null)
        {
            // The type is read before the CPVV rewrite below, so the branch choice still sees CPVV
            // while the provisioning row shows base.
            type = tpTypeProp.getValue();

            // a copy provisioned template is shown with base provisioning
            if (tpTypeProp.getValue() == TPDTpType.CPVV)
            {
                tpTypeProp.setValue(TPDTpType.BASE);
            }
            getRowData(data, tpTypeProp, rowTypes, "common.label.provisioning", TPDColumnType.TEXT); //$NON-NLS-1$
        }

        TPDTemplateValueString cpgProp = template.getCpgProp();
        // The first CPG block's labels depend on the type: TPVV uses the user labels, CPVV the
        // copy labels, and anything else the generic ones.
        if (type == TPDTpType.TPVV)
        {
            // For a TPVV template, the user CPG block below repeats this label and both percent
            // labels. putRowType stores the repeats under keys such as "cpg.label.userCPG#1", so
            // each row keeps its own map entry.
            getCPGData(rowTypes, data, template, cpgProp, "cpg.label.userCPG"); //$NON-NLS-1$
            getPercentData(data, template.getAllocWarnProp(), rowTypes, "template.label.userAllocationWarning", //$NON-NLS-1$
                    TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
            getPercentData(data, template.getAllocLimitProp(), rowTypes, "template.label.userAllocationLimit", //$NON-NLS-1$
                    TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
        }
        else if (type == TPDTpType.CPVV)
        {
            getCPGData(rowTypes, data, template, cpgProp, "cpg.label.copyCPG"); //$NON-NLS-1$
            getPercentData(data, template.getAllocWarnProp(), rowTypes, "template.label.copyAllocationWarning", //$NON-NLS-1$
                    TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
            getPercentData(data, template.getAllocLimitProp(), rowTypes, "template.label.copyAllocationLimit", //$NON-NLS-1$
                    TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
        }
        else
        {
            getCPGData(rowTypes, data, template, cpgProp, "cpg.label.cpgShort"); //$NON-NLS-1$
            getPercentData(data, template.getAllocWarnProp(), rowTypes, "common.label.allocationWarning", //$NON-NLS-1$
                    TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
            getPercentData(data, template.getAllocLimitProp(), rowTypes, "vv.label.allocationLimit", TPDColumnType.TEXT, //$NON-NLS-1$
                    TPDRegexDocumentFilter.DISABLED);
        }
        // user cpg properties are retrieved regardless of the type
        getCPGData(rowTypes, data, template, template.getUserCpgProp(), "cpg.label.userCPG"); //$NON-NLS-1$
        getPercentData(data, template.getUserAllocWarnProp(), rowTypes, "template.label.userAllocationWarning", //$NON-NLS-1$
                TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
        getPercentData(data, template.getUserAllocLimitProp(), rowTypes, "template.label.userAllocationLimit", //$NON-NLS-1$
                TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
        getCPGData(rowTypes, data, template, template.getCopyCpgProp(), "cpg.label.copyCPG"); //$NON-NLS-1$
        getPercentData(data, template.getCopyAllocWarnProp(), rowTypes, "template.label.copyAllocationWarning", //$NON-NLS-1$
                TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);
        getPercentData(data, template.getCopyAllocLimitProp(), rowTypes, "template.label.copyAllocationLimit", //$NON-NLS-1$
                TPDColumnType.TEXT, TPDRegexDocumentFilter.DISABLED);

        // User and copy sizes render as capacity; the copy percent shows the invalid text when it
        // is unset, 0 or -1.
        getRowData(data, template.getUserSizeProp(), rowTypes, "common.label.userSize", TPDColumnType.DEFAULT_CAPACITY); //$NON-NLS-1$
        getRowData(data, template.getCopySizeProp(), rowTypes, "common.label.copySize", TPDColumnType.DEFAULT_CAPACITY); //$NON-NLS-1$
        getPercentData(data, template.getCopySizePctProp(), rowTypes, "template.label.copyPercent", TPDColumnType.TEXT, //$NON-NLS-1$
                TPDI18N.INVALID);

        getCommonData(rowTypes, data, template);
        getRowData(data, template.getDiskPatternProp(), rowTypes, "common.label.diskFilter", TPDColumnType.AUTO_WRAP); //$NON-NLS-1$

        getRowData(data, template.getPolStaleSnapshotProp(), rowTypes, "vv.label.stale", TPDColumnType.TEXT); //$NON-NLS-1$
        getRowData(data, template.getPolOneHostProp(), rowTypes, "vv.label.oneHost", TPDColumnType.TEXT); //$NON-NLS-1$
        // The zero-fill policy row is added only for TPVV templates; the policy and geometry rows
        // around it appear for every volume template that has the property.
        if (type == TPDTpType.TPVV)
        {
            getRowData(data, template.getPolTPBZeroProp(), rowTypes, "vv.label.zeroFill", TPDColumnType.TEXT); //$NON-NLS-1$
        }
        getRowData(data, template.getSectorsPerTrackProp(), rowTypes, "vv.label.spt", TPDColumnType.TEXT); //$NON-NLS-1$
        getRowData(data, template.getHeadsPerCylinderProp(), rowTypes, "vv.label.hpc", TPDColumnType.TEXT); //$NON-NLS-1$

        return data;
    }

    private void getCommonData(Map<String, TPDColumnType> rowTypes, List<Object[]> data, TPDTemplate template)
    {
        // The storage array is looked up once and cast to TPDStorageArray for the RAID default
        // shown when no RAID value is set.
        TPDBaseObject array = (m_arrayManager.getStorageArray(template));

        getRaidData(rowTypes, data, template, (TPDStorageArray)array);

        TPDTemplateValueNumber setSizeProp = template.getSetSizeProp();
        // Set size and row size fall back to the invalid text when they are unset, -1 or equal to
        // the array's disable value; step size renders in KB.
        getSizeData(data, setSizeProp, rowTypes, "ld.label.setSize", TPDColumnType.TEXT, TPDI18N.INVALID); //$NON-NLS-1$

        getRowData(data, template.getAvailabilityProp(), rowTypes, "ld.label.availability", TPDColumnType.TEXT); //$NON-NLS-1$
        getRowData(data, template.getStepSizeProp(), rowTypes, "ld.label.stepSize", TPDColumnType.KB); //$NON-NLS-1$
        getSizeData(data, template.getRowSizeProp(), rowTypes, "ld.label.rowSize", TPDColumnType.TEXT, TPDI18N.INVALID); //$NON-NLS-1$
        getPrefChunkletsData(rowTypes, data, template, array);
    }

    private void getPrefChunkletsData(Map<String, TPDColumnType> rowTypes, List<Object[]> data,
            TPDTemplate template, TPDBaseObject array)
    {
        TPDTemplateValueXlat value = template.getPrefChunkletsProp();
        // With no chunklet property, neither a row nor a map entry is added; a null choice shows
        // the invalid text, and any other choice shows the type's description.
        if (value != null)
        {
            TPDXlatType chunklet = value.getValue();
            Object displayValue = chunklet == null ? TPDI18N.INVALID : chunklet.getDescription().toString();

            Object[] row = new Object[m_headers.length];
            row[0] = !value.isReadOnly();
            row[1] = displayValue;
            data.add(row);
            if (rowTypes != null)
            {
                rowTypes.put("ld.label.preferredChunklets", TPDColumnType.TEXT); //$NON-NLS-1$
            }
        }
    }

    private void getSizeData(List<Object[]> data, TPDTemplateValueNumber sizeProp,
            Map<String, TPDColumnType> rowTypes, String rowName, TPDColumnType cellType,
            String defaultString)
    {
        // Adds nothing for a missing property, so the row and its map entry are always added
        // together or not at all.
        if (sizeProp != null)
        {
            // get value of default property key disable_cmd
            TPDBaseObject array = m_arrayManager.getStorageArray(m_filterObject);
            // The array's disable-command value marks a size that is turned off. With no array the
            // value stays 0, so a size of 0 is then also shown as the default text.
            long defaultValue = 0;

            if (array != null)
            {
                defaultValue = TPDConstant.DISABLE_CMD_OPTION.getValue(array.getUID());
            }
            Object[] row = new Object[m_headers.length];
            row[0] = !sizeProp.isReadOnly();

            long value = sizeProp.getValue();
            // For example, a value of -1, an unspecified value, or one equal to defaultValue shows
            // defaultString; a value of 512 is stored as the Long 512 and formatted by the row's
            // cell type.
            if (sizeProp.isUnspecified() || value == -1 || value == defaultValue)
            {
                row[1] = defaultString;
            }
            else
            {
                row[1] = value;
            }

            data.add(row);
            if (rowTypes != null)
            {
                rowTypes.put(rowName, cellType);
            }
        }
    }

    private void getCPGData(Map<String, TPDColumnType> rowTypes, List<Object[]> data, TPDTemplateVolume template,
            TPDTemplateValueString cpgProp, String rowName)
    {
        if (cpgProp != null)
        {
            TPDBaseObject array = m_arrayManager.getStorageArray(template);
            try
            {
                String cpgName = cpgProp.getValue();
                // The value cell holds the list of description strings built for the named CPG on
                // that array, not a single string.
                List<String> strList = SmProvisioningUtil.getCpgDescriptionList(array, cpgName);

                Object[] row = new Object[m_headers.length];
                row[0] = !cpgProp.isReadOnly();
                row[1] = strList;

                data.add(row);
                if (rowTypes != null)
                {
                    // putRowType is used instead of put, because the same CPG label can occur
                    // twice for one volume template.
                    putRowType(rowTypes, rowName, TPDColumnType.TEXT);
                }
            }
            catch (TPDException e)
            {
                // On failure neither a row nor a map entry is added, which keeps the two aligned;
                // the error is logged and also passed to the panel's exception handler.
                m_logger.error("failed to retrieve cpgs", e); //$NON-NLS-1$
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
    }

    private void getRaidData(Map<String, TPDColumnType> rowTypes, List<Object[]> data, TPDTemplate template,
            TPDStorageArray array)
    {
        TPDTemplateValueNumber raidProp = template.getRaidProp();
        if (raidProp != null)
        {
            Object[] row = new Object[m_headers.length];
            row[0] = !raidProp.isReadOnly();

            // An unspecified or -1 RAID value shows the array's default RAID setting; any other
            // value is narrowed to int and mapped through TPDRaid.getState.
            if (raidProp.isUnspecified() || raidProp.getValue() == -1)
            {
                row[1] = SmProvisioningUtil.getDefaultRaidSetting(array);
            }
            else
            {
                row[1] = TPDRaid.getState((int)raidProp.getValue());
            }
            data.add(row);
            if (rowTypes != null)
            {
                rowTypes.put("common.label.raidType", TPDColumnType.TEXT); //$NON-NLS-1$
            }
        }
    }

    private void getPercentData(List<Object[]> data, TPDTemplateValueNumber property,
            Map<String, TPDColumnType> rowTypes, String rowName, TPDColumnType cellType, String defaultString)
    {
        if (property != null)
        {
            Object[] row = new Object[m_headers.length];
            row[0] = !property.isReadOnly();

            long value = property.getValue();
            // Unlike getSizeData, zero counts as unset here. For example, 80 is formatted with
            // formatter.percent, while 0, -1 or an unspecified value show defaultString.
            if (!(property.isUnspecified() || value == 0 || value == -1))
            {
                row[1] = TPDI18N.format("formatter.percent", property.getValue()); //$NON-NLS-1$
            }
            else
            {
                row[1] = defaultString;
            }
            data.add(row);
            if (rowTypes != null)
            {
                // putRowType is used because the percent labels repeat for TPVV and CPVV volume
                // templates.
                putRowType(rowTypes, rowName, cellType);
            }
        }
    }

    private static void putRowType(Map<String, TPDColumnType> rowTypes, String rowName, TPDColumnType cellType)
    {
        String key = rowName;
        // Tries '#1', '#2' and so on until the key is unused; for example, with a label and its
        // '#1' key already present, the third use is stored as '#2'. updateTemplateDetailTable
        // strips the suffix again for display.
        for (int n = 1; rowTypes.containsKey(key); n++)
        {
            key = rowName + '#' + n;
        }
        rowTypes.put(key, cellType);
    }

    private void getRowData(List<Object[]> data, TPDTemplateValue value,
            Map<String, TPDColumnType> rowTypes, String rowName, TPDColumnType cellType)
    {
        // Stores rowName without suffixing, unlike putRowType, so each label passed here must not
        // already be in the map, or rows and types fall out of step.
        if (value != null)
        {
            Object[] row = new Object[m_headers.length];
            row[0] = !value.isReadOnly();

            // A value subclass not matched below still yields a row whose value cell is null.
            if (value instanceof TPDTemplateValueNumber)
            {
                row[1] = ((TPDTemplateValueNumber)value).getValue();
            }
            else if (value instanceof TPDTemplateValueEnum)
            {
                // Enum values show their toString, while boolean and xlat values are turned into
                // display text through TPDStringUtil.
                row[1] = ((TPDTemplateValueEnum)value).getValue().toString();
            }
            else if (value instanceof TPDTemplateValueString)
            {
                row[1] = ((TPDTemplateValueString)value).getValue();
            }
            else if (value instanceof TPDTemplateValueBool)
            {
                row[1] = TPDStringUtil.getBooleanAsString(((TPDTemplateValueBool)value).getValue());
            }
            else if (value instanceof TPDTemplateValueXlat)
            {
                row[1] = TPDStringUtil.getTPDXlatTypeString(((TPDTemplateValueXlat)value).getValue());
            }
            data.add(row);
            if (rowTypes != null)
            {
                rowTypes.put(rowName, cellType);
            }
        }
    }
}
