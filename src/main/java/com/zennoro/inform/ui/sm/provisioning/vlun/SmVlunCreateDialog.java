/*
 * A Swing dialog that exports a selected virtual volume by creating VLUNs for chosen hosts, a
 * chosen port, or both. Choosing a system fills the domain combo, and choosing a domain fills the
 * volume combo and, when their check boxes are on, the host list and port combo. Host and port
 * choices suggest a LUN through getNextVlunNumber, and the volume choice sets the allowed count
 * range from numbered sibling volumes. Item, document and list listeners call updateOKButton after
 * each change, with validateContents deciding what is acceptable. vetoOK first confirms any
 * existing export through isVVExported and then calls createVLUN once, or once per selected host.
 */
package com.zennoro.inform.ui.sm.provisioning.vlun;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDHostManagerIfc;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.array.TPDSystemDisk;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDLpid;
import com.zennoro.inform.data.cage.TPDCageDisk;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.host.TPDHost;
import com.zennoro.inform.data.host.TPDHostPath;
import com.zennoro.inform.data.port.TPDFCPort;
import com.zennoro.inform.data.port.TPDPort;
import com.zennoro.inform.data.provisioning.TPDVlun;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.list.SmBaseObjectListRenderer;
import com.zennoro.inform.ui.sm.swingx.list.SmVlunPortListRenderer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardUtil;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDMajorAndMinorLinePanel;
import com.zennoro.inform.ui.swingx.table.TPDBaseObjectComparator;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Export Virtual Volume Dialog.
 */
public class SmVlunCreateDialog extends TPDDialog implements 
        ItemListener, DocumentListener, ListSelectionListener
{
    /**
     * Holds 1 and serves two roles: a grid cell coordinate or span in the layout calls, and the
     * threshold of "one" in counts (more than one item, at most one host, a count of one).
     */
    private static final int DEFAULT = 1;
    /**
     * Initial text of the count field, and the text it is forced back to when the selected volume
     * allows no more than one.
     */
    private static final String DEFAULT_HOW_MANY = "1";
    /**
     * Upper cap on the value returned by getMaxHowMany, however many numbered sibling volumes
     * follow the selected one.
     */
    private static final int MAX_HOW_MANY = 999;
    private static Logger m_logger = Logger.getLogger(SmVlunCreateDialog.class);

    private TPDArrayManagerIfc m_arrayManager;
    private TPDProvisioningManagerIfc m_provisioningManager;  
    private TPDHostManagerIfc m_hostManager;
    private JLabel m_arrayLabel;
    protected JComboBox m_arrayCombo; 
    private JLabel m_domainLabel;
    protected JComboBox m_domainCombo;
    private JLabel m_vvLabel; 
    protected JComboBox m_vvCombo;
    protected JCheckBox m_hostBox;
    protected JList m_hostList;
    protected DefaultListModel m_hostListModel;
    protected JCheckBox m_portBox;
    protected TPDComboBox m_portCombo; 
    /**
     * Enabled only while the host box is checked; vetoOK passes its state to createVLUN only then
     * and passes false otherwise.
     */
    private JCheckBox m_overridBox;
    private JCheckBox m_noLipBox;
    private JLabel m_lunLabel;
    private TPDTextField m_lunField;
    private JLabel m_howManyLabel;
    private TPDTextField m_howManyField;
    private JLabel m_howManyRangeLabel;
    /**
     * Keys are the labels shown in the host list (host name plus its port list), filled by
     * populateHostComboBox. updateLunFieldForHost, vetoOK and isVVExported use it to turn selected
     * labels back into hosts. Two hosts with the same label share one key, and the later one put
     * wins.
     */
    private Map<String, TPDHost> m_hostMap;
    /**
     * One shared sort order for the volume, host and port lists.
     */
    private Comparator<TPDBaseObject> m_comparator;

    /**
     * Constructor.
     * @param gui the SM gui object.
     * @param modal indicates if the dialog is modal
     * @param obj user object naming the system to preselect, or null
     */
    public SmVlunCreateDialog(SmGUI gui, boolean modal, 
            Object obj)
    {
        super(gui, "provisioning.label.exportVV", modal,  
                obj);
        // Adds the error area and sets the OK button's initial enabled state for the still mostly
        // empty selections.
        createErrorPanel();
        updateOKButton();
    }

    @Override
    protected JPanel createDialogComponent()
    {
        // The managers are fetched first because the population calls later in this method and the
        // listeners depend on them.
        m_arrayManager = m_gui.getArrayManager();
        m_provisioningManager = m_gui.getProvisioningManager();
        m_hostManager = m_gui.getHostManager();
        m_comparator = new TPDBaseObjectComparator();
        m_hostMap = new HashMap<String, TPDHost>();
        JPanel mainPanel = new JPanel(new GridBagLayout()); 
        
        m_arrayLabel = new JLabel(TPDI18N.getString("common.label.system"));
        m_arrayCombo = new JComboBox();

        m_domainLabel = new JLabel(TPDI18N.getString("common.label.domain"));
        m_domainCombo = new JComboBox();

        m_vvLabel = new JLabel(TPDI18N.getString("common.label.virtualVolume"));
        m_vvCombo = new JComboBox();
        // Fixes the width at 200 and keeps the look-and-feel height.
        m_vvCombo.setPreferredSize(new Dimension(200,(int)m_vvCombo.
                getPreferredSize().getHeight()));
        m_vvCombo.setRenderer(new SmBaseObjectListRenderer());
        m_domainCombo.setRenderer(new SmBaseObjectListRenderer());
        m_vvCombo.addItemListener(this);

        // Replaces the plain combo created above with one from SmWizardUtil that lists the systems
        // allowed for VLUN_CREATE. The listener must be added to this new instance.
        m_arrayCombo = SmWizardUtil.createSystemCombo(m_provisioningManager, 
                TPDOperation.VLUN_CREATE);
        m_arrayCombo.addItemListener(this);
        m_domainCombo.addItemListener(this); 
        
        m_howManyLabel = new JLabel(TPDI18N.getString("common.label.count"));
        // Accepts whole numbers only and starts at "1". Each edit re-evaluates the OK button
        // through the document listener.
        m_howManyField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
        m_howManyField.setColumns(5); 
        m_howManyField.setText(DEFAULT_HOW_MANY);
        m_howManyField.getDocument().addDocumentListener(this); 
        m_howManyRangeLabel = new JLabel();

        m_lunLabel = new JLabel(TPDI18N.getString("common.label.LUN"));
        m_lunLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0)); 

        // Column count for the LUN field: log10(2147483647) is about 9.33, and adding 1 gives
        // 10.33, which truncates to 10 columns, enough for every digit of the largest int. The
        // same bound is passed to setMaxNumber.
        int length =(int)( Math.log10(2.147483647E09) + DEFAULT);
        m_lunField = new TPDTextField(TPDRegexDocumentFilter.ANY_WHOLE_NUMBER);
        m_lunField.setColumns(length);
        m_lunField.setMaxNumber(2.147483647E09);
        JPanel lunPane = new JPanel(new GridBagLayout());
        lunPane.add(m_lunField, 
                TPDLayoutUtil.createGBC(0, 0, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 5), 0, 0));
        // The glue takes the spare width, so the LUN field keeps its column width at the left.
        lunPane.add((JComponent)Box.createHorizontalGlue(), 
                TPDLayoutUtil.createGBC(DEFAULT, 0, DEFAULT, DEFAULT, 1.0, 0.0,
                GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        m_lunField.getDocument().addDocumentListener(this); 

        m_hostBox = new JCheckBox(TPDI18N.getString("common.label.host"));
        m_hostList = new JList();
        m_hostListModel = new DefaultListModel();
        m_hostList.setModel(m_hostListModel);
        // Stays disabled until the host box is checked. Multiple selection lets vetoOK create one
        // VLUN per selected host.
        m_hostList.setEnabled(false);
        m_hostList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        m_hostList.setLayoutOrientation(JList.VERTICAL);
        m_hostList.setVisibleRowCount(-1);
        JScrollPane hostListScroller = new JScrollPane(m_hostList);
        hostListScroller.setPreferredSize(new Dimension(250, 80));
        m_hostList.addListSelectionListener(this);
        m_hostBox.addItemListener(this); 

        m_portBox = new JCheckBox(TPDI18N.getString("common.label.port"));
        // This anonymous subclass pins the preferred size at 150 by 20, whatever the port labels
        // are.
        m_portCombo = new TPDComboBox()
        {
            @Override
            public Dimension getPreferredSize()
            {
                return new Dimension(150, 20);
            }
        };
        m_portCombo.setRenderer(new SmVlunPortListRenderer());
        m_portCombo.setEnabled(false);
        m_portCombo.addItemListener(this);
        m_portBox.addItemListener(this);

        m_overridBox = new JCheckBox(
                TPDI18N.getString("SmVlunCreateDialog.label.overrideTemplate"));
        m_overridBox.setEnabled(false); 

        m_noLipBox = new JCheckBox(
                TPDI18N.getString("SmVlunCreateDialog.label.noLip"));
       
        // The user object's string is the key for looking up the system to preselect. Without one,
        // a combo listing more than one system is left with no selection so the user must choose.
        if (m_userObject != null)
        {
            TPDStorageArray array = (TPDStorageArray)m_arrayManager.
                getObject(m_userObject.toString());
            m_arrayCombo.setSelectedItem(array);     
        }
        else if (m_arrayCombo.getItemCount() > DEFAULT)
        {
            //set to none
            m_arrayCombo.setSelectedIndex(-1);
        }

        // Fills domains directly for cases where no selection change fired an item event, such as
        // a single system already selected when the combo was built.
        TPDStorageArray array =
            (TPDStorageArray)m_arrayCombo.getSelectedItem();
        if (array != null)
        {
            SmWizardUtil.populateDomainComboBox(array, m_domainCombo);
        }

        // General section: system, domain and volume rows, then the count label with its range
        // hint beside the count field.
        JPanel panel = new TPDComponentPanel(null,
                new JComponent[][] 
                   {{ m_arrayLabel, m_arrayCombo },
                    { m_domainLabel, m_domainCombo},
                    { m_vvLabel, m_vvCombo},
                    { new TPDMajorAndMinorLinePanel(m_howManyLabel, m_howManyRangeLabel, 
                        true, 2),
                      new TPDMajorAndMinorLinePanel(
                        m_howManyField,(JComponent)Box.createHorizontalGlue(), false, 
                            2)} },
                        null, GridBagConstraints.WEST,
                            GridBagConstraints.HORIZONTAL, 0, 
                            15, 5, 5, false, true, null);
        panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.general"));
        mainPanel.add(panel, 
                TPDLayoutUtil.createGBC(DEFAULT, DEFAULT, DEFAULT,DEFAULT, 0.0, 0.0,
                GridBagConstraints.FIRST_LINE_START,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        
        // Host pane grid: row 0 holds the multiple-hosts note, row 1 the host box and list, row 2
        // the port box and combo, and row 3 the LUN label and field.
        JPanel hostPane = new JPanel(new GridBagLayout()); 
        hostPane.add
                (Box.createHorizontalGlue(),
                TPDLayoutUtil.createGBC(0, 0, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0,0,5,10), 0, 0));
        hostPane.add(new JLabel(TPDI18N.
                format("formatter.html",
                        TPDI18N.getString("SmVlunCreateDialog.label.multipleHosts"))),
                TPDLayoutUtil.createGBC(DEFAULT, 0, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0,0,5,10), 0, 0));

        hostPane.add(m_hostBox,   
                TPDLayoutUtil.createGBC(0, DEFAULT, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5,0,5,10), 0, 0));
        hostPane.add(hostListScroller,
                TPDLayoutUtil.createGBC(DEFAULT, DEFAULT, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,0), 0, 0)); 
        hostPane.add(m_portBox,
                TPDLayoutUtil.createGBC(0, 2, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5,0,0,0), 0, 0));

        hostPane.add(m_portCombo,
                TPDLayoutUtil.createGBC(DEFAULT, 2, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(5,0,0,0), 0, 0));

        hostPane.add(m_lunLabel,
                TPDLayoutUtil.createGBC(0, 3, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(5,0,0,0), 0, 0));
        
        hostPane.add(lunPane, TPDLayoutUtil.createGBC(DEFAULT, 3, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(2, 0, 0, 0), 0, 0));
        // Settings section: the host pane, then the override and no-LIP boxes on their own rows.
        panel = new TPDComponentPanel(
                new JComponent[][]{{hostPane},{m_overridBox}, {m_noLipBox}});
        panel.setBorder(TPDBorderUtil.createTitledBorder("common.label.settings"));
        mainPanel.add(panel, 
                TPDLayoutUtil.createGBC(DEFAULT, 2, DEFAULT, DEFAULT, 0.0, 0.0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(10, 0, 0, 0), 0, 0));
              
        return mainPanel;
    }
    
    /**
     * Host selection changes refresh the LUN suggestion. A checked host box wins over the port
     * box, and with neither checked the field is blanked.
     */
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        if (e.getSource() == m_hostList) 
        {          
            if (m_hostBox.isSelected())
            {
                updateLunFieldForHost();
            }
            else if (m_portBox.isSelected())
            {
                updateLunFieldForPort();
            }
            else
            {
                m_lunField.setText("");
            }

            // The port box stays enabled only while zero or one host is selected; for example,
            // selecting two hosts disables it without changing its checked state.
            m_portBox.setEnabled(m_hostList.getSelectedValues().length <= DEFAULT); 
        }
    }
    
    /**
     * Dispatches on the event source to cascade the choices: system to domain, domain to volumes,
     * hosts and ports. Each branch then reaches updateOKButton, except the early returns for a
     * missing system or domain.
     */
    @Override
    public  void itemStateChanged(ItemEvent e)
    {
        if (e.getSource() == m_arrayCombo) 
        {
            // Emptying the domain combo drops its selection, which reaches the domain branch with
            // no selection and so also empties the volumes and host list.
            m_domainCombo.removeAllItems();
            m_vvCombo.removeAllItems();
            TPDStorageArray array = (TPDStorageArray) m_arrayCombo.getSelectedItem();
            if (array == null)
            {
                return;
            }
            SmWizardUtil.populateDomainComboBox(array, 
                    m_domainCombo);
        }
        else if (e.getSource() == m_domainCombo)
        {
            // The host list is cleared even when the host box is unchecked, so labels from the old
            // domain never remain.
            m_vvCombo.removeAllItems();
            m_hostListModel.clear();
            Object domain = m_domainCombo.getSelectedItem();
            if (domain == null)
            {
                return;
            }
            populateVVComboBox(domain);
            
            // Hosts and ports are reloaded here only if their boxes are checked; otherwise they
            // load when the box is checked.
            if (m_hostBox.isSelected())
            {
                populateHostComboBox(domain); 
            }
            if (m_portBox.isSelected())
            {
                populatePortComboBox();
            }
        }
        else if (e.getSource() == m_hostBox)
        {
            boolean hostSelected = m_hostBox.isSelected();
            m_hostList.setEnabled(hostSelected); 
            m_overridBox.setEnabled(hostSelected);

            // Checking the box reloads hosts for the current domain, or leaves the list empty when
            // no domain is chosen.
            if (hostSelected)
            {
                //if switching back to host box pull new list of hosts based on selected domain
                Object domain = m_domainCombo.getSelectedItem();
                if (domain == null)
                {
                    m_hostListModel.clear();
                }
                else
                {
                    populateHostComboBox(domain);
                }
                
            } 
            else
            {
                // Unchecking clears the selection so vetoOK, isHostOrPortSelected and the LUN
                // logic no longer see hosts; the list items stay.
                m_hostList.getSelectionModel().clearSelection();
            }            
        }
        else if (e.getSource() == m_portBox)
        {
            boolean portSelected = m_portBox.isSelected();
            m_portCombo.setEnabled(portSelected);
            if (portSelected)
            {
                m_portCombo.removeAllItems();
                populatePortComboBox();
                // With a port chosen, only one host may be selected; unchecking restores multiple
                // selection, while validateContents still rejects several hosts for a one-host
                // volume.
                m_hostList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            }
            else
            {
                // Clearing the port selection makes isHostOrPortSelected depend on hosts alone and
                // makes vetoOK pass a null port.
                m_portCombo.setSelectedIndex(-1);           
                m_hostList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            }  
        }
        else if (e.getSource() == m_portCombo)
        {
            // A port drives the LUN suggestion only while the host box is unchecked; with hosts in
            // play, the hosts' suggestion stands.
            if (m_portBox.isSelected() && !m_hostBox.isSelected())
            {
                updateLunFieldForPort();
            }
        }
        else if (e.getSource() == m_vvCombo)
        {
            // Recomputes the count range for the new volume, and a one-host policy on that volume
            // limits the host list to a single selection.
            updateHowMany();
            TPDVolume vv =   (TPDVolume)m_vvCombo.getSelectedItem();
            if (vv != null)
            {
                m_hostList.setSelectionMode( 
                        vv.isPolOneHost() ? ListSelectionModel.SINGLE_SELECTION : ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

            }
        }
        updateOKButton();
    }

    /**
     * Fills the LUN field with the next free LUN number for the selected port. On failure the
     * field is blanked and the error is reported; with no port it is blanked.
     */
    private void updateLunFieldForPort()
    {
        TPDPort port = (TPDPort)m_portCombo.getSelectedItem();
        if (port != null)
        {
            try
            {
                int nextLunId = m_provisioningManager.getNextVlunNumber(port);            
                m_lunField.setText("" + nextLunId);
            }
            catch(TPDException tx)
            {  
                m_lunField.setText("");
                m_exHandler.handleTPDException(m_logger, tx, "provisioning.label.exportVV");
            }
        }
        else
        {
            m_lunField.setText("");
        }        
    }

    /**
     * Suggests the largest next-free LUN over all selected hosts, so one number suits every host;
     * for example, hosts answering 3 and 7 give 7. Lookup failures are collected and reported
     * together, and successful answers still count.
     */
    private void updateLunFieldForHost()
    {
        Object[] items = m_hostList.getSelectedValues();
        int maxLunId = -1;
        String lunText = "";
        List<TPDException> exceptions = new ArrayList<TPDException>(); 
        for (Object item: items)
        {
            TPDHost host = m_hostMap.get(item);
            if (host != null)
            {
                try
                {
                    int nextLunId = m_provisioningManager.getNextVlunNumber(host);
                    if (nextLunId > maxLunId)
                    {
                        maxLunId = nextLunId;
                    }     
                }
                catch(TPDException tx)
                {
                    exceptions.add(tx);
                }        
            } 
        }      
        if (exceptions.size() > 0)
        {
            m_exHandler.handleTPDExceptions(m_logger, exceptions,
                    "provisioning.label.exportVV");
        }
        // lunText is always empty, so the field ends up either blank (no host answered) or the
        // bare number, such as "7".
        m_lunField.setText(maxLunId == -1 ? lunText : lunText + maxLunId);
    }
    
    /**
     * A maximum of 1 or less, including -1 when no volume is selected, locks the count at "1" and
     * hides the range. Otherwise the label shows a range from 1 to the maximum, the field's cap is
     * set, and editing is allowed.
     */
    private void updateHowMany()
    {
       int maxHowMany = getMaxHowMany();
       if (maxHowMany <= DEFAULT)
       {
           m_howManyRangeLabel.setText("");
           m_howManyField.setText(DEFAULT_HOW_MANY);
           m_howManyField.setEditable(false);
       }
       else
       {
           m_howManyRangeLabel.setText(TPDI18N.format("formatter.detailPair","",
                   TPDI18N.format("formatter.dashedPair", DEFAULT, maxHowMany)));
           m_howManyField.setMaxNumber(maxHowMany);
           m_howManyField.setEditable(true);
       }
    }
    
    /**
     * Counts how many VLUN-able volumes form a consecutive numbered run starting at the selected
     * one. For example, if "vol.3" is selected and the combo also holds vol.4, vol.5 and vol.7,
     * then 4 and 5 are found (max 3), 6 is not, and the result is 3. Returns -1 with no selection,
     * and 1 when the name has no numeric suffix.
     */
    public int getMaxHowMany()
    {
        TPDVolume vv = (TPDVolume) m_vvCombo.getSelectedItem();
        if (vv == null)
        {
            return -1;
        }
        String vvName = vv.getName();
        int index = vvName.lastIndexOf(".");
        if (index == -1)
        {
            return 1;
        }

        // A trailing dot, as in "data.", leaves an empty suffix and so a count of 1.
        String suffix = vvName.substring(index+1);
        if (suffix.length() == 0)
        {
            return 1;
        }
        
        try
        {
            int nextNo = Integer.parseInt(suffix);
            String basename = vvName.substring(0, index);
            int baseLength = basename.length() + 1;
            int count = m_vvCombo.getItemCount();
            int max = 1;
            boolean found;
    
            do
            {
                // Each pass looks for the next successor number. The loop ends at the first number
                // that no combo item carries.
                nextNo++;
                String name = "";
                found = false;
                for (int i = 0; i < count; i++)
                {
                    TPDVolume item = (TPDVolume)m_vvCombo.getItemAt(i);
                    name = item.getName();
                    // The item name must begin with the basename
                    if (name.startsWith(basename) &&
                       // And must have something following it.
                       name.length() > baseLength)
                    {   
                        // The text after the base name and one separator character is parsed; with
                        // base "vol", "vol.12" yields "12".
                        String number = name.substring(baseLength);
                        try
                        {
                            if (Integer.parseInt(number) == nextNo)
                            {
                                max++;
                                found = true;
                                break;
                            }
                        }
                        catch(NumberFormatException nx)
                        {
                            // Items whose tail is not a number, such as "vol.bak", are skipped
                            // instead of ending the search.
                            continue;
                        }
                    }
                }
            }
            while (found);
    
            // A run longer than 999 is reported as 999.
            return max > MAX_HOW_MANY ? MAX_HOW_MANY : max;
        }
        catch(NumberFormatException nx)
        {
            // A suffix that is not an int, such as "vol.a", counts as a lone volume.
            return 1;
        }
    }

    /**
     * Runs the export when OK is pressed. Returning true vetoes closing, returning false lets it
     * close. If isVVExported gives false (user declined, one-host conflict or lookup error),
     * nothing is created and the dialog stays. Failed creates are reported and also keep it open;
     * full success sets a status message and returns false.
     */
    @Override
    protected boolean vetoOK()
    {
        if (isVVExported() == false)
        {
            return true;
        }
        Object[] items = m_hostList.getSelectedValues(); 
        List<TPDException> exceptions = new ArrayList<TPDException>(); 
        // validateContents requires a system, so the selected array is expected here.
        String arrayName = ((TPDStorageArray) m_arrayCombo.getSelectedItem()).getName();
        int count = Integer.parseInt(m_howManyField.getText());
        // With no host selected, one VLUN is created for the chosen port alone, with a null host.
        if (items.length == 0)
        {  
            try 
            {
                
                m_provisioningManager.createVLUN((TPDVolume)m_vvCombo.getSelectedItem(), 
                            Integer.parseInt(m_lunField.getText()), 
                              (TPDPort)m_portCombo.getSelectedItem(),
                              null,
                              m_hostBox.isSelected() ? m_overridBox.isSelected() :
                                  false,
                              m_noLipBox.isSelected(),
                              count);
            }
            catch(TPDException tx)
            {
                exceptions.add(tx); 
            }
        }
        else
        {
            // One createVLUN per selected host, each with the same volume, LUN, count and port.
            // The port is null when the port box is unchecked.
            for (Object item: items)
            {
                try
                {
                        m_provisioningManager.createVLUN((TPDVolume)m_vvCombo.getSelectedItem(), 
                                Integer.parseInt(m_lunField.getText()), 
                                (TPDPort)m_portCombo.getSelectedItem(),
                                m_hostMap.get(item),
                                m_hostBox.isSelected() ? m_overridBox.isSelected() : 
                                    false,
                                 m_noLipBox.isSelected(),
                                 count); 
                }
                catch(TPDException tx)
                {
                    exceptions.add(tx);
                } 
            }
        }

        if (exceptions.size() > 0)
        {
            
            // The single-VLUN wording is used only for one failure at count 1; otherwise the
            // multiple-VLUN wording names only the system.
            if (exceptions.size() == 1 && count <= 1)
            {
                m_gui.setStatusText(TPDI18N.format(
                        "common.failedCreate.status.message",
                        TPDI18N.getString("common.label.vlun"), m_lunField.getText().trim(),
                        arrayName));
            }
            else
            {
                m_gui.setStatusText(TPDI18N.format(
                        "common.failedMultiCreateOnSystem.status.message",
                        TPDI18N.getString("common.label.vluns"), arrayName));
            }
            m_exHandler.handleTPDExceptions(m_logger, exceptions,
                    "provisioning.label.exportVV");
            return true;
        }
        // Success wording follows the same rule: at most one host and count 1 get the single-VLUN
        // message with its LUN.
        if (items.length <= DEFAULT && count <= 1)
        {
            m_gui.setStatusText(TPDI18N.format(
                    "common.created.status.message",
                    TPDI18N.getString("common.label.vlun"), m_lunField.getText().trim(),
                    arrayName));
        }
        else
        {
            m_gui.setStatusText(TPDI18N.format(
                    "common.multiCreatedOnSystem.status.message",
                    TPDI18N.getString("common.label.vluns"),
                    arrayName));
        }
        return false;
    }
    
    /**
     * Any edit to the count or LUN text re-evaluates the OK button.
     */
    @Override
    public void changedUpdate(DocumentEvent e) 
    {       
        updateOKButton();
    }
    
    @Override
    public void insertUpdate(DocumentEvent e) 
    {
        updateOKButton();
    }
    
    @Override
    public void removeUpdate(DocumentEvent e) 
    {
        updateOKButton();
    }

    /**
     * Checks the fields in a fixed order and returns the first problem as a message, or null when
     * all pass. The order is: system, domain, volume, the one-host policy, count, a host for a
     * domain volume, host or port, LUN presence, then LUN range.
     */
    @Override
    protected String validateContents()        
    {
        Object array = m_arrayCombo.getSelectedItem();
        if (array == null)
        {
            return TPDI18N.format("common.message.fieldRequired",
                 TPDI18N.getString("common.label.system"));
        }
        Object selectedDomain = m_domainCombo.getSelectedItem();
        if (selectedDomain == null)
        {
            return TPDI18N.format("common.message.fieldRequired",
                   TPDI18N.getString("common.label.domain"));
        }        
        TPDVolume vv =   (TPDVolume)m_vvCombo.getSelectedItem();
        if (vv == null)
        {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("common.label.virtualVolume"));
        }

        int[] selected = m_hostList.getSelectedIndices();
        // For example, a one-host volume with two hosts selected fails here, before the count is
        // checked.
        if (vv.isPolOneHost() && selected.length > DEFAULT)
        {
            return TPDI18N.getString("SmVlunCreateDialog.message.oneHostPolicy");
        }
        
        String error = validateHowManyFieldValid();
        if (error != null)
        {
            return error;
        }
        
        // A VV within a domain must be exported to a host.
        if (selectedDomain != null) // This should never be null
        {
            TPDDomain domain = (TPDDomain) selectedDomain;
            // A domain whose ID is not -1 needs at least one selected host; a port alone is not
            // enough.
            if (domain.getID() != -1)
            {
                if (selected.length == 0)
                {
                    return TPDI18N.format(
                        "SmVlunCreateDialog.error.requiredForDomainVV",
                        TPDI18N.getString("common.label.host"));
                }
            }
        }

        if (!isHostOrPortSelected())
        {
           return TPDI18N.format(
                   "common.message.oneFieldRequired",
                    TPDI18N.getString("common.label.host"), 
                    TPDI18N.getString("common.label.port") );
        }
        
        if (m_lunField.getText().isEmpty())
        {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("common.label.LUN"));
        }
        try
        {
            int lunId = Integer.parseInt(m_lunField.getText());
           
            // The LUN upper bound depends on the array's UID. A negative value skips the range
            // check; for example, with a bound of 255, a LUN of 300 is rejected.
            long maxLunId = TPDConstant.MAX_LUN_ID.getValue(
                    ((TPDStorageArray) array).getUID());
            if (maxLunId > -1)
            {   
                if (lunId > maxLunId)
                {
                    return TPDI18N.format("provisioning.message.lessThan",  
                            TPDI18N.getString("common.label.LUN"),
                            maxLunId);
                }
            }
            
        }
        catch(NumberFormatException nx)
        {
            return TPDI18N.format("common.message.fieldInvalid",
                    TPDI18N.format("formatter.detailPair", 
                            TPDI18N.getString("common.label.count"),
                            m_lunField.getText()));
        }
        return null;
    }

    /**
     * Rebuilds the port list for the selected system. It contains FC ports without RCFC data and
     * without connected cage disks, plus every iSCSI port, all sorted. With more than one port,
     * nothing is preselected.
     */
    protected void populatePortComboBox()
    {     
        m_portCombo.removeAllItems();       
        TPDStorageArray array = (TPDStorageArray)m_arrayCombo.getSelectedItem();
              
        if (array == null)
        {
            return;
        }     
        List<TPDBaseObject> allPorts = new ArrayList<TPDBaseObject>();
        List<TPDBaseObject> ports = array.getFCPorts();
        List<TPDException> exceptions = new ArrayList<TPDException>();
        for (TPDBaseObject port: ports)
        {
            try
            {
                //exclude replication ports
                if (((TPDFCPort)port).getRCFC() != null)
                {
                    continue;
                }
                
                //exclude host ports that have a cage disks connected to them
                Map<TPDCageDisk, TPDSystemDisk> connectedDisks = 
                    m_arrayManager.getConnectedDisks((TPDFCPort)port);
                
                // A port is kept only when the disk lookup returns null or an empty map. A failed
                // lookup drops that port, and the failures are reported together after the loop.
                if (connectedDisks == null || connectedDisks.isEmpty())
                {
                    allPorts.add(port);
                }
            }
            catch (TPDException e)
            {
                exceptions.add(e);
            }
        }
        if (!exceptions.isEmpty())
        {
            m_exHandler.handleTPDExceptions(m_logger, exceptions,
                    "provisioning.label.exportVV");
        }
        // iSCSI ports are added without the FC checks.
        allPorts.addAll(array.getISCSIPorts());
        Collections.sort(allPorts, m_comparator);
        for (TPDBaseObject port: allPorts)
        {
            m_portCombo.addItem(port);
        }

        if (m_portCombo.getItemCount() > DEFAULT)
        {
            m_portCombo.setSelectedIndex(-1);
        }     
    }
    
    /**
     * Loads the domain's volumes, sorted, leaving out system-reserved volumes and physical copies.
     * Adding items fires volume item events, so updateHowMany runs during loading. With more than
     * one volume, the selection is cleared so the user must choose.
     */
    private void populateVVComboBox(Object domain)
    {
        try
        {
            List<TPDBaseObject> volumes = m_provisioningManager.getVolumes((TPDDomain) domain);
            Collections.sort(volumes, m_comparator);
            for (TPDBaseObject vol: volumes)
            {
                // Check that the volume is not reserved by the system,
                if (!((TPDVolume)vol).isPolSystem() &&
                    // and is not a physical copy
                    ((TPDVolume)vol).getType() != TPDVolumeType.PHYS_COPY)
                {
                    m_vvCombo.addItem(vol);
                }                
            }

            if (m_vvCombo.getItemCount() > DEFAULT)
            {
                m_vvCombo.setSelectedIndex(-1);
            }
        }       
        catch(TPDException tx)
        {
            m_exHandler.handleTPDException(m_logger, tx, "provisioning.label.exportVV");
        }
    }
    
    /**
     * Rebuilds the host list for a domain, or for the selected system when the domain is null.
     * Each entry is a label "name (ports)" stored in m_hostMap. A failed port lookup still lists
     * the host with the invalid marker, and those failures are reported together.
     */
    protected void populateHostComboBox(Object domain)
    {
        m_hostListModel.clear();
        // With neither a domain nor a selected system there is nothing to list.
        if (domain == null && m_arrayCombo.getSelectedIndex() == -1)
        {
            return;
        }
        try
        {
            List<TPDBaseObject> hosts = domain != null ? 
                    m_hostManager.getHosts((TPDDomain)domain) :
                        m_hostManager.getHosts((TPDStorageArray)m_arrayCombo.getSelectedItem()); 
            if (hosts == null || hosts.isEmpty())
            {
                return;
            }
            Collections.sort(hosts, m_comparator);
            List<TPDException> exceptions = new ArrayList<TPDException>();
            for (TPDBaseObject host: hosts)
            {
                String portString = TPDI18N.INVALID;
                try
                {
                    portString = getPortString((TPDHost)host);
                }
                catch(TPDException tx)
                {
                    m_logger.error("failed to retreive host paths", tx);
                    exceptions.add(tx);
                }
                
                String item = TPDI18N.format("formatter.detailPair",
                        host.getName(), portString);
                m_hostMap.put(item, (TPDHost)host);
                m_hostListModel.addElement(item);  
            } 
            
            if (!exceptions.isEmpty())
            {
                m_exHandler.handleTPDExceptions(m_logger, exceptions,
                        "provisioning.label.exportVV");
            }
        }
        catch(TPDException tx)
        {
            m_exHandler.handleTPDException(m_logger, tx, "provisioning.label.exportVV");
        }
    }

    /**
     * Builds a host's port text from its host paths, skipping paths without a port and joining the
     * rest with getCSVString. Returns TPDI18N.INVALID when there are no paths or the joined text
     * is empty or equals that marker. Lookup errors propagate to the caller.
     */
    protected String getPortString(TPDHost host) throws TPDException
    {
        String portString = TPDI18N.INVALID;
        List<TPDBaseObject> hostPaths = TPDApi.getInstance().
                getHostManager().getHostPaths(host);
        if (hostPaths != null && hostPaths.size() > 0)
        {
            List<String> portNames = new ArrayList<String>();
            for (TPDBaseObject path: hostPaths)
            {
                TPDLpid port =  ((TPDHostPath)path).getPort(); 
                if (port != null)
                {
                    portNames.add(port.toString());
                }                                  
            }
            String ports =TPDStringUtil.getCSVString(portNames);
            if (!ports.equals(TPDI18N.INVALID) && !ports.equals(""))
            {
               portString = ports;
            }
        }
        return portString;
    } 
    
    /**
     * Returns a message and marks the count field invalid when the count is empty or out of range,
     * or returns null and marks it valid.
     */
    private String validateHowManyFieldValid()
    {
        String howManyField = m_howManyField.getText();

        if (howManyField.isEmpty())
        {
            return TPDI18N.format("common.message.fieldRequired",
                    TPDI18N.getString("common.label.count"));
        }
        int howMany = Integer.parseInt(howManyField);
        // A count of 1 is always accepted, even with no volume; any other value must be from 1 to
        // getMaxHowMany. For example, with a maximum of 3, a count of 5 is rejected.
        boolean valid = howMany == DEFAULT || (howMany > 0 && 
               howMany <=  getMaxHowMany());

        if (valid == false)
        {
            setInvalid(m_howManyField);
            return TPDI18N.format("common.message.fieldInvalid",
                    TPDI18N.format("formatter.detailPair", 
                            TPDI18N.getString("common.label.count"),
                            howMany));
        }
        setValid(m_howManyField);
        return null;
    }
    
    /**
     * True when at least one host is selected or the port combo has a selection.
     */
    boolean isHostOrPortSelected()
    {
        Object[] selectedValues = m_hostList.getSelectedValues();
        return (selectedValues != null && selectedValues.length > 0) ||
                m_portCombo.getSelectedItem() != null;
    }    
    
    /**
     * Returns true when the volume has no VLUNs yet or the user confirms another export. Returns
     * false on a lookup error, a one-host conflict, or when the user declines. vetoOK treats false
     * as "do not create".
     */
    private boolean isVVExported()
    {
        TPDVolume vv = (TPDVolume)m_vvCombo.getSelectedItem();
        List<TPDBaseObject>vluns = null;
        try
        {
            vluns = m_provisioningManager.getVluns(vv, true);
        }
        catch(TPDException tx)
        {
            m_exHandler.handleTPDException(m_logger, tx, 
                      "provisioning.label.exportVV");    
            return false;
        }
       
        if (vluns != null && vluns.isEmpty() == false)
        {
           String vvName = vv.getName();
           boolean debugEnabled = m_logger.isDebugEnabled(); 
           if (debugEnabled)
           {
               m_logger.debug("VV is already exported-" + vvName);
           }
           
           boolean oneHost = vv.isPolOneHost();    
           // getSelectedValue gives the first selected host; under a one-host policy the list
           // allows only one.
           Object obj = m_hostList.getSelectedValue();
           if (oneHost && obj != null)
           {
               //if one host policy is set compare the vluns with the proposed
               //hostname the user selected and veto if they don't match           
               TPDHost host = m_hostMap.get(obj); 
               if (host != null)
               {
                   for (TPDBaseObject vlun : vluns)
                   {
                       // Any existing VLUN on a different host means the one-host volume is
                       // already taken, so an error is shown and the export is refused.
                       if (host.getName().equals(((TPDVlun)vlun).getHostName()) == false)
                       {
                           TPDMessageDialog dialog = new TPDMessageDialog(this, 
                                   "SmVlunCreateDialog.confirm.exportTitle", 
                                   "SmVlunCreateDialog.confirm.vvOneHostAlreadyExported",
                                   vvName, 
                                   ((TPDVlun)vlun).getHostName());
                           dialog.showErrorDialog();
                           return false;                                
                       }
                   }
               }   
           }
           TPDMessageDialog dialog = new TPDMessageDialog(this, 
                   "SmVlunCreateDialog.confirm.exportTitle", 
                   "SmVlunCreateDialog.confirm.vvAlreadyExported", vvName);
           // Only a YES answer allows another export of an already exported volume.
           int rc = dialog.showConfirmDialog();
   
           if (rc == JOptionPane.YES_OPTION)
           {
               if (debugEnabled)
               {
                   m_logger.debug("validateVVExported:User chose to create another VLUN");
               }
               return true;
           }
           else
           {
               if (debugEnabled)
               {
                m_logger.debug("validateVVExported: User chose not to create another VLUN");
               }
               return false;
           }    
        }
        return true;
    }

    /**
     * Topic key the dialog's help action opens.
     */
    @Override
    public String getHelpTopic()
    {
        return "Exporting_Virtual_Volumes";
    }
}
