/*
 * A per-LD page that lists the position sets of one LD and opens a tabbed detail page for the
 * selected set. Each set is wrapped as an SmPSetLdObject that carries its chunklet list and a
 * color. The constructor stores the LD in m_filter and calls initComponents itself. That call
 * names the page, builds the table from getObjectsByType and adds the page to the manager. Colors
 * come from the shared SmLayoutGridColors, so a set key on a given array keeps one color across
 * panels. dispose releases the filter and any child tabbed page before delegating to the parent.
 */
package com.zennoro.inform.ui.sm.layout;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDLd;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmPageIfc;
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class SmLDsSetLayoutPanel extends SmLDsLayoutPanel
{
    
    
    private static Logger  m_logger             = Logger.getLogger(SmLDsSetLayoutPanel.class);
    private TPDBaseObject  m_filter             = null;
    private SmPSetLdObject m_prevSetFileter    = null;
    private SmLDPositionInSetTabbedPanel m_ldPosInSetTabbed = null;
    public SmLDsSetLayoutPanel(SmManagerPanel manager, TPDBaseObject filterObject, TPDStorageArray system, SmPageIfc page)
    {
        super(manager, filterObject, system, page);
        m_updateClasses = new Class[] { TPDStorageArray.class, TPDLd.class };
        // The LD is kept apart from m_filterObject, because getObjectsByType overwrites
        // m_filterObject on every call.
        m_filter = filterObject;
        if (filterObject instanceof TPDStorageArray)
        {
            setGridSetType((short)1);
        }
        // Building in the constructor leaves m_table non-null, so the inherited handleFocus does
        // not build the components a second time.
        initComponents();
    }
    
    protected void initComponents()
    {
        // The page name is formatted from the current filter object's name and is then used by
        // getPanelName.
        setPanelName(TPDI18N.format("layout.tab.positionInSet.byLD", m_filterObject.getName()));
        m_topPanel.add(getLDTablePanel(), BorderLayout.CENTER);
        m_manager.addPage(this);
    }
    
    @Override
    public String getPanelName()
    {
        // Without a stored name this falls back to the inherited name. Otherwise the title joins
        // the manager's default name, the system and domain names, a separator and the stored
        // name.
        return m_panelName == null ? super.getPanelName() : m_manager.getDefaultName()
                + getPanelSystemName() + getPanelDomainName() + TPDI18N.getString("common.title.separator") + m_panelName;
    }
    
    @Override
    protected JPanel getLDTablePanel()
    {
        // Rows are the set objects of m_filter; the cast requires the filter passed to the
        // constructor to be a TPDLd.
        m_table = new TPDTable(new TPDTableModel(new SmLDMirrorTableDataModel(getObjectsByType((TPDLd)m_filter))));
        m_table.setInitialSortColumns(new int[] { 9 });
        m_table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent e)
            {
                selectionChanged();
            }
        });
        setTableListener();
        // Whatever is selected right after the table is created is pushed into the filter objects,
        // so the filter matches the table from the start.
        List<Object> ldObjs = getSelectedObjects(m_table);
        setFilterObjects(ldObjs);
        m_table.setBackground(SmGUI.PANEL_BACKGROUND);
        SmTableActionsPanel panel = new SmTableActionsPanel(m_table);
        panel.setMinimumSize(getTablePreferredSize());
        moveColorColumn();
        return panel;
    }

    protected void showLayoutDetails(Object selectedObject)
    {
        if(selectedObject != null)
        {
            // The set's parent UID is resolved through the array manager to get the storage array
            // for the detail page.
            TPDStorageArray array = (TPDStorageArray)m_arrayManager.getObject(((SmPSetLdObject)selectedObject).getParentUID());
            // A selection equal to the previous set reuses the existing tabbed page and only
            // updates its filter; any other selection builds a new tabbed page.
            if(m_prevSetFileter != null && m_prevSetFileter.equals((SmPSetLdObject)selectedObject))
            {
                m_ldPosInSetTabbed.setFilterObject((SmPSetLdObject)selectedObject);
            }
            else
            {
                m_ldPosInSetTabbed = new SmLDPositionInSetTabbedPanel(m_manager, (SmPSetLdObject)selectedObject, array);
            }
            // The page is added in both branches; a null selection changes nothing.
            m_manager.addPage(m_ldPosInSetTabbed);
            
        }
    }
    
    
    @Override
    protected List<TPDBaseObject> getObjectsByType(TPDBaseObject type)
    {
        
        // Side effect: the given LD becomes m_filterObject, so inherited code sees it as the
        // current filter.
        m_filterObject = type;
        List<TPDBaseObject> chunklets = new ArrayList<TPDBaseObject>();
        try
        {
            Map<String, List<TPDBaseObject>> objMap = m_gui.getProvisioningManager().getRaidSetChunklets((TPDLd)type);
            if( objMap != null && !objMap.isEmpty())
            {
                SmPSetLdObject obj = null;
                SmLayoutGridColors gridColors = SmLayoutGridColors.getInstance();
                String arrayName = m_gui.getProvisioningManager().getStorageArray(type).getName();
                PSetLdColors colors = gridColors.getPsetLdColor(arrayName);
                Color color = null;
                // Each map entry becomes one row: the key names the set and its value is the set's
                // chunklet list. For example, keys A and B give two rows. setPsetLdColor returns
                // the color already stored for A or B on that array, or assigns one first.
                for(Map.Entry<String, List<TPDBaseObject>> entry : objMap.entrySet() )
                {
                    obj = new SmPSetLdObject(entry.getKey(), (TPDLd)type);
                    obj.setChunkLetMap(entry.getValue());
                    obj.setColor(gridColors.setPsetLdColor(arrayName, entry.getKey()));
                    chunklets.add(obj);
                }               
            }
        }
        catch(TPDException te)
        {
            if(m_logger.isDebugEnabled())
            {
                m_logger.debug("ERROR: Can not get position set for LD=" + (type == null ? "NULL" : type.getName()));
                m_logger.debug(te.getMessage());
            }
        }
        catch(NullPointerException ne)
        {
            if(m_logger.isDebugEnabled())
            {
                m_logger.error("ERROR: Can not get position set for LD=" + (type == null ? "NULL" : type.getName()));
                m_logger.debug(ne.getMessage());
            }
        }
        return chunklets;
    }
    
    @Override
    public TPDDataModel getData()
    {
        // Each refresh rebuilds the set objects for the stored LD, so colors and chunklet lists
        // reflect the current provisioning data.
        return new SmLDMirrorTableDataModel(getObjectsByType((TPDLd)m_filter));
    }
    @Override
    public void dispose()
    {
        // release references so the panel can be garbage collected
        m_filter = null;
        if(m_prevSetFileter != null)
        {
            m_prevSetFileter.dispose();
        }
        m_prevSetFileter = null;
        if(m_ldPosInSetTabbed != null)
        {
            m_ldPosInSetTabbed.dispose();
        }
        m_ldPosInSetTabbed = null;
        super.dispose();
    }
    
}
