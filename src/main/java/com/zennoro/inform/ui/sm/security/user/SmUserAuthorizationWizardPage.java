/*
 * Builds the authorization step of the user wizard, which has array, domain and privilege combos,
 * add and remove buttons, and a table of privilege rows for the user. Each time the page is shown,
 * renderingPage copies the mode and the chosen systems from the wizard data map into the inherited
 * mode and m_arrays fields, lets the superclass render, and then reloads the table from
 * updateTableData. Pressing add gathers the target arrays, then runs the user, service-level,
 * browse-duplicate and per-array domain-limit checks in turn. Only if all of them pass does it ask
 * the superclass to add the domain and rebuild the table model. Pressing remove delegates to the
 * superclass and rebuilds the table the same way.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Authorization WizardPage
 * 
 */
public class SmUserAuthorizationWizardPage extends SmAuthorizationWizardPage {
    /** logger for this class */
    private static Logger m_logger = Logger.getLogger(SmUserAuthorizationWizardPage.class);
    
    /** maximum number of domains that can be associated to the user */
    private static int MAX_NUMBER_DOMAINS_PER_USER = 32;

    /**
     *  Constructor.
     */
    public SmUserAuthorizationWizardPage() {
        // The whole layout is built once, at construction, while renderingPage later refreshes
        // only the data and the button state.
        layoutComponents();
    }
    
    /**
     * Sets the layout and initializes the components.
     */
    protected void layoutComponents() {
        // Component and Layout manager
        setLayout(new GridBagLayout());
        setBorder(new EmptyBorder(5, 10, 5, 10));
        
        // Called before the combos, labels and buttons are placed into panels below, and before
        // the selection listener refers to m_removeButton.
        initComponents();
        
        // create the table.
        // the wizard page will allow the user to enter information about a new user
        TPDScrollPane scrol = initTable(new SmUserPrivilegeDataModel(null));
        scrol.setBackground(getBackground());
        
        // Sorts by columns 0 and 2 of SmUserPrivilegeDataModel, which are system name and then
        // domain; column 1, the serial number, is hidden by that model.
        m_privilegeTable.setInitialSortColumns(new int[] { 0, 2 });      
        m_privilegeTable.setPopupEnabled(false);
        
        // The column is found by its localized header text, so this key must match the privilege
        // header that SmUserPrivilegeDataModel builds from the same key.
        TableColumn column = m_privilegeTable.getColumn(
                TPDI18N.getString("common.label.privilege"));
        column.setMaxWidth(200);
        // event listener
        m_privilegeTable.getSelectionModel().addListSelectionListener( new ListSelectionListener() {
           @Override
           public void valueChanged(ListSelectionEvent e) {
               // Remove is enabled only while at least one row is selected.
               if (m_privilegeTable.getSelectedRowCount() > 0) {
                   m_removeButton.setEnabled(true);
               } else {
                   m_removeButton.setEnabled(false);
               }
           }
        });
        
        // construct the component panel
        
        // input fields
        JPanel setDomainPane = new TPDComponentPanel( new JComponent[][] {
                {m_arrayLabel,  m_arrayCombo,  (JComponent) Box.createHorizontalGlue()},
                {m_domainLabel, m_domainCombo, (JComponent) Box.createHorizontalGlue()},
                {m_privLabel,   m_privCombo,   (JComponent) Box.createHorizontalGlue()}}, true);
        setDomainPane.setBorder(TPDBorderUtil.createTitledBorder("common.label.privilege"));
        // Rows are stacked at gridy 0 for the form, 1 for the buttons and 2 for the table.
        add(setDomainPane,  TPDLayoutUtil.createGBC( 0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0), 0, 0 ));
        
        // buttons
        add(getButtonPanel(),   
                TPDLayoutUtil.createGBC( 0, 1, 1, 1, 1.0, 0.0, 
                        GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL, new Insets( 5, 0, 0, 0 ), 0, 0 ));
        
        // table
        scrol.setBorder(TPDBorderUtil.createTitledBorder("common.label.domain"));
        // Only the table has vertical weight 1.0 and fills in both directions, so it takes all
        // extra height.
        add(scrol,  TPDLayoutUtil.createGBC(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.FIRST_LINE_START, 
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // add the property to be displayed when the wizard is used as a recap
        setRecapProperties( SmUserConfigWizard.SECURIRY_CREATE_PROPS );
       
    }
    
    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.sm.security.user.SmAuthorizationWizardPage#renderingPage()
     */
    @Override
    protected void renderingPage() {
        Map map = getWizardDataMap();
        
        //check whether the wizard is used for editing or creating a new user.
        Object modeObj = map.get("mode");        
        // If the map has no Integer under "mode", mode keeps its previous value.
        if ((modeObj != null) && (modeObj instanceof Integer)) {            
            mode = ((Integer) modeObj).intValue();
        }
        
        // "system" may hold a single array or an Object[], and both are turned into m_arrays. A
        // non-array element throws ClassCastException, and an absent key leaves m_arrays
        // unchanged.
        Object obj = map.get("system");
        if (obj != null) {
            if (obj instanceof Object[]) {
                Object[] objs = (Object[]) obj;
                m_arrays = new TPDStorageArray[objs.length];
                for (int i = 0; i < objs.length; i++) {
                    m_arrays[i] = (TPDStorageArray) objs[i];
                }
            } else {
                m_arrays = new TPDStorageArray[] {(TPDStorageArray) obj};
            }
            
        }
        
        // Runs after mode and m_arrays are updated, so anything the superclass reads from them
        // reflects this visit.
        super.renderingPage();
        
        m_addButton.setEnabled(validateAddButton());
        
        // get the system and the data
        m_privilegeTable.setDataModel(new SmUserPrivilegeDataModel(updateTableData()));
    }

    /**
     * Wraps each entry as an SmUserPrivilegeObject, because the privilege and summary data models
     * cast every row object to that type.
     */
    @Override
    protected void addData(List<TPDBaseObject> data, TPDStorageArray array, 
            TPDDomain domain, TPDUserRole role, boolean newDomain) {
        SmUserPrivilegeObject privObj = new SmUserPrivilegeObject(
                array, domain, role, newDomain);
        
        super.addData(data, privObj);
    }

    /**
     * @return the description of this wizard page.
     */
    public static String getDescription() {
        return TPDI18N.getString("common.label.authorization");
    }

    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.sm.security.user.SmAuthorizationWizardPage#tableContains(com.zennoro.inform.data.array.TPDStorageArray, com.zennoro.inform.data.user.TPDDomain, com.zennoro.inform.data.user.TPDUserRole)
     */
    @Override
    protected boolean tableContains(TPDStorageArray array, TPDDomain domain, TPDUserRole role) {
        // A probe object with newDomain set to false is built only to test membership through the
        // superclass.
        SmUserPrivilegeObject privObj = new SmUserPrivilegeObject(array, domain, role, false);
        return super.tableContains(privObj);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The superclass handles the event first, and then this method acts only on the
        // "button.add" and "button.remove" commands.
        super.actionPerformed(e);
        String actionCommand = e.getActionCommand();
        // add button pressed
        if (actionCommand.equals("button.add")) {
            List<TPDStorageArray> arrays = new ArrayList<TPDStorageArray>();
            Object obj = m_arrayCombo.getSelectedItem();
            if (obj instanceof TPDStorageArray) {
                arrays.add((TPDStorageArray) obj);
            } else {
                // When the selected item is not a TPDStorageArray, every array item in the combo
                // becomes a target.
                int size = m_arrayCombo.getItemCount();
                for (int i = 0; i < size; i++) {
                    obj = m_arrayCombo.getItemAt(i);
                    if (obj instanceof TPDStorageArray) {
                        arrays.add((TPDStorageArray) obj);
                    }
                }
            }
            
            // validateUser is skipped when mode is 2 or -1, and a failure here aborts the add.
            if ( (mode != 2) && 
                    (mode != -1)) {                
                if (!validateUser(arrays)) { return; }
            } 
            
            // add domain to privilege list
            TPDDomain domain = (TPDDomain) m_domainCombo.getSelectedItem();
            TPDUserRole role = (TPDUserRole) m_privCombo.getSelectedItem();
            List<TPDBaseObject> rdata = getTableObjects();
            
            boolean status = true;
            // Any failed check returns without changing the table.
            status = validateServiceLevelUser(arrays, domain, role, rdata);
            if (!status) {
                return;
            }
            // Disallow browse user to be in different domain in the same array
            if (role == TPDUserRole.INSERV_BROWSE ) {
                // Runs only for INSERV_BROWSE, compared by reference.
                status = super.validateDuplicatedBrowseUser(arrays, domain, role, rdata);
            }
            
            if (status){
                //Check we have not exceeded the maximum number of domains the user can be added to
                long domainCount = 0;
                // The limit for each array comes from MAX_DOMAINS_PER_USER for its UID, where -1
                // means the local default of 32. For example, an array with 32 added domains and a
                // lookup result of -1 gives 32 >= 32, so that array is collected and the add is
                // blocked.
                long maxDomainByUser = MAX_NUMBER_DOMAINS_PER_USER;
                List<TPDStorageArray> arrayWithMaxDomainUser = new ArrayList<TPDStorageArray>();
                for (TPDStorageArray array: arrays){
                    domainCount = getAddedDomainCount(array);
                    try {
                        maxDomainByUser = TPDConstant.MAX_DOMAINS_PER_USER.getValue(array.getUID());
                        if (maxDomainByUser == -1) {
                        	maxDomainByUser = MAX_NUMBER_DOMAINS_PER_USER;
                        }
						if (domainCount >= maxDomainByUser) {
						    arrayWithMaxDomainUser.add(array);
						}
                    } catch(NullPointerException ne) {
                        // A NullPointerException during the lookup is logged, and a non-null array
                        // is then checked against the default of 32.
                        m_logger.error (ne.getMessage());
                        if (array != null) {
                        	maxDomainByUser = MAX_NUMBER_DOMAINS_PER_USER;
                        	if (domainCount >= maxDomainByUser) {
    						    arrayWithMaxDomainUser.add(array);
    						}
                        }
                    }
                }
                
                // One error dialog lists every array that is at its limit, together with the user
                // name taken from the "name" entry of all pages' data.
                if (!arrayWithMaxDomainUser.isEmpty()){
                    Map map    = getAllPagesDataMap();
                    String str = SmUtils.getNameId(arrayWithMaxDomainUser); 
                    TPDMessageDialog dlg = new TPDMessageDialog(SmGUI.getInstance(), "common.error", 
                            "domain.maxPerUser.message", (String) map.get("name"), 
                            maxDomainByUser, str);
                    dlg.showErrorDialog();
                    return;
                }
                
                // add to table
                List<TPDBaseObject> data = super.addDomain();
                m_privilegeTable.setDataModel(new SmUserPrivilegeDataModel(data));
                // Add stays disabled after a successful add until renderingPage or a remove
                // recomputes it through validateAddButton.
                m_addButton.setEnabled(false);                
            }
        } else if (actionCommand.equals("button.remove")) {
            // remove the selected items.
            List<TPDBaseObject> data = super.removeDomain();
            m_addButton.setEnabled(validateAddButton());
            m_privilegeTable.setDataModel(new SmUserPrivilegeDataModel(data));
        }
    }

    /**
     * Return the help closure key
     * @return <code>String</code> help id
     */
    @Override
    public String getHelpTopic () {
        // Help topic key returned to the wizard's help lookup.
        return "Creating_Users_Step2_authorization";
    }
    
}
