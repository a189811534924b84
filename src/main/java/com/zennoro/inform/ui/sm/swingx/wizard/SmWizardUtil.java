/*
 * Builds the storage-system and domain choices used by wizard pages. getAvailableSystemList
 * filters every array from the array manager by feature, allowed operation and initial-load state,
 * then sorts the survivors with TPDComparator. createSystemCombo fills a new combo box from that
 * list, and populateDomainComboBox refills a given combo with the editable domains of one array.
 */
package com.zennoro.inform.ui.sm.swingx.wizard;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDFeature;
import com.zennoro.inform.api.TPDNotificationManagerIfc;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.sm.swingx.list.SmSystemNameListRenderer;
import com.zennoro.inform.ui.swingx.combobox.TPDComboBox;
import com.zennoro.inform.ui.swingx.table.TPDComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

import org.apache.log4j.Logger;

public abstract class SmWizardUtil {

    static Logger m_logger = Logger.getLogger(SmWizardUtil.class);

    private static SmGUI m_gui = SmGUI.getInstance();

    private static TPDApi m_api = m_gui.getTPDApi();

    /** PUBLIC METHODS **/

    public static TPDComboBox createSystemCombo(TPDNotificationManagerIfc notifManager, TPDOperation operation) {

        // With no feature given, only the operation check decides which arrays appear.
        return createSystemCombo(notifManager, null, operation);
    }

    public static TPDComboBox createSystemCombo(TPDNotificationManagerIfc notifManager, TPDFeature feature,
            TPDOperation operation) {
        TPDComboBox comboBox = new TPDComboBox();
        comboBox.setRenderer(new SmSystemNameListRenderer());

        List<TPDBaseObject> storageArrays = getAvailableSystemList(notifManager, feature, operation);

        for (TPDBaseObject array : storageArrays) {
            // Entries were already cast to TPDStorageArray when added to the list, so this cast
            // holds.
            comboBox.addItem(((TPDStorageArray) array));
        }

        return comboBox;
    }

    public static List<TPDBaseObject> getAvailableSystemList(TPDNotificationManagerIfc notifManager,
            TPDFeature feature, TPDOperation operation) {
        List<TPDBaseObject> avSystem = null;
        try {
            List<TPDBaseObject> storageArrays = m_gui.getArrayManager().getAllArrays();

            avSystem = new ArrayList<TPDBaseObject>(storageArrays.size());

            for (TPDBaseObject array : storageArrays) {
                // With a feature, an array needs that feature enabled; if an operation is also
                // given, it must be allowed and the array's initial data load must be complete. An
                // enabled array whose load is unfinished is therefore kept only when operation is
                // null. Without a feature, only the operation permission counts, and a null
                // operation admits every array.
                if (feature != null) {
                    if (feature.isEnabled(array.getUID())
                            && (operation == null
                                || (m_api.isOperationAllowed(array.getUID(), operation) && notifManager
                                        .isInitialDataLoadComplete((TPDStorageArray) array)))) {
                        avSystem.add((TPDStorageArray) array);
                    }
                } else {
                    if (operation == null || m_api.isOperationAllowed(array.getUID(), operation)) {
                        avSystem.add((TPDStorageArray) array);
                    }
                }
            }
        } catch (TPDException e) {
            // A failure is reported through the GUI's exception handler instead of being thrown,
            // so the caller still receives a list.
            m_gui.getExceptionHandler().handleTPDException(m_logger, e);
        }

        // Null and empty both turn into a fresh empty list, so callers never get null and sorting
        // is skipped.
        if (avSystem == null || avSystem.isEmpty()) {
            return new ArrayList<TPDBaseObject>(0);
        }

        Collections.sort(avSystem, new TPDComparator());
        return avSystem;
    }

    public static void populateDomainComboBox(TPDStorageArray array, JComboBox comboBox) {
        // Old items are cleared first, so a null array leaves the combo empty.
        comboBox.removeAllItems();

        if (array == null) {
            if (m_logger.isDebugEnabled()) {
                m_logger.debug("Array is null");
            }
            return;
        }
        List<TPDBaseObject> domainObjs = m_gui.getUserManager().getEditableDomains(array);
        // Sorting only matters when there are two or more domains.
        if (domainObjs != null && !domainObjs.isEmpty() && domainObjs.size() > 1) {
            Collections.sort(domainObjs, new TPDComparator());
        }

        for (TPDBaseObject domain : domainObjs) {
            comboBox.addItem(domain);
        }

        // Selecting index 0 makes the first domain in sorted order the default choice.
        if (comboBox.getItemCount() > 0) {
            comboBox.setSelectedIndex(0);
        }
    }
}
