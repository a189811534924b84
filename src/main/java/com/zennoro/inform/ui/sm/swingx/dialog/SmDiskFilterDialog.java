package com.zennoro.inform.ui.sm.swingx.dialog;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDDevSpeed;
import com.zennoro.inform.data.base.TPDDevType;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.util.SmFilterUtil;
import com.zennoro.inform.ui.swingx.dialog.TPDMessageDialog;
import com.zennoro.inform.ui.swingx.dialog.TPDTableFilterDialog;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.util.TPDFilterCriteria;
import com.zennoro.inform.ui.swingx.util.TPDOperator;
import com.zennoro.inform.util.TPDI18N;

import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;

import org.apache.log4j.Logger;

public class SmDiskFilterDialog extends TPDTableFilterDialog {
    /**
     * Logger
     */
    private static final Logger m_logger = Logger.getLogger(SmDiskFilterDialog.class);

    /**
     * Every prefix ends in a space. getFilter appends a space before its lookup, so the map keys
     * must keep it.
     */
    public static final String CLI_DISK_ID = "-dk ";
    public static final String CLI_CAGE = "-cg ";
    public static final String CLI_MAG = "-mg ";
    public static final String CLI_POSITION = "-pn ";
    public static final String CLI_DEV_TYPE = "-devtype ";
    public static final String CLI_RPM = "-rpm ";
    public static final String CLI_NODE = "-nd ";
    public static final String CLI_SLOT = "-st ";
    public static final String CLI_PORT = "-pt ";
    public static final String CLI_DEV_ID = "-devid ";
    public static final String CLI_CHUNK_GT = "-tc_gt ";
    public static final String CLI_CHUNK_LT = "-tc_lt ";
    public static final String CLI_FREE_GT = "-fc_gt ";
    public static final String CLI_FREE_LT = "-fc_lt ";

    /**
     * Declaration order matters: initProperties offers the constants from ID to FREE_CHUNKLETS by
     * ordinal, and valueOf(int) indexes values().
     */
    public enum TPDDiskFilter {

        ID("common.label.id", CLI_DISK_ID), CAGE("common.label.cage", CLI_CAGE), MAG(
                "common.label.mag", CLI_MAG), POSITION("diskFilter.label.magPosition", CLI_POSITION), DEVICE_TYPE(
                "common.label.deviceType", CLI_DEV_TYPE), DEVICE_SPEED("common.label.deviceSpeed",
                CLI_RPM), NODE("common.label.node", CLI_NODE), SLOT("common.label.slot", CLI_SLOT), PORT(
                "diskFilter.label.slotPort", CLI_PORT), DEVICE_ID("common.label.deviceId",
                CLI_DEV_ID), CHUNKLETS("diskFilter.label.chunklets", null), FREE_CHUNKLETS(
                "diskFilter.label.freeChunklets", null);

        private String m_displayName = null;
        private String m_cli = null;

        TPDDiskFilter(String displayKey, String cli) {
            // The display name is also the table column name that getUniqueValues looks up, so it
            // must match the column header text.
            m_displayName = TPDI18N.getString(displayKey);
            m_cli = cli;
        }

        @Override
        public String toString() {
            return m_displayName;
        }

        public String getCliPattern() {
            return m_cli;
        }

        /**
         * Only the two chunklet filters have operator-dependent prefixes. Every other combination,
         * including EQUAL on chunklets, returns "" rather than null.
         */
        public String getCliPattern(TPDOperator op) {

            if (CHUNKLETS.equals(this)) {
                if (TPDOperator.GT.equals(op)) {
                    return CLI_CHUNK_GT;
                }
                if (TPDOperator.LT.equals(op)) {
                    return CLI_CHUNK_LT;
                }
            } else if (FREE_CHUNKLETS.equals(this)) {
                if (TPDOperator.GT.equals(op)) {
                    return CLI_FREE_GT;
                }
                if (TPDOperator.LT.equals(op)) {
                    return CLI_FREE_LT;
                }
            }

            return "";
        }

        /**
         * Throws ArrayIndexOutOfBoundsException for an ordinal outside 0..11.
         */
        public static TPDDiskFilter valueOf(int ordinal) {
            return values()[ordinal];
        }

        public static TPDDiskFilter getFilter(String cliFilterString) {
            if (cliFilterString == null) {
                return null;
            }
            // The argument is expected without the trailing space: "-cg" finds CAGE under the key
            // "-cg ". The chunklet prefixes are not in the map, so they fall back to a substring
            // test, and "-tc_gt" gives CHUNKLETS.
            TPDDiskFilter filter = m_filtersByString.get(cliFilterString + " ");
            if (filter == null) {
                if (CLI_CHUNK_LT.contains(cliFilterString)
                        || CLI_CHUNK_GT.contains(cliFilterString)) {
                    filter = CHUNKLETS;
                } else if (CLI_FREE_LT.contains(cliFilterString)
                        || CLI_FREE_GT.contains(cliFilterString)) {
                    filter = FREE_CHUNKLETS;
                }
            }
            return filter;
        }
    }

    private static HashMap<TPDDiskFilter, List<TPDOperator>> m_opsByProperty = null;
    private static HashMap<String, TPDDiskFilter> m_filtersByString = null;

    static {
        // Arrays.asList returns fixed-size lists, and each one is shared by several properties. Do
        // not modify them.
        List<TPDOperator> equalInRange = Arrays.asList(new TPDOperator[] { TPDOperator.EQUAL,
                TPDOperator.IN_RANGE });

        List<TPDOperator> ltgt = Arrays.asList(new TPDOperator[] { TPDOperator.LT, TPDOperator.GT });

        List<TPDOperator> equal = Arrays.asList(new TPDOperator[] { TPDOperator.EQUAL });

        m_opsByProperty = new HashMap<TPDDiskFilter, List<TPDOperator>>();
        m_opsByProperty.put(TPDDiskFilter.ID, equalInRange);
        m_opsByProperty.put(TPDDiskFilter.CAGE, equalInRange);
        m_opsByProperty.put(TPDDiskFilter.MAG, equalInRange);
        m_opsByProperty.put(TPDDiskFilter.POSITION, equalInRange);
        m_opsByProperty.put(TPDDiskFilter.DEVICE_TYPE, equal);
        m_opsByProperty.put(TPDDiskFilter.DEVICE_SPEED, equal);
        m_opsByProperty.put(TPDDiskFilter.NODE, equalInRange);
        m_opsByProperty.put(TPDDiskFilter.SLOT, equalInRange);
        m_opsByProperty.put(TPDDiskFilter.PORT, equalInRange);
        m_opsByProperty.put(TPDDiskFilter.DEVICE_ID, equal);
        m_opsByProperty.put(TPDDiskFilter.CHUNKLETS, ltgt);
        m_opsByProperty.put(TPDDiskFilter.FREE_CHUNKLETS, ltgt);

        // This is used for creating filter to set in term of the CLI output string.
        m_filtersByString = new HashMap<String, TPDDiskFilter>();
        // CHUNKLETS and FREE_CHUNKLETS get no entry here; getFilter resolves them by substring.
        m_filtersByString.put(SmDiskFilterDialog.CLI_DISK_ID, TPDDiskFilter.ID);
        m_filtersByString.put(SmDiskFilterDialog.CLI_CAGE, TPDDiskFilter.CAGE);
        m_filtersByString.put(SmDiskFilterDialog.CLI_MAG, TPDDiskFilter.MAG);
        m_filtersByString.put(SmDiskFilterDialog.CLI_POSITION, TPDDiskFilter.POSITION);
        m_filtersByString.put(SmDiskFilterDialog.CLI_DEV_TYPE, TPDDiskFilter.DEVICE_TYPE);
        m_filtersByString.put(SmDiskFilterDialog.CLI_RPM, TPDDiskFilter.DEVICE_SPEED);
        m_filtersByString.put(SmDiskFilterDialog.CLI_NODE, TPDDiskFilter.NODE);
        m_filtersByString.put(SmDiskFilterDialog.CLI_SLOT, TPDDiskFilter.SLOT);
        m_filtersByString.put(SmDiskFilterDialog.CLI_PORT, TPDDiskFilter.PORT);
        m_filtersByString.put(SmDiskFilterDialog.CLI_DEV_ID, TPDDiskFilter.DEVICE_ID);
    }

    /**
     * Set by addNewItem. applyFilter groups the loose criteria only when this is set.
     */
    private boolean m_newCriteriaAdded = false;

    /**
     * Constructor
     * 
     * @param table
     *            The table to filter
     * @param storageArray
     *            The storage array the disks belong to
     */
    public SmDiskFilterDialog(TPDTable table, TPDStorageArray storageArray) {
        super(table, "common.label.diskFilter", true, storageArray);
    }

    @Override
    protected void initData() {
        super.initData();

        // With no existing filter, the box starts checked and locked. With a filter, it starts
        // unchecked and can be toggled.
        m_newPatternCheckBox.setEnabled(m_table.getFilterCriteria() != null);
        m_newPatternCheckBox.setSelected(m_table.getFilterCriteria() == null);
    }

    @Override
    protected JPanel createDialogComponent() {
        JPanel panel = super.createDialogComponent();

        // Disable unnecessary items
        m_andOrPanel.setVisible(false);
        m_andRadio.setEnabled(false);
        m_orRadio.setEnabled(false);
        m_negateButton.setVisible(false);
        m_groupButton.setVisible(false);
        m_unGroupButton.setVisible(false);
        m_startValueCombo.setEditable(false);
        m_endValueCombo.setEditable(false);

        // The radios are hidden and disabled, so their selection is driven only by the new-pattern
        // box.
        m_andRadio.setSelected(true);
        m_newPatternCheckBox.setVisible(true);
        m_newPatternCheckBox.addItemListener(this);
        m_criteriaList.getModel().addListDataListener(this);

        return panel;
    }

    @Override
    protected void initProperties() {

        // Relies on ID being declared first and FREE_CHUNKLETS last. A constant declared outside
        // that range would never be offered.
        int start = TPDDiskFilter.ID.ordinal();
        int end = TPDDiskFilter.FREE_CHUNKLETS.ordinal();

        for (int i = start; i <= end; i++) {
            m_propertyCombo.addItem(TPDDiskFilter.valueOf(i));
        }
    }

    @Override
    protected void initOperators() {
        TPDDiskFilter selected = (TPDDiskFilter) m_propertyCombo.getSelectedItem();

        if (selected == null) {
            return;
        }

        // Cleared only after a property is known, so a null selection keeps the previous
        // operators.
        m_opCombo.removeAllItems();
        List<TPDOperator> ops = m_opsByProperty.get(selected);

        if (ops == null) {
            return;
        }

        for (TPDOperator op : ops) {
            m_opCombo.addItem(op);
        }

        // A range can be entered only for properties that allow IN_RANGE.
        m_rangeCheckBox.setEnabled(ops.contains(TPDOperator.IN_RANGE));
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        super.itemStateChanged(e);

        Object source = e.getSource();
        if (source.equals(m_propertyCombo)) {
            initOperators();
        } else if (source.equals(m_newPatternCheckBox)) {
            // OR is chosen only when starting a new pattern after existing criteria. Start values
            // are refreshed because type and speed values are narrowed only while the box is
            // unchecked.
            m_orRadio.setSelected(m_newPatternCheckBox.isSelected()
                    && (m_criteriaList.getModel().getSize() != 0));
            m_andRadio.setSelected(!m_newPatternCheckBox.isSelected());
            updateStartValues();
        }
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        super.contentsChanged(e);
        // An empty list forces a new pattern and locks the box. A non-empty list unlocks it but
        // unchecks it.
        m_newPatternCheckBox.setSelected(m_criteriaList.getModel().getSize() == 0);
        m_newPatternCheckBox.setEnabled(m_criteriaList.getModel().getSize() != 0);
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        super.intervalRemoved(e);
        m_newPatternCheckBox.setSelected(m_criteriaList.getModel().getSize() == 0);
        m_newPatternCheckBox.setEnabled(m_criteriaList.getModel().getSize() != 0);
    }

    @Override
    protected void addNewItem(TPDFilterCriteria criteria) {

        // The list model must be a DefaultListModel; any other model fails this cast.
        DefaultListModel m = (DefaultListModel) m_criteriaList.getModel();
        int size = m.getSize();

        /*
         * Loose criteria are the items at the end of the list after the last "or" item.
         * 
         * For a new pattern, the loose criteria are put into a group before the new criteria is added. Otherwise the
         * new criteria is added to an existing group or to the end of the list.
         */

        if (size > 0) {

            // This means the user wants to add another none-group criteria to the list
            // Put the criteria at the end of the list
            if (m_newPatternCheckBox.isSelected()) {
                // A checked but disabled box just appends, leaving the existing criteria
                // ungrouped.
                if (m_newPatternCheckBox.isEnabled()) {
                    // Add the loose criteria in one group and associate it with the new patten
                    groupLooseCriteria();
                }
                m.addElement(criteria);
            } else {
                // This means that the user wants to add a new criteria to the grouped or ungrouped list
                // Don't add the new criteria until the list is searched for the same criteria
                List<TPDFilterCriteria> list = findLooseCriteria();

                // Null means the criteria was rejected. Null is not FALSE, so the criteria is
                // dropped instead of appended, yet the steps below still run.
                if (Boolean.FALSE.equals(addToExistingGroup(criteria, list))) {
                    // Add the criteria at the end of the list
                    m.add(m.getSize(), criteria);
                }
            }
        } else {
            m.add(m.getSize(), criteria);
        }

        m_criteriaList.repaint();
        // After any addition, the next criteria defaults to joining the current pattern.
        m_andRadio.setSelected(true);
        m_newPatternCheckBox.setSelected(false);
        m_newPatternCheckBox.setEnabled(true);
        m_newCriteriaAdded = true;
    }

    /**
     * If the same property has already been selected, the new value can be added to a group. Note: If it isn't a group,
     * then a new group will be created and added to the list.
     * 
     * @param criteria
     * @param list
     * @return <code>true</code> if the list was modified, <code>null</code> if the criteria is not allowed
     */
    private Boolean addToExistingGroup(TPDFilterCriteria criteria, List<TPDFilterCriteria> list) {

        DefaultListModel m = (DefaultListModel) m_criteriaList.getModel();
        int size = list.size();
        // Boxed so that null can signal a rejected device type or speed criteria.
        Boolean listModified = false;
        Object property = criteria.getProperty();
        // find the same property, but only in the loose objects
        // If one is found, the new criteria can be added to a group
        // If a group or property is exists, set the criteria operator to "or" and add it to a
        // group list.
        // Otherwise, a new group will be created.
        for (int i = size - 1; i >= 0; i--) {
            TPDFilterCriteria item = list.get(i);

            // The property is already a group
            if (item.isGroupCriteria()) {
                if (SmFilterUtil.isAllSameProperty(criteria, item.getCriteriaList())) {

                    // Service Management -- don't allow for these items
                    if (TPDDiskFilter.DEVICE_TYPE.equals(property)
                            || TPDDiskFilter.DEVICE_SPEED.equals(property)) {
                        // Device type and speed may appear only once per pattern; a second value
                        // is refused with a message.
                        TPDMessageDialog dialog = new TPDMessageDialog(this,
                                "diskFilter.message.oneCriteria", "common.label.diskFilter"); //$NON-NLS-1$ //$NON-NLS-2$
                        dialog.showInformationDialog();
                        return null;
                    }

                    // List is already a group so add the object to this group.
                    criteria.setCriteriaOperator(TPDOperator.OR);
                    // The group object is changed in place, so the model needs no replacement.
                    item.addToGroup(criteria);
                    listModified = true;
                    // Added the criteria object to a list (item) so exit the loop
                    break;
                }

                // Search the criteria inside the group
                listModified = addToExistingGroup(criteria, item.getCriteriaList());
                if (!Boolean.FALSE.equals(listModified)) {
                    break;
                }
            }
            // If the property is equal, then a new group needs to be created with the existing
            // property and the new criteria object.
            // The new group replaces the existing criteria.
            else if (item.getProperty().equals(property)) {

                // Service Management -- don't allow for these items
                if ((TPDDiskFilter.DEVICE_TYPE.equals(property) || TPDDiskFilter.DEVICE_SPEED
                        .equals(property))) {
                    TPDMessageDialog dialog = new TPDMessageDialog(this,
                            "diskFilter.message.oneCriteria", "common.label.diskFilter"); //$NON-NLS-1$ //$NON-NLS-2$
                    dialog.showInformationDialog();
                    return null;
                }

                criteria.setCriteriaOperator(TPDOperator.OR);
                // Create a new group and add both the new criteria and the item
                // The group criteria uses the operator of the item
                List<TPDFilterCriteria> newList = new ArrayList<TPDFilterCriteria>();
                newList.add(item); // add the old item to the new list (group)
                newList.add(criteria); // add the new criteria to the list (group)
                // The group keeps the old item's operator, so its link to the criteria before it
                // is unchanged; the new criteria joins with OR. For example, cage=1 (AND) plus
                // cage=2 becomes group(cage=1, OR cage=2) with AND.
                TPDFilterCriteria newItem = new TPDFilterCriteria(newList, null, null, null, item
                        .getCriteriaOperator(), null);

                // Now remove the old criteria and put the new group in it's place
                list.remove(item);
                list.add(i, newItem);

                // remove the item from the UI list and replace it with the new group
                int index = m.indexOf(item);
                if (index != -1) {
                    // In the model the group takes the item's place, as it takes position i in
                    // `list`.
                    m.set(index, newItem);
                }
                listModified = true;
                break;
            }

            // Stop searching at an item with the "or" operator.
            if (TPDOperator.OR.equals(item.getCriteriaOperator())) {
                break;
            }
        }

        return listModified;
    }

    private void groupLooseCriteria() {
        DefaultListModel m = (DefaultListModel) m_criteriaList.getModel();
        int size = m.getSize();

        // Callers ensure the model is non-empty, since size 0 would make get(-1) throw.
        TPDFilterCriteria lastItem = (TPDFilterCriteria) m.get(size - 1);

        // A last item with OR starts the pattern alone, so only that item is wrapped; an existing
        // group is left as it is.
        if (lastItem.getCriteriaOperator().equals(TPDOperator.OR)) {
            // Convert the last criteria to a group
            if (!lastItem.isGroupCriteria()) {
                // create an group object with the last item in the list
                List<TPDFilterCriteria> newList = new ArrayList<TPDFilterCriteria>();
                newList.add(lastItem); // add the last item to the group
                TPDFilterCriteria newItem = new TPDFilterCriteria(newList, null, null, null,
                        TPDOperator.OR, null);
                m.removeElement(lastItem);
                m.addElement(newItem);
            }
            return;
        } else {
            // Remove loose criteria and put them in a group
            List<TPDFilterCriteria> list = findLooseCriteria();
            if (!list.isEmpty()) {
                for (TPDFilterCriteria item : list) {
                    m.removeElement(item);
                }

                // The loose items move to the end as one group with OR.
                m.addElement(new TPDFilterCriteria(list, null, null, null, TPDOperator.OR, null));
            }
        }
    }

    /**
     * Return a list of items from the end of the list back to the last item with the operator "or"
     * 
     * @return
     */
    private List<TPDFilterCriteria> findLooseCriteria() {

        DefaultListModel m = (DefaultListModel) m_criteriaList.getModel();
        int size = m.getSize();

        List<TPDFilterCriteria> list = new ArrayList<TPDFilterCriteria>();

        // For example, operators [AND, OR, AND, AND] give items 1..3, which includes the OR item.
        // If the last item is OR, or no OR exists, start stays at size-1 and the whole list is
        // returned. An empty model returns an empty list.
        int start = size - 1;
        for (int i = size - 1; i >= 0; i--) {
            TPDFilterCriteria item = (TPDFilterCriteria) m.get(i);
            if (item.getCriteriaOperator().equals(TPDOperator.OR)) {
                start = i;
                break;
            }
        }

        // If no "or" item was found before the last item, all criteria are taken
        if (start == size - 1) {
            for (int i = 0; i < size; i++) {
                list.add((TPDFilterCriteria) m.get(i));
            }

            return list;
        }

        // Otherwise, take the items from the last "or" item to the end
        for (int i = size - 1; i >= start; i--) {
            TPDFilterCriteria item = (TPDFilterCriteria) m.get(i);
            list.add(0, item);
        }

        return list;
    }

    @Override
    protected void updateStartValues() {

        // The old selection is restored after refilling. A non-editable JComboBox ignores a value
        // no longer in the list and keeps the first item added.
        Object o = m_startValueCombo.getSelectedItem();
        m_startValueCombo.removeAllItems();
        List<Object> uniqueValues = getUniqueValues((TPDDiskFilter) m_propertyCombo
                .getSelectedItem());
        for (Object obj : uniqueValues) {
            m_startValueCombo.addItem(obj);
        }

        if (o != null) {
            m_startValueCombo.setSelectedItem(o);
        }
    }

    protected List<Object> getUniqueValues(TPDDiskFilter property) {
        List<Object> result = null;
        TPDTableModel tableModel = this.m_table.getModel();

        // The column is found by display name, i.e. TPDDiskFilter.toString().
        int column = tableModel.getColumnIndex(property.toString());

        List<Object> badValues = null;

        // Excluded values: -1 for disk IDs, TPDI18N.INVALID for other properties, and nothing for
        // device speed.
        if (TPDDiskFilter.ID.equals(property)) {
            badValues = new ArrayList<Object>();
            badValues.add(new Integer(-1));
        } else if (!TPDDiskFilter.DEVICE_SPEED.equals(property)) {
            badValues = new ArrayList<Object>();
            badValues.add(TPDI18N.INVALID);
        }

        result = getUniqueValues(column, badValues);

        // Narrowed only when adding to the current pattern, so an existing type limits the speeds
        // offered and an existing speed limits the types.
        if (!m_newPatternCheckBox.isSelected()
                && (TPDDiskFilter.DEVICE_TYPE.equals(property) || TPDDiskFilter.DEVICE_SPEED
                        .equals(property))) {
            result = filterValues(result, property);
        }

        return result;
    }

    /**
     * Removes the values that are not compatible with an existing device type or device speed criteria: speeds must be
     * available for the existing type, and types must support the existing speed.
     * 
     * @param values
     * @param property
     * @return
     */
    private List<Object> filterValues(List<Object> values, Object property) {
        try {

            if (TPDDiskFilter.DEVICE_SPEED.equals(property)) {
                // Take the existing type, if it exists, and return only the allowed values.
                List<TPDFilterCriteria> list = getCurrentFilterFromList();
                TPDDevType type = findExistingDeviceType(list);
                // Without a storage array or an earlier type criteria, all values are kept.
                if ((m_userObject == null) || (type == null)) {
                    return values;
                }

                List<TPDDevSpeed> speeds = ((TPDStorageArray) m_userObject)
                        .getAvailableDevSpeeds(type);
                // Removing from the end keeps the indices still to be visited valid.
                int start = values.size() - 1;
                // Since we will be removing items from the list, start at the end
                for (int i = start; i >= 0; i--) {
                    if (!speeds.contains(values.get(i))) {
                        values.remove(i);
                    }
                }

            } else if (TPDDiskFilter.DEVICE_TYPE.equals(property)) {
                // Get the existing Speed from the list
                List<TPDFilterCriteria> list = getCurrentFilterFromList();

                TPDDevSpeed speed = findExistingDeviceSpeed(list);

                if ((m_userObject == null) || (speed == null)) {
                    return values;
                }

                int start = values.size() - 1;
                // Remove any type that isn't compatible with the speed
                for (int i = start; i >= 0; i--) {
                    // Every value for DEVICE_TYPE must be a TPDDevType, or this cast throws.
                    TPDDevType type = (TPDDevType) values.get(i);
                    List<TPDDevSpeed> speeds = ((TPDStorageArray) m_userObject)
                            .getAvailableDevSpeeds(type);

                    if (!speeds.contains(speed)) {
                        values.remove(i);
                    }
                }

            }
        } catch (TPDException e) {
            // On failure the exception is handled and the values come back filtered only as far as
            // the loop got.
            this.m_exHandler.handleTPDException(m_logger, e);
        }

        return values;
    }

    /**
     * Find the device type of the last device type criteria in the list, searching the last group found.
     * 
     * @param list
     * @return
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private TPDDevType findExistingDeviceType(List<TPDFilterCriteria> list) {
        // Scans from the end and stops at the first group met, returning that group's result even
        // if null. A type criteria before that group is not seen.
        TPDDevType type = null;

        if (list != null) {
            int start = list.size() - 1;
            for (int i = start; i >= 0; i--) {
                TPDFilterCriteria criteria = list.get(i);
                Object property = criteria.getProperty();

                // the property is a list so check it first
                if (property instanceof List) {
                    type = findExistingDeviceType((List) property);
                    break;
                }

                if (TPDDiskFilter.DEVICE_TYPE.equals(property)) {
                    type = (TPDDevType) criteria.getStartValue();
                    break;
                }
            }
        }

        return type;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private TPDDevSpeed findExistingDeviceSpeed(List<TPDFilterCriteria> list) {
        TPDDevSpeed speed = null;
        // Same scan as findExistingDeviceType: the first group met from the end decides the
        // result.
        if (list != null) {
            int start = list.size() - 1;
            for (int i = start; i >= 0; i--) {
                TPDFilterCriteria criteria = list.get(i);
                Object property = criteria.getProperty();
                if (property instanceof List) {
                    speed = findExistingDeviceSpeed((List) property);
                    break;
                }
                if (TPDDiskFilter.DEVICE_SPEED.equals(property)) {
                    speed = (TPDDevSpeed) criteria.getStartValue();
                    break;
                }
            }
        }
        return speed;
    }

    @Override
    protected void applyFilter() {
        // If new criteria were added, group the loose criteria before applying the filter
        if (m_newCriteriaAdded && (m_criteriaList.getModel().getSize() > 1)) {
            groupLooseCriteria();
        }

        super.applyFilter();
    }

}
