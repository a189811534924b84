/*
 * Shows templates in a sortable table, either all of them or those of one storage array, and
 * routes the template toolbar actions to the matching CPG, LD or VV wizard, the copy dialog or the
 * remove helper. The constructor wires things in a fixed order: actions are registered,
 * initComponents builds the table and fetches the managers, and only then are the load and
 * connection listeners added and m_inited set. Load notifications call loadData, which looks the
 * filter object up again by UID and swaps in a new table model through setFilterObject. Selection
 * changes and completed array loads rerun setConditionalActions, which decides which actions are
 * enabled.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.data.provisioning.TPDTemplateType;
import com.zennoro.inform.ui.sm.provisioning.SmProvisioningUtil;
import com.zennoro.inform.ui.sm.provisioning.template.cpg.SmTemplateCPGConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.ld.SmTemplateLDConfigWizard;
import com.zennoro.inform.ui.sm.provisioning.template.vv.SmTemplateVVConfigWizard;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDPreferences;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * A panel to display template information based on the current selection.
 * 
 */
public class SmTemplatesPanel
    extends SmBasePanel
    implements TPDLoadListener
{
    /**
     * logger for TemplatesPanel
     */
    private static Logger m_logger = Logger.getLogger(SmTemplatesPanel.class);
    // apiref
    private TPDArrayManagerIfc m_arrayManager = null;
    /**
     * Assigned in initComponents rather than here, and cleared by dispose.
     */
    private TPDProvisioningManagerIfc m_provisioningManager = null;
    // GUI
    private TPDTable m_templatesTable = null;
    // template details panel
    private SmTemplateDetailsPanel m_templateDetailPanel = null;

    /**
     * A null filter makes getTemplates return every template.
     */
    public SmTemplatesPanel(SmManagerPanel manager)
    {
        this(manager, null);
    }

    public SmTemplatesPanel(SmManagerPanel manager, TPDBaseObject filterObject)
    {
        super(manager);

        // Set directly rather than through setFilterObject, which ignores calls until m_inited is
        // true and would otherwise touch a table that does not exist yet.
        m_filterObject = filterObject;

        // retrieve and add actions from the system
        setActionsByGroupIDAndListener("provisioning.template", this);
        m_manager.addAction(m_actions, getToolBarName());

        initComponents();

        // Must follow initComponents, which is where m_provisioningManager gets its value.
        m_provisioningManager.addLoadListener(this);

        m_api.addConnectionListener(this);

        // Set last so that setFilterObject, called from load notifications, only rebuilds the
        // table once construction has finished.
        m_inited = true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents()
    {
        m_arrayManager = m_gui.getArrayManager();
        m_provisioningManager = m_gui.getProvisioningManager();

        setLayout(new BorderLayout());

        // The table starts from a model built on a null list; rows arrive when setFilterObject
        // installs a new model.
        m_templatesTable =
            new TPDTable(new TPDTableModel(new SmTemplatesTableModel(null)));
        // The initial sort is by column 0, then by column 2.
        m_templatesTable.setInitialSortColumns(new int[]
        { 0, 2 });
        add(new SmTableActionsPanel(m_templatesTable),
            BorderLayout.CENTER);
        // Run only after the table exists, because it reads the table's selection and row objects.
        setConditionalActions();

        m_templatesTable.addAction(m_actions);

        // show template details when requested from the table
        m_templatesTable.addTableListener(new TPDTableAdapter()
        {
            @Override
            public void showDetails(Object selectedObject)
            {
                showTemplateDetails();
            }
        });

        // Every selection change re-evaluates which actions are enabled.
        m_templatesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                setConditionalActions();
            }
        });

        // add as a component listener
        m_arrayManager.addComponentListener(this);
    }

    /**
     * Ignored until construction completes. The model is rebuilt when a live filter is set or when
     * there is no filter at all. With only a disconnected filter left, the current rows are kept,
     * which also keeps getTemplates out of its unknown-filter branch. Actions are re-evaluated
     * either way.
     */
    @Override
    public void setFilterObject(TPDBaseObject filterObject)
    {
        if (m_inited)
        {
            super.setFilterObject(filterObject);

            if (m_filterObject != null || m_disconnectedFilterObject == null)
            {
                m_templatesTable.setDataModel(new SmTemplatesTableModel(
                    getTemplates()));
            }

            setConditionalActions();
        }
    }

    /**
     * Looks the filter object up again by UID so the panel uses the provisioning manager's current
     * copy. A live filter takes priority, then the disconnected one; with neither, the panel shows
     * all templates.
     */
    @Override
    public void loadData(TPDNotification notif)
    {
        if (m_filterObject != null)
        {
            setFilterObject(m_gui.getProvisioningManager().getObject(
                m_filterObject.getUID()));
        }
        else if (m_disconnectedFilterObject != null)
        {
            setFilterObject(m_gui.getProvisioningManager().getObject(
                m_disconnectedFilterObject.getUID()));
        }
        else if (m_filterObject == null && m_disconnectedFilterObject == null)
        {
            setFilterObject(null);
        }
    }

    @Override
    public void unloadData()
    {
        // The table may already be null after dispose.
        if (m_templatesTable != null)
        {
            m_templatesTable.unloadData();
        }
    }
    
    /**
     * Undoes the constructor's listener registrations and disposes the table and any details
     * panel. Each reference is set to null afterwards, and the null checks guard against fields
     * that were never set.
     */
    @Override
    public void dispose()
    {
        super.dispose();

        if (m_arrayManager != null)
        {
            m_arrayManager.removeComponentListener(this);
        }
        
        m_arrayManager = null;
        
        if (m_provisioningManager != null)
        {
            m_provisioningManager.removeLoadListener(this);
        }
        
        m_provisioningManager = null;
        
        if (m_templatesTable != null)
        {
            m_templatesTable.dispose();
        }
        
        m_templatesTable = null;
        
        if (m_templateDetailPanel != null)
        {
            m_templateDetailPanel.dispose();
        }
        
        m_templateDetailPanel = null;

        TPDApi.getInstance().removeConnectionListener(this);
    }

    /**
     * Remove works on the whole selection; every other action uses only the first selected row, or
     * null when nothing is selected. Wizards get mode 0 to create, 2 to edit and 1 to create a
     * similar template, plus the user's capacity format preference.
     */
    @Override
    public void tpdActionPerformed(ActionEvent event)
    {
        String action = event.getActionCommand();
        List<Object> selectedObjects = m_templatesTable.getSelectedRowObjects();

        if ("provisioning.template.remove".equals(action))
        {
            SmProvisioningUtil.removeTemplate(selectedObjects);
        }
        else
        {
            TPDBaseObject object = null;

            if (selectedObjects.size() >= 1)
            {
                object = (TPDBaseObject) selectedObjects.get(0);
            }

            String capacityFormat =
                TPDPreferences.getDataFormatPreferences().get(
                    "capacityFormat");

            if ("provisioning.template.vv.create"
                .equals(action))
            {
                new SmTemplateVVConfigWizard(0,
                    (TPDTemplate) object, capacityFormat);
            }
            else if ("provisioning.template.cpg.create"
                .equals(action))
            {
                new SmTemplateCPGConfigWizard(0,
                    (TPDTemplate) object, capacityFormat);
            }
            else if ("provisioning.template.ld.create"
                .equals(action))
            {
                new SmTemplateLDConfigWizard(0,
                    (TPDTemplate) object, capacityFormat);
            }
            else if ("provisioning.template.edit".equals(action))
            {
                // These branches read the first row's type, so they need a selected template;
                // setConditionalActions turns both actions off unless exactly one non-LD template
                // is selected.
                if ((((TPDTemplate) object).getType() == TPDTemplateType.CPG))
                {
                    new SmTemplateCPGConfigWizard(2,
                        (TPDTemplate) object, capacityFormat);
                }
                else if (((TPDTemplate) object).getType() == TPDTemplateType.LD)
                {
                    new SmTemplateLDConfigWizard(2,
                        (TPDTemplate) object, capacityFormat);
                }
                else if (((TPDTemplate) object).getType() == TPDTemplateType.VV)
                {
                    new SmTemplateVVConfigWizard(2,
                        (TPDTemplate) object, capacityFormat);
                }
            }
            else if ("provisioning.template.createSimilar"
                .equals(action))
            {
                if ((((TPDTemplate) object).getType() == TPDTemplateType.CPG))
                {
                    new SmTemplateCPGConfigWizard(1,
                        (TPDTemplate) object, capacityFormat);
                }
                else if (((TPDTemplate) object).getType() == TPDTemplateType.LD)
                {
                    new SmTemplateLDConfigWizard(1,
                        (TPDTemplate) object, capacityFormat);
                }
                else if (((TPDTemplate) object).getType() == TPDTemplateType.VV)
                {
                    new SmTemplateVVConfigWizard(1,
                        (TPDTemplate) object, capacityFormat);
                }
            }
            else if ("provisioning.template.copy".equals(action))
            {
                // The dialog receives the first selected object, or null when copy was enabled
                // with nothing selected.
                SmTemplateCopyDialog copyDlg =
                    new SmTemplateCopyDialog(m_gui, true, object);
                SmTemplateCopyDialog.showDialog(copyDlg);
            }
        }
    }

    @Override
    public String getName()
    {
        return TPDI18N.getString("common.label.templates");
    }

    /**
     * Starts from the enablement SmUtils computes, then narrows it. Edit and create-similar are
     * forced off unless exactly one row is selected and it is not an LD template. Copy is always
     * reset to off, then turned back on if the operation is allowed and either one non-LD template
     * is selected, or nothing is selected while the table holds a non-LD row. For example, a
     * single selected LD template leaves copy off.
     */
    @Override
    protected synchronized void setConditionalActions()
    {
        // takes care of enabling/disabling the edit/remove action buttons
        SmUtils.setConditionalActions(m_provisioningManager, m_templatesTable,
            m_actions, getPanelName(), m_filterObject);

        TPDAction edit = getAction("provisioning.template.edit");
        TPDAction similar =
            getAction("provisioning.template.createSimilar");

        TPDAction copy =
            getAction("provisioning.template.copy");

        int selectedRowCount = m_templatesTable.getSelectedRowCount();
        Object template = m_templatesTable.getSelectedRowObject();

        if (selectedRowCount != 1 || template == null
            || ((TPDTemplate) template).getType() == TPDTemplateType.LD)
        {
            edit.setEnabled(false);
            similar.setEnabled(false);
        }

        copy.setEnabled(false);

        boolean isNonLDTemplateSelected =
            selectedRowCount == 1 && template != null
            && ((TPDTemplate) template).getType() != TPDTemplateType.LD;

        // && binds tighter than ||, so this reads: one non-LD template selected, or (no selection
        // and a non-LD row exists).
        if (isNonLDTemplateSelected || selectedRowCount == 0
            && hasNonLDTemplates())
        {
            try
            {
                copy.setEnabled(m_api.isOperationAllowed(copy.getOperation()));
            }
            catch (TPDException e)
            {
                // If the permission check throws, copy stays disabled and the error goes to the
                // shared handler.
                m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
        }
    }

    @Override
    public String getToolBarName()
    {
        return "action.tb.provisioning.template";
    }

    @Override
    public void initialLoadCompleted(String arrayUID)
    {
        // Action enablement is re-evaluated once an array's initial load completes. Poll threads
        // call this, so the table's selection is read on the event thread.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setConditionalActions();
            }
        });
    }

    /**
     * Scans the rows in order and stops at the first one that is not an LD template; an empty
     * table gives false.
     */
    private boolean hasNonLDTemplates()
    {
        int rowCount = m_templatesTable.getRowCount();

        if (rowCount == 0)
        {
            return false;
        }

        for (int i = 0; i < rowCount; i++)
        {
            Object template = m_templatesTable.getRowObject(i);

            if (template != null
                && ((TPDTemplate) template).getType() != TPDTemplateType.LD)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * With a selected row, a new details panel is built for it on every call. With no selection,
     * an earlier panel, if there is one, has its filter set to null and is shown again.
     */
    private void showTemplateDetails()
    {
        Object template = m_templatesTable.getSelectedRowObject();

        if (template == null && m_templateDetailPanel == null)
        {
            return;
        }

        if (template != null)
        {
            m_templateDetailPanel = new SmTemplateDetailsPanel(m_manager,
                (TPDBaseObject) template);
        }
        else
        {
            m_templateDetailPanel.setFilterObject((TPDBaseObject) template);
        }

        m_manager.addPage(m_templateDetailPanel);
    }
    
    /**
     * Never returns null: an unknown filter type and a provisioning error both yield an empty
     * list, after being logged or handled. A non-array filter, or only a disconnected filter,
     * counts as unknown.
     */
    private List<TPDBaseObject> getTemplates()
    {
        try
        {
            if (m_filterObject == null && m_disconnectedFilterObject == null)
            {
                return m_provisioningManager.getAllTemplates();
            }
            else if (m_filterObject instanceof TPDStorageArray)
            {
                return m_provisioningManager.getTemplates((TPDStorageArray) m_filterObject);
            }
            else
            {
                m_logger.error("Unknown filter");
            }
        }
        catch (TPDException e)
        {
            m_exHandler.handleTPDException(m_logger, e, getPanelName());
        }

        return new ArrayList<TPDBaseObject>();
    }
}
