/*
 * Summary wizard page that shows the user name, the password style and a privilege table.
 * renderingPage fills the two labels from the wizard data map each time the page is shown. dispose
 * disposes each SmUserPrivilegeObject in the table's data, clears that list, disposes the table
 * and calls the superclass last. After dispose the fields are null, so renderingPage must not run
 * again.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.swingx.label.TPDLabelField;
import com.zennoro.inform.ui.swingx.table.TPDDataModel;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Summary wizard page showing the user name, the password style and the
 * privileges of the user.
 * 
 */
public class SmUserSummaryPage extends SmWizardPage {
    /** logger for this class */
    private static Logger m_logger = Logger.getLogger(SmCreateUserSummaryPage.class);
    // common components
    /** label field containing the user name */
    protected TPDLabelField m_userName  = new TPDLabelField();
    /** label field containing the password status (e.g. whether the password is
     * encrypted or not) */
    protected TPDLabelField m_passStyle = new TPDLabelField();
    /** table containing the information about the privileges */
    protected TPDTable m_privilegeTable = null;
    
    /** 
     * (non-Javadoc) @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#dispose()
     */
    @Override
    public void dispose() {
        // Once these are null, a later renderingPage call would throw NullPointerException.
        m_userName = null;
        m_passStyle = null;
        
        if (m_privilegeTable != null) {
            TPDTableModel model = m_privilegeTable.getModel();
            if (model != null) {
                TPDDataModel dmodel = model.getDataModel();
                if (dmodel != null) {
                    // Objects are disposed one by one. A non-SmUserPrivilegeObject stops the loop
                    // with ClassCastException, which is logged only when debug is on, and the list
                    // is still cleared.
                    List<TPDBaseObject> baseObjs = SmSecurityUtil.getData(dmodel);
                    if (baseObjs != null && !baseObjs.isEmpty()) {
                        try {
                            for (TPDBaseObject obj : baseObjs) {
                                if (obj != null) {
                                    ((SmUserPrivilegeObject)obj).dispose();
                                }
                            }
                        } catch (ClassCastException ce) {
                            if (m_logger.isDebugEnabled()) {
                                m_logger.error(ce.getMessage());
                            }
                        }
                        baseObjs.clear();
                    }
                }
            }
            m_privilegeTable.dispose();
            m_privilegeTable = null;
        }
        
        
        // The superclass is disposed only after this page's own table and labels.
        super.dispose();
    }

    /* (non-Javadoc)
     * @see com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage#renderingPage()
     */
    @Override
    protected void renderingPage() {
        super.renderingPage();
        Map map = getWizardDataMap();
        
        // A missing "name" sets null text.
        m_userName.setText((String) map.get("name"));
        // "encrypted" is optional, so when it is absent the label keeps its previous text. A
        // non-Boolean value throws ClassCastException.
        Object obj = map.get("encrypted");
        if (obj != null) {
            Boolean passwdEncrypted = (Boolean) obj;
            m_passStyle.setText(TPDStringUtil.getBooleanAsString(passwdEncrypted.booleanValue()));
        }
    }

    
}
