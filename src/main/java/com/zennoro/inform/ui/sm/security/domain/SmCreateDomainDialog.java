/*
 * Builds a dialog that queues domains for several storage arrays at once and then creates them
 * through the user manager. Component setup in initComponents and createDialogComponent drops
 * arrays whose license lacks domain support, and the constructor then preselects the caller's
 * arrays in the filtered list. The list, name field and comment area feed validateAddButton and
 * validateContents, while Add and Remove rebuild the pending table from the list returned by
 * getTableObjects. The OK button stays enabled only while the table has rows, and vetoOK creates
 * each queued row, keeps the dialog open on any failure and leaves only the failed rows in the
 * table.
 */
package com.zennoro.inform.ui.sm.security.domain;

import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDLicense;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.button.TPDButton;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.layout.TPDLayoutUtil;
import com.zennoro.inform.ui.swingx.panel.TPDButtonPanel;
import com.zennoro.inform.ui.swingx.panel.TPDComponentPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextArea;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.ui.swingx.util.TPDBorderUtil;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * Domain Create Dialog
 * 
 */
public class SmCreateDomainDialog extends TPDDialog implements ActionListener, DocumentListener {

    /**
     * Logs user-manager failures from the domain-count lookup and, at debug level, from the name
     * lookup in verifyDomainName.
     */
    private static Logger m_logger = Logger.getLogger(SmCreateDomainDialog.class);

    /**
     * Upper bound on comment length checked in validateContents; it matches the ANY_511 document
     * filter on the comment area.
     */
    protected static final int MAX_COMMENTS_LEN = 511;

    /**
     * Max Domain Name length.
     */
    protected static int MAX_DOMAIN_NAME = 31;

    protected JLabel m_domainLabel;

    /**
     * Comments label
     */
    protected JLabel m_commentLabel;

    /**
     * Array label.
     */
    protected JLabel m_arrayLabel;

    /**
     * Storage arrays.
     */
    protected TPDStorageArray[] m_arrays;

    /**
     * Positions of the caller's preselected arrays inside the filtered list, used only by the
     * constructor to restore the selection.
     */
    protected int[] m_arraySelectedIndice;

    /**
     * Array combo box.
     */
    protected TPDComboBox m_arrayCombo;

    protected TPDTextField m_domainTextField;

    /**
     * Table of domains to create.
     */
    protected TPDTable m_privilegeTable;

    protected JButton m_addButton;

    protected JButton m_removeButton;

    protected JList m_systemList;

    protected TPDTextArea m_commentArea;

    protected boolean m_initialized = false;

    protected static final int LENGTH = 15;

    /**
     * Fallback limit shown in the limit error message when an array reports its maximum domain
     * count as -1.
     */
    protected final static long MAX_DOMAIN_PER_SYSTEM = 2048;

    /**
     * Assigned in initComponents and used later for the name-conflict lookups and the final
     * createDomain calls.
     */
    protected TPDUserManagerIfc m_userManager;

    /**
     * Localized reserved name; validateContents rejects a typed name whose lower-case form equals
     * it.
     */
    private String domainAllName = TPDI18N.getString("common.label.domainAll");

    /**
     * Create Domain Dialog.
     * 
     * @param parent
     *            - Parent Component
     * @param title
     *            - Dialog title
     * @param modal
     *            - True if the dialog is modal.
     * @param userObject
     *            - List of available storage arrays
     * @param selectedArrays
     *            - User selected storage arrays
     */
    public SmCreateDomainDialog(Component parent, String title, boolean modal, Object userObject,
            List<TPDStorageArray> selectedArrays) {
        super(parent, title, modal, userObject);
        // This is the same list that initComponents pruned of unlicensed arrays, so indexOf yields
        // positions that match m_arrays and the JList built from it.
        List<TPDStorageArray> arrays = (List<TPDStorageArray>) m_userObject;
        if (selectedArrays != null && !selectedArrays.isEmpty()) {
            m_arraySelectedIndice = new int[selectedArrays.size()];
            int i = 0;
            for (TPDStorageArray ar : selectedArrays) {
                m_arraySelectedIndice[i] = arrays.indexOf(ar);
                i++;
            }
        }
        // m_arrays is only ever assigned in initComponents, so this branch runs only after the
        // component panel has been built during super(); when nothing was preselected, a lone
        // array is selected automatically.
        if (m_arrays != null && m_arrays.length > 0) {
            if (m_arraySelectedIndice != null && m_arraySelectedIndice.length > 0) {
                m_systemList.setSelectedIndices(m_arraySelectedIndice);
            } else {
                if (m_arrays.length == 1) {
                    m_systemList.setSelectedIndex(0);
                }
            }
        }
        // Error panel creation and the first OK-state update follow the selection so they see the
        // preselected arrays.
        createErrorPanel();
        updateOKButton();
    }

    /**
     * Initialize dialog components.
     */
    private void initComponents() {
        // The filter below removes unlicensed arrays from this list in place, so the caller's list
        // is shrunk as well.
        List<TPDStorageArray> arrays = (List<TPDStorageArray>) m_userObject;
        m_userManager = m_gui.getUserManager();
        if (arrays == null || arrays.isEmpty()) {
            m_arrays = null;
        } else {
            List<TPDStorageArray> notAllowed = new ArrayList<TPDStorageArray>();
            for (TPDStorageArray array : arrays) {
                TPDLicense license = array.getLicense();
                // An array with no license, or with a license that has domains disabled, is
                // collected as not allowed and never appears in the system list.
                if (license != null && license.isDomainsEnabled()) {
                    continue;
                } else {
                    notAllowed.add(array);
                }
            }
            if (!notAllowed.isEmpty()) {
                for (TPDStorageArray array : notAllowed) {
                    arrays.remove(array);
                }
            }
            // An empty result after filtering yields a zero-length array rather than null, which
            // leaves the system list empty.
            m_arrays = new TPDStorageArray[arrays.size()];
            arrays.toArray(m_arrays);
        }
        // Shared by the name field and the comment area: releasing Enter triggers Add, but only
        // while the Add button is enabled, so invalid input is never queued this way.
        KeyListener keyListener = new KeyAdapter() {
            public void keyReleased(KeyEvent keyevent) {
                Object obj = keyevent.getSource();
                if ((obj instanceof TPDTextField || obj instanceof TPDTextArea)
                        && keyevent.getKeyCode() == KeyEvent.VK_ENTER && m_addButton.isEnabled()) {
                    m_addButton.doClick();
                }
            }
        };
        m_domainLabel = new JLabel(TPDI18N.getString("common.label.domainName"));
        // The regex filter limits typing to valid domain-name characters of at most 31, matching
        // the 31 visible columns.
        m_domainTextField = new TPDTextField(TPDRegexDocumentFilter.DOMAIN_NAME_31);
        m_domainTextField.setColumns(31);
        m_domainTextField.getDocument().addDocumentListener(this);
        m_domainTextField.setActionCommand("domain.name");
        m_domainTextField.addKeyListener(keyListener);
        m_domainLabel.setLabelFor(m_domainTextField);
        m_addButton = new TPDButton("common.button.add");
        m_addButton.setActionCommand("common.button.add");
        m_addButton.addActionListener(this);
        m_addButton.setEnabled(false);
        m_removeButton = new TPDButton("common.button.remove");
        m_removeButton.setActionCommand("common.button.remove");
        m_removeButton.addActionListener(this);
        m_removeButton.setEnabled(false);
        m_commentLabel = new JLabel(TPDI18N.getString("common.label.comments"));
        // Comments are limited by the ANY_511 filter and shown five rows by 32 columns, wrapping
        // at word boundaries.
        m_commentArea = new TPDTextArea(TPDRegexDocumentFilter.ANY_511, 5, 32);
        m_commentArea.setFont(m_domainTextField.getFont());
        m_commentArea.setLineWrap(true);
        m_commentArea.setWrapStyleWord(true);
        m_commentArea.getDocument().addDocumentListener(this);
        m_commentArea.addKeyListener(keyListener);
        m_commentLabel.setLabelFor(m_commentArea);

        // With no licensed arrays the list is created empty, and the user cannot select a system.
        if (m_arrays == null) {
            m_systemList = new JList();
        } else {
            m_systemList = new JList(m_arrays);
        }
        m_systemList.setCellRenderer(new SmSystemNameListRenderer());

        m_systemList.setVisibleRowCount(5);
        // Each selection change first recomputes Add, then for a non-empty selection reloads the
        // name length limit from the first selected array and unlocks the input fields, and last
        // ties OK to the row count.
        m_systemList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                m_addButton.setEnabled(validateAddButton());
                if (m_systemList.getSelectedIndex() >= 0) {
                    Object obj = m_systemList.getSelectedValue();
                    if (obj != null) {
                        // MAX_DOMAIN_NAME is looked up per array UID, so the name length limit
                        // follows the first selected system.
                        MAX_DOMAIN_NAME = (int) TPDConstant.MAX_DOMAIN_NAME
                                .getValue(((TPDStorageArray) obj).getUID());
                        setComponentEnabled(true);
                    } else {
                        setComponentEnabled(false);
                    }
                    updateOKButton();
                }
                validateOK();
            }
        });

        m_arrayLabel = new JLabel(TPDI18N.getString("common.label.systems"));
        m_arrayLabel.setLabelFor(m_systemList);
    }

    /**
     * Used to keep the name, comments and table locked until a system is chosen;
     * createDialogComponent calls it with false at the end.
     */
    private void setComponentEnabled(boolean enabled) {
        m_commentArea.setEnabled(enabled);
        m_domainTextField.setEnabled(enabled);
        m_privilegeTable.setEnabled(enabled);
    }

    /**
     * Create the domain table.
     * 
     * @return Scroll pane holding the domain table.
     */
    protected TPDScrollPane initTable() {
        // The table starts with a model holding null data and is sorted on its first two columns.
        m_privilegeTable = new TPDTable(new TPDTableModel(new SmDomainCreateDataModel(null)));
        m_privilegeTable.setName("domainTable");
        m_privilegeTable.setInitialSortColumns(new int[] {0, 1});

        // The column is looked up by its localized header text, so this needs the data model to
        // title its comments column with the same resource string.
        TableColumn column = m_privilegeTable.getColumn(TPDI18N.getString("common.label.comments"));
        column.setMinWidth(150);
        m_privilegeTable.setPopupEnabled(false);
        // Remove is enabled only while at least one pending row is selected.
        m_privilegeTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (m_privilegeTable.getSelectedRowCount() > 0) {
                    m_removeButton.setEnabled(true);
                } else {
                    m_removeButton.setEnabled(false);
                }
            }
        });

        TPDScrollPane scrol = new TPDScrollPane(m_privilegeTable);
        scrol.setBorder(TPDBorderUtil.createTitledBorder("domain.new.table"));
        scrol.setAutoscrolls(true);
        return scrol;
    }

    /**
     * Copies the selected pending row back into the comment area, name field and system list so it
     * can be edited and added again; it expects a selected row.
     */
    protected void repopulated() {
        SmDomainObject dObj = (SmDomainObject) m_privilegeTable.getSelectedRowObject();
        m_commentArea.setText(dObj.getDomainObject().getComments());
        m_domainTextField.setText(dObj.getDomain());
        m_systemList.setSelectedValue(dObj.getStorageArrayObject(), true);
    }

    /**
     * Create the Dialog Component panel.
     * 
     * @return Dialog Component JPanel.
     */
    protected JPanel createDialogComponent() {
        // initComponents must run first because everything laid out below is created there.
        initComponents();

        // Creates the domain properties pane on the top
        TPDScrollPane scol = new TPDScrollPane(m_commentArea);
        scol.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        TPDScrollPane systemScrol = new TPDScrollPane(m_systemList);
        JPanel spane = new JPanel(new BorderLayout());
        spane.add(systemScrol, BorderLayout.CENTER);
        spane.setPreferredSize(new Dimension(400, 50));
        // Each inner array is one label and editor pair laid out as a row: systems, domain name,
        // comments.
        JPanel domainInfoPane = new TPDComponentPanel(new JComponent[][] {
                {m_arrayLabel, spane}, {m_domainLabel, m_domainTextField},
                {m_commentLabel, scol}}, true);
        domainInfoPane.setBorder(TPDBorderUtil.createTitledBorder("domain.label.properties"));

        // Grid rows 0, 1 and 2 hold the properties panel, the Add/Remove buttons and the pending
        // table; only the table fills in both directions.
        JPanel panel = new JPanel(new GridBagLayout());
        panel.add(domainInfoPane, TPDLayoutUtil.createGBC(0, 0, 1, 1, 0.5, 0.0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 2, 0), 0, 0));

        JPanel buttonPanel = new TPDButtonPanel(new JButton[] {
                m_addButton, m_removeButton}, 0, false);

        panel.add(buttonPanel, TPDLayoutUtil.createGBC(0, 1, 1, 1, 0.5, 0.0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // Adds the domain table in the middle
        TPDScrollPane tableScrol = initTable();
        tableScrol.setBackground(panel.getBackground());
        // The table gets the properties panel's preferred height and 20 pixels less than its
        // width, so both blocks start at similar sizes.
        tableScrol.setPreferredSize(new Dimension(
                (int) domainInfoPane.getPreferredSize().getWidth() - 20, (int) domainInfoPane
                        .getPreferredSize().getHeight()));
        panel.add(tableScrol, TPDLayoutUtil.createGBC(0, 2, 1, 1, 0.5, 0.0,
                GridBagConstraints.FIRST_LINE_START, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        panel.setBorder(new EmptyBorder(10, 10, 0, 10));
        setComponentEnabled(false);
        return panel;
    }

    /**
     * Returns the rows currently queued in the table, or a new empty list when the model, data
     * model or data is missing; callers add or remove rows in the returned list and then pass it
     * to a new data model.
     */
    protected List<TPDBaseObject> getTableObjects() {
        // Domains already added to the table
        TPDTableModel model = m_privilegeTable.getModel();
        if (model == null) {
            return new ArrayList<TPDBaseObject>();
        }
        TPDDataModel dataModel = model.getDataModel();
        if (dataModel == null) {
            return new ArrayList<TPDBaseObject>();
        }
        List<TPDBaseObject> data = SmSecurityUtil
                .getData((SmDomainCreateDataModel) dataModel);
        if (data == null) {
            return new ArrayList<TPDBaseObject>();
        }
        return data;
    }

    /**
     * Builds a pending domain whose UID is the entered name and whose parent UID is the literal
     * "no parent".
     */
    protected TPDDomain createNewDomainObject(String name, String comments) {
        TPDDomain domain = new TPDDomain();
        domain.setName(name);
        domain.setUID(name);
        domain.setParentUID("no parent");
        domain.setComments(comments);
        return domain;
    }

    /**
     * For each selected array, either queues a row for the domain or records the array as over its
     * limit, and reports every refused array in one error dialog afterwards.
     */
    protected void addData(List<TPDBaseObject> data, Object[] selectedArrays, TPDDomain domain) {
        List<String> failAddedSystems = new ArrayList<String>();
        Map<Long, List<String>> failed = new HashMap<Long, List<String>>();
        if (selectedArrays != null && selectedArrays.length > 0) {
            TPDStorageArray array = null;
            for (Object obj : selectedArrays) {
                array = (TPDStorageArray) obj;
                // The limit check counts rows already in data, so rows added earlier in this same
                // loop count toward later arrays' checks only when they belong to the same array.
                if (isMaxDomainReached(array, data)) {
                    long sysMaxDomain = TPDConstant.MAX_DOMAIN_COUNT.getValue(array.getUID());
                    if (sysMaxDomain == -1) {
                        sysMaxDomain = MAX_DOMAIN_PER_SYSTEM;
                    }
                    // Failed systems are grouped by their limit: if arrays A and B both allow 1024
                    // and C allows 512, the message gets one line for A and B with 1024 and one
                    // for C with 512.
                    Long key = new Long(sysMaxDomain);
                    if (!failed.containsKey(key)) {
                        failAddedSystems = new ArrayList<String>();
                        failAddedSystems.add(array.getName());
                        failed.put(key, failAddedSystems);
                    } else {
                        failAddedSystems = failed.get(key);
                        if (!failAddedSystems.contains(array.getName())) {
                            failAddedSystems.add(array.getName());
                        }
                    }
                } else {
                    // A row for the same array and domain is not added twice; instead the queued
                    // row's comments are replaced with the new ones.
                    SmDomainObject dObj = new SmDomainObject(array, domain, true);
                    if (!data.contains(dObj)) {
                        data.add(dObj);
                    } else {
                        int index = data.indexOf(dObj);
                        SmDomainObject mObj = (SmDomainObject) data.get(index);
                        mObj.getDomainObject().setComments(domain.getComments());
                    }
                }
            }
        }
        // One dialog lists all refused systems, with a line per distinct limit built from the
        // domain.limitMaxDomain.message resource.
        if (!failed.isEmpty()) {
            StringBuilder failedMessage = new StringBuilder();
            for (Map.Entry<Long, List<String>> entry : failed.entrySet()) {
                List<String> systems = entry.getValue();
                failedMessage.append(TPDI18N.format("domain.limitMaxDomain.message", SmUtils
                        .getNameId(systems), entry.getKey().toString()));
            }
            TPDMessageDialog dlg = new TPDMessageDialog(this, "common.error",
                    "domain.addMaxdomain.message", domain.getName(), TPDI18N
                            .getString("domain.new.table"), failedMessage.toString());
            dlg.showErrorDialog();
        }
    }

    /**
     * Returns true only when a name is entered, at least one system is selected, and some selected
     * array either has no queued row for this domain or has one whose comments differ, so Add can
     * also update comments.
     */
    protected boolean validateAddButton() {
        String domainName = m_domainTextField.getText();
        String comments = m_commentArea.getText();
        if (domainName == null || domainName.length() <= 0) {
            return false;
        }
        Object arrays = m_systemList.getSelectedValues();
        if (arrays != null) {
            Object[] arrayObject = (Object[]) arrays;
            if (arrayObject.length == 0) {
                return false;
            }
            TPDDomain domain = null;
            // A name made of spaces only passes the empty check above but leaves domain null here.
            if (domainName != null && domainName.trim().length() > 0) {
                domain = createNewDomainObject(domainName, comments);
            }
            List<TPDBaseObject> data = getTableObjects();
            for (Object obj : arrayObject) {
                SmDomainObject dObj = new SmDomainObject((TPDStorageArray) obj, domain, true);
                if (!data.contains(dObj)) {
                    return true;
                } else {
                    int index = data.indexOf(dObj);
                    SmDomainObject mObj = (SmDomainObject) data.get(index);
                    if (!mObj.sameDomainComments(dObj)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds the array's existing domain count from the user manager to the number of queued rows
     * for the same array and compares the sum with the array's limit; -1 means no limit.
     */
    protected boolean isMaxDomainReached(TPDStorageArray array, List<TPDBaseObject> data) {
        try {
            int maxdomain = m_gui.getUserManager().getDomains(array).size();
            long sysMaxDomain = TPDConstant.MAX_DOMAIN_COUNT.getValue(array.getUID());
            SmDomainObject domainObj = null;
            for (TPDBaseObject obj : data) {
                domainObj = (SmDomainObject) obj;
                if (domainObj.getStorageArrayObject().sameObject(array)) {
                    maxdomain++;
                }
            }
            if (sysMaxDomain == -1) {
                return false;
            }
            // Example: limit 1024, 1020 existing domains and 4 queued rows gives 1024, which is
            // not over the limit, while a fifth queued row gives 1025 and returns true.
            if (maxdomain <= sysMaxDomain) {
                return false;
            }
        } catch (TPDException ne) {
            m_logger.error(ne.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Add the entered domain for the selected systems to the table.
     */
    protected void addDomain() {
        // Works on the list from getTableObjects and then installs it in a fresh data model so the
        // table redraws with the new rows.
        List<TPDBaseObject> data = getTableObjects();
        String domainName = m_domainTextField.getText();
        String comments = m_commentArea.getText();
        TPDDomain domain = null;
        if (domainName != null && domainName.trim().length() > 0) {
            domain = createNewDomainObject(domainName, comments);
        }
        // getSelectedValues returns the selected arrays in list order, and each one gets its own
        // row.
        Object arrays = m_systemList.getSelectedValues();
        if (arrays != null) {
            addData(data, (Object[]) arrays, domain);
        }
        m_addButton.setEnabled(false);
        m_privilegeTable.setDataModel(new SmDomainCreateDataModel(data));
        // OK follows whether anything is queued; clearing the fields afterwards fires document
        // events that recompute the button states.
        m_okButton.setEnabled(data != null && !data.isEmpty());
        m_commentArea.setText("");
        m_domainTextField.setText(null);
    }

    /**
     * Remove selected Domains from the table.
     */
    protected void removeDomain() {
        // Rows are matched by equality against the queued list, so a selected row that is no
        // longer in the list is skipped.
        List<TPDBaseObject> data = getTableObjects();
        List<Object> objs = m_privilegeTable.getSelectedRowObjects();
        if (objs == null || objs.isEmpty()) {
        	return;
        }
        for (Object obj : objs) {
            SmDomainObject pObj = (SmDomainObject) obj;
            if (data.contains(pObj)) {
                data.remove(pObj);
            }
        }
        m_privilegeTable.setDataModel(new SmDomainCreateDataModel(data));
        // Remove stays enabled while rows remain even though the new model has no selection.
        m_removeButton.setEnabled(!data.isEmpty());
        m_okButton.setEnabled(data != null && !data.isEmpty());
    }

    /**
     * Verify if the domain name is already used in the selected systems.
     * @param domainName
     * @return
     */
    protected String verifyDomainName(String domainName) {
        // Checks each selected array on the server and returns the in-use message for the first
        // array that already has a domain of this name.
        Object[] arrayObjects = m_systemList.getSelectedValues();
        if (arrayObjects == null) {
            return null;
        }
        if (domainName != null && !domainName.equals("")) {
            try {
                for (Object array : arrayObjects) {
                    if (m_userManager.getDomain((TPDStorageArray) array, domainName) != null) {
                        return TPDI18N.format("domain.name.beingUsed.message", domainName);
                    }
                }
            } catch (TPDException te) {
                if (m_logger.isDebugEnabled()) {
                    m_logger.debug("Fail to get domain", te);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Validate all input.
     * 
     * @return Error Message; otherwise null if all input is valid.
     */
    protected String validateContents() {
        // Add is recomputed on every validation, and the checks below return the first error in
        // order: no system, no name while the table is empty, the reserved name, a name already in
        // use, too long a name, too long a comment.
        m_addButton.setEnabled(validateAddButton());
        if (m_systemList != null) {
            if (m_systemList.getSelectedIndex() < 0) {
                return TPDI18N.format("common.message.fieldRequired", TPDI18N
                        .getString("common.label.systems"));
            }
        }
        if (m_domainTextField != null) {
            String domainName = getDomainText();
            // An empty name is an error only while nothing is queued, so the user can clear the
            // field and still confirm queued rows.
            if ((domainName == null || domainName.length() == 0) && m_privilegeTable.getRowCount() <= 0) {
                return TPDI18N.format("common.message.fieldRequired", TPDI18N
                        .getString("common.label.domainName"));
            } else if (domainName != null && domainName.toLowerCase().equals(domainAllName)) {
                return TPDI18N.getString("common.message.reserveDomainNameALL");
            } else {
                // The conflict check uses the trimmed name, and a conflict also disables Add.
                String errorMessage = verifyDomainName(domainName.trim());
                if (errorMessage != null) {
                    m_addButton.setEnabled(false);
                    return errorMessage;
                }
            }

            // Compared against the limit loaded from the first selected array; for example a
            // 32-character name fails when that limit is 31.
            if (getDomainText().length() > MAX_DOMAIN_NAME) {
                return TPDI18N.format("domain.name.message.maxlen", MAX_DOMAIN_NAME);
            }
        }

        if (m_commentArea != null) {
            if (m_commentArea.getText().length() > MAX_COMMENTS_LEN) {
                return TPDI18N.format("domain.comments.message.maxlen", MAX_COMMENTS_LEN);
            }
        }
        return null;
    }

    /**
     * Enable the OK button only when the table holds domains.
     */
    protected void validateOK() {
        if (m_privilegeTable != null) {
            m_okButton.setEnabled((m_privilegeTable.getRowCount() > 0));
        }
    }

    /**
     * Trims the name, so "  sales " is checked as "sales".
     */
    protected String getDomainText() {
        return m_domainTextField.getText().trim();
    }

    /**
     * Process the event and update the domain table.
     * 
     * @param e
     *            - User Action event
     */
    public void actionPerformed(ActionEvent e) {

        // Commands are matched on the action command strings set on the Add and Remove buttons in
        // initComponents.
        String actionCommand = e.getActionCommand();
        if (actionCommand.equals("common.button.add")) {
            addDomain();
        } else if (actionCommand.equals("common.button.remove")) {
            removeDomain();
        }
    }

    /**
     * Attribute-only changes don't alter the text, so nothing is revalidated.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    /**
     * validateOK runs last, so after any text change OK is enabled only when the table has rows.
     */
    public void insertUpdate(DocumentEvent e) {
        validateAddButton();
        updateOKButton();
        validateOK();
    }

    public void removeUpdate(DocumentEvent e) {
        validateAddButton();
        updateOKButton();
        validateOK();
    }

    /**
     * Dispose Create Domain Dialog.
     */
    public void dispose() {
        super.dispose();
    }

    /**
     * Help topic key handed to the dialog's help system.
     */
    public String getHelpTopic() {
        return "Creating_Domains";
    }

    /**
     * Keeps the dialog open if any domain failed to be created.
     */
    protected boolean vetoOK() {
        // Returns true when the model or its data is missing as well as when a row failed.
        return createDomain();
    }

    /**
     * Creates each queued row on its array, skips the remaining rows of an array once one fails
     * there, and shows one error dialog for all failures.
     */
    protected boolean createDomain() {
        TPDTableModel model = m_privilegeTable.getModel();
        if (model == null) {
            return true;
        }
        TPDDataModel dataModel = model.getDataModel();
        if (dataModel == null) {
            return true;
        }
        int numArray = 0;
        List<String> arrayNames = new ArrayList<String>();
        SmDomainCreateDataModel smData = (SmDomainCreateDataModel) dataModel;
        List<TPDBaseObject> data = SmSecurityUtil
                .getData((SmDomainCreateDataModel) dataModel);
        if (data != null) {
            // Rows are sorted before creation, so rows are created in that sorted order.
            SmSecurityUtil.sortingData(data);
            TPDStorageArray array = null, prevArray = null;
            for (TPDBaseObject baseArray : data) {
                array = ((SmDomainObject) baseArray).getStorageArrayObject();
                if (prevArray == null || !prevArray.sameObject(array)) {
                    numArray++;
                    prevArray = array;
                }
            }
        }

        String domainName = null;
        String domainNameForMessage = null;
        List<String> failureSystems = new ArrayList<String>();
        List<TPDBaseObject> failureList = new ArrayList<TPDBaseObject>();
        String sysName = null;
        SmDomainObject privObj = null;
        StringBuilder errorMessages = new StringBuilder();
        String prevSysName = null;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            try {
                privObj = (SmDomainObject) data.get(i);
                sysName = privObj.getStorageArrayObject().getName();
                // After an array has failed once, its later rows are not sent but kept in
                // failureList so they stay queued for another try.
                if (!failureSystems.contains(sysName)) {
                    TPDDomain domain = privObj.getDomainObject();
                    domainNameForMessage = domain.getName();
                    // A domain whose ID is -2 is sent with a null name, while its name is still
                    // used in the status text.
                    domainName = (domain.getID() == -2) ? null : domain.getName();
                    String comments = domain.getComments();
                    // Blank comments are sent as null rather than as spaces.
                    if (comments != null && comments.trim().equals("")) {
                        comments = null;
                    }
                    m_userManager.createDomain(privObj.getStorageArrayObject(), domainName, comments);
                    m_gui.setStatusText(TPDI18N.format("common.created.status.message", TPDI18N
                            .getString("common.label.domain"), domainNameForMessage, sysName));
                    if (!arrayNames.contains(sysName)) {
                        arrayNames.add(sysName);
                    }
                } else {
                    failureList.add(privObj);
                }
            } catch (TPDException e) {
                m_gui.setStatusText(TPDI18N.format("common.failedCreate.status.message", TPDI18N
                        .getString("common.label.domain"), domainNameForMessage, sysName));
                errorMessages.append(
                        TPDI18N.format("user.onSystem.message", sysName, e.getMessage()))
                        .append("<p>");
                failureList.add(privObj);
                if (privObj != null && !failureSystems.contains(sysName)) {
                    failureSystems.add(sysName);
                    numArray--;
                }
            }
        }
        if (!failureList.isEmpty()) {
            // With exactly one failing system, the dialog shows the domain and system names left
            // by the last loop iteration together with the collected messages.
            if (failureSystems.size() == 1) {
                m_gui.setStatusText(TPDI18N.format("common.failedCreate.status.message", TPDI18N
                        .getString("common.label.domain"), domainNameForMessage, sysName));

                TPDMessageDialog dlg = new TPDMessageDialog(this, "common.error",
                        "common.message.onSystem", TPDI18N.format("domain.createFail.message",
                                TPDI18N.getString("common.label.domain"), domainNameForMessage),
                        sysName + "<p>" + errorMessages.toString());
                dlg.showErrorDialog();
            } else {
                m_gui.setStatusText(TPDI18N.format(
                        "common.failedMultiCreateOnSystems.status.message", TPDI18N
                                .getString("common.label.domains"), SmUtils
                                .getNameId(failureSystems)));
                TPDMessageDialog dlg = new TPDMessageDialog(this, "common.error",
                        "common.message.onSystems", TPDI18N
                                .getString("domain.partial.creation.message"),
                        SmUtils.getNameId(failureSystems) + "<p>" + errorMessages.toString());
                dlg.showErrorDialog();
            }
            // Only failed and skipped rows stay in the table, so confirming again retries just
            // those while the successful ones are not created twice.
            m_privilegeTable.setDataModel(new SmDomainCreateDataModel(failureList));
        } else {
            // A single successful row already set its own status text in the loop, so only batches
            // of more than one row get a summary for one or several systems.
            if (size > 1) {
                if (arrayNames.size() > 1) {
                    m_gui.setStatusText(TPDI18N
                            .format("common.multiCreatedOnSystems.status.message", TPDI18N
                                    .getString("common.label.domains"), SmUtils.getNameId(arrayNames)));
                } else {
                    m_gui.setStatusText(TPDI18N
                            .format("common.multiCreatedOnSystem.status.message", TPDI18N
                                    .getString("common.label.domains"), SmUtils.getNameId(arrayNames)));
                }
            }
        }
        // True vetoes OK and keeps the dialog open whenever at least one row was not created.
        return !failureList.isEmpty();
    }

    protected void activate() {
        // Puts the initial keyboard focus on Cancel rather than on an input field.
        m_cancelButton.requestFocus();
    }

}
