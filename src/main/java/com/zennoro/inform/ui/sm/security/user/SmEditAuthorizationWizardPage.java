/*
 * Authorization step of the edit-user wizard. On its first display it loads the user's existing
 * privileges for one storage array and stores them in the wizard data map as the baseline under
 * "existedDomains". It also shows those privileges in the editable privilege table. The duplicate
 * check here compares against that baseline, and so does the result producer, which
 * validateContents fills with every page's data to choose the forward navigation mode.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserRole;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.util.TPDI18N;

import java.awt.Component;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Title: SmEditAuthorizationWizardPage (edit user wizard)
 * 
 */
public class SmEditAuthorizationWizardPage extends SmUserAuthorizationWizardPage {

  private static Logger      m_logger            = Logger
                                                     .getLogger(SmEditAuthorizationWizardPage.class);
  private List<TPDBaseObject> m_currentDomainList;
  private SmEditUserWizardResultProducer m_producer          = null;

  /**
   * Only records the user; all data loading waits until the page is first rendered.
   */
  public SmEditAuthorizationWizardPage(TPDArrayUser user) {
    m_user = user;
  }

  protected void layoutComponents() {
    super.layoutComponents();
    setRecapProperties(SmUserConfigWizard.SECURIRY_EDIT_PROPS);
  }

  protected void renderingPage() {
    // Loading happens once per page instance, so revisiting the page keeps the table edits instead
    // of reloading them.
    if (!m_initialized) {
      Map map = getWizardDataMap();
      m_producer = (SmEditUserWizardResultProducer) getProducer();
      Object obj = map.get("system");
      // A "system" entry narrows the page to that single array; otherwise the inherited array list
      // is used, and only its first element is read.
      if (obj != null) {
        m_arrays = new TPDStorageArray[]{(TPDStorageArray) obj};
      }
      m_currentDomainList = getData(m_arrays[0]);
      map.put("existedDomains", m_currentDomainList);
      m_privilegeTable.setDataModel(new SmUserPrivilegeDataModel(getData(m_arrays[0])));
      m_initialized = true;
    }
    super.renderingPage();
  }

  /**
   * Compares against the baseline, not the table rows, so it tells whether the user held this
   * array/domain/role combination when the page was first rendered; m_currentDomainList is null
   * until then.
   */
  protected boolean isDomainExisted(TPDStorageArray array, TPDDomain domain, TPDUserRole role) {
    SmUserPrivilegeObject otherPrivObj = new SmUserPrivilegeObject(array, domain, role, false);
    for (TPDBaseObject bObj : m_currentDomainList) {
      if (((SmUserPrivilegeObject) bObj).equals(otherPrivObj)) {
        return true;
      }
    }
    return false;
  }
  
  protected List<TPDBaseObject> removeDomain() {
    List<TPDBaseObject> data = getTableObjects();
    List<Object> objs = m_privilegeTable.getSelectedRowObjects();
    if (objs == null || objs.isEmpty()) {
      return data;
    }
    SmUserPrivilegeObject pObj = null;
    for (Object obj : objs) {
      pObj = (SmUserPrivilegeObject)obj;
      if (SmUtils.contains(pObj, data)) {
        data.remove(pObj);
      }        
    }
    m_addButton.setEnabled(validateAddButton());
    m_privilegeTable.setDataModel(new SmUserPrivilegeDataModel(data));
    return data;
  }
  
  protected String validateContents(Component component, Object event) {
    getWizardDataMap();
    // m_producer is set on first render; before that no check runs and null, meaning no error, is
    // returned.
    if (m_producer != null) {
      m_producer.setWizardData(getAllPagesDataMap());
      String msg = validateTable();
      if (msg != null) {
        return msg;
      }
      // 3: continue or finish, 1: continue only
      setForwardNavigationMode(m_producer.isValueChanged() ? 3 : 1);
    }
    return null;
  }

  public static String getDescription() {
    return TPDI18N.getString("common.label.authorization");
  }

  public void dispose() {
    super.dispose();
    // The same list object was put into the wizard map as "existedDomains", so after this clear,
    // readers of that entry also see it empty.
    if (m_currentDomainList != null && !m_currentDomainList.isEmpty()) {
      for (TPDBaseObject baseObj : m_currentDomainList) {
        if (baseObj instanceof SmUserPrivilegeObject) {
          ((SmUserPrivilegeObject) baseObj).dispose();
        }
      }
      m_currentDomainList.clear();
    }
    m_currentDomainList = null;
    m_producer = null;
  }

  public String getHelpTopic() {
    return "Editing_Users_Step2_authorization";
  }
}
