package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * <p>
 * This class extends SmConfigWizard for user creation and editing, and clears
 * the shared domain and security properties when it is disposed.
 * </p>
 * 
 */
public class SmUserConfigWizard extends SmConfigWizard {
    /** logger for this class */
    private static Logger m_logger = Logger.getLogger(SmUserConfigWizard.class);
    /** key for added domains */
    public static final String ADD_TO_DOMAIN       = "ADD_TO_DOMAIN"; 
    /** key for removed domains */
    public static final String REMOVE_FROM_DOMAIN  = "REMOVED_FROM_DOMAIN"; 
    /** key for unchanged domains */
    public static final String UNCHANGED_DOMAIN    = "UNCHANGED_DOMAIN";
    /** properties to be displayed in the create wizard */
    public static final List<TPDNameValuePair> USER_RECAP_PROPS = Arrays.asList( new TPDNameValuePair[] {
            new TPDNameValuePair("common.label.systems",  "system",          TPDColumnType.MULTI_LINE), 
            new TPDNameValuePair("common.label.userName", "name",            TPDColumnType.TEXT)
    });
    /** properties to be displayed in the edit wizard */
    public static final List<TPDNameValuePair> USER_EDIT_RECAP_PROPS = Arrays.asList( new TPDNameValuePair[] {
            new TPDNameValuePair("common.label.systems",  "system",          TPDColumnType.TEXT), 
            new TPDNameValuePair("common.label.userName", "name",            TPDColumnType.TEXT),
            new TPDNameValuePair("common.label.passwordChanged",  "change.password", TPDColumnType.BOOLEAN_TEXT)
    });
    /** the recap properties with the header for the create wizard */
    public static TPDNameValuePair _USER_CREATE_RECAP_PROPS = new TPDNameValuePair("common.label.authentication", 
            USER_RECAP_PROPS);
    /** the recap properties with the header for the edit wizard */
    public static TPDNameValuePair _USER_EDIT_RECAP_PROPS   = new TPDNameValuePair("common.label.authentication", 
            USER_EDIT_RECAP_PROPS);
    /** name value pair for added domains */
    public static TPDNameValuePair _ADD_TO_DOMAIN = new TPDNameValuePair(
            "user.edit.wizard.addToDomain",      new ArrayList());
    /** name value pair for removed domains */
    public static TPDNameValuePair _REMOVE_FROM_DOMAIN = new TPDNameValuePair(
            "user.edit.wizard.removeFromDomain", new ArrayList());
    /** name value pair for not modified domains */
    public static TPDNameValuePair _UNCHANGED_DOMAIN = new TPDNameValuePair(
            "common.data.unchanged",             new ArrayList());
    // list of properties used in the security wizard page.
    /** list of properties for the security step during creation */
    public static List<TPDNameValuePair> SECURIRY_CREATE_PROPS = new ArrayList<TPDNameValuePair>();
    /** list of properties for the security step during editing */
    public static List<TPDNameValuePair> SECURIRY_EDIT_PROPS   = new ArrayList<TPDNameValuePair>();
    
    /**
     * @param titleKey the key to retrieve the dialog's title.
     * @param mode the mode to start the wizard in
     * @param filterObj a filter object that can be used for editing
     * @param wizardPages the wizard pages.
     * @param producer the result producer
     */
    public SmUserConfigWizard(String titleKey, int mode, TPDBaseObject filterObj, 
            SmWizardPage[] wizardPages, SmAbstractWizardResultProducer producer) {
        super(titleKey, mode, filterObj, wizardPages, producer);

        // Shows the wizard at 610x460, then disposes it as soon as show returns, before the
        // constructor finishes.
        show(610, 460);
        dispose();
    }
    
    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmConfigWizard#dispose()
     */
    @Override
    public void dispose() {
        // The superclass is disposed first, then the shared static state is reset.
        super.dispose();
        // The add and remove pairs are static and shared by every wizard instance. Their lists are
        // cleared so entries do not carry over into the next wizard. The unchanged-domain list is
        // not cleared here.
        Object obj = _ADD_TO_DOMAIN.getValue();
        // Only a value that is an ArrayList is cleared. Any other value is left untouched.
        if (obj != null && obj instanceof ArrayList<?>){
            @SuppressWarnings("unchecked")
            ArrayList<TPDNameValuePair> arrNvp = (ArrayList<TPDNameValuePair>) obj;
            if (arrNvp != null && !arrNvp.isEmpty()) {
                arrNvp.clear();
            }
        }
        
        obj = _REMOVE_FROM_DOMAIN.getValue();
        if (obj != null && obj instanceof ArrayList<?>){
            @SuppressWarnings("unchecked")
            ArrayList<TPDNameValuePair> arrNvp = (ArrayList<TPDNameValuePair>) obj;
            if (arrNvp != null && !arrNvp.isEmpty()) {
                arrNvp.clear();
            }
        }
        
        // These static recap lists are shared across instances and are emptied so the next wizard
        // starts from empty lists.
        SECURIRY_CREATE_PROPS.clear();
        SECURIRY_EDIT_PROPS.clear();
    }
    
}
