/*
 * Applies the edit-user wizard's results through the user manager and tells the pages whether
 * anything was edited. finish first changes the password when requested. It then diffs the
 * privilege table rows against the "existedDomains" baseline stored by the authorization page:
 * baseline entries missing from the table are removed from the user, then new table entries are
 * added. Each loop stops at its first failure, reports it in the status bar and, on the summary
 * page, refreshes the summary table. isValueChanged runs a lighter form of the same comparison so
 * the authorization page can offer finishing.
 */
package com.zennoro.inform.ui.sm.security.user;

import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.security.SmSecurityUtil;
import com.zennoro.inform.ui.sm.security.SmUserPrivilegeObject;
import com.zennoro.inform.ui.sm.swingx.wizard.SmAbstractWizardResultProducer;
import com.zennoro.inform.ui.sm.swingx.wizard.SmWizardPage;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardException;

/**
 * Title: SmEditUserWizardResultProducer
 */
public class SmEditUserWizardResultProducer extends SmAbstractWizardResultProducer {
  private static Logger   m_logger = Logger.getLogger(SmEditUserWizardResultProducer.class);  

  /**
   * Rebuilt from scratch on each finish call.
   */
  private List<TPDBaseObject> m_removedList;
  private List<TPDBaseObject> m_addedList;

  private boolean         m_valueChanged = false;

  public SmEditUserWizardResultProducer() {
    super();
  }

  public SmEditUserWizardResultProducer(Wizard wizard) {
    super(wizard);
  }

  /**
   * Every path returns null; outcomes are reported through the status text and handleTPDException
   * instead.
   */
  public Object finish(Map wizardData) throws WizardException {
    super.finish(wizardData);
    
    Wizard wizard = getWizard();
    String currentStep = wizard.getCurrentStep();
    TPDUserManagerIfc m_userManager = m_gui.getUserManager();
    TPDArrayUser user = (TPDArrayUser) m_wizardData.get("object");

    SmWizardPage page = ((SmWizardPage) (Object) wizard.getPanel(currentStep));
    boolean summarypage = page.isSummaryPage();

    boolean isPasswordChanged = (Boolean)m_wizardData.get("change.password");    

    TPDStorageArray array = (TPDStorageArray)m_userManager.getStorageArray(user);
    String arrayName = array.getName();
        
    // The password is changed before any privilege work; if it fails nothing else is attempted,
    // and if it succeeds it stays applied even when a later step fails.
    if (isPasswordChanged) {
      String password = (String)m_wizardData.get("userPasswd");
      try {
        m_userManager.setPassword(user, password);
        m_gui.setStatusText(TPDI18N.format("user.changePassword.message", user.getName(), (arrayName == null ? "" : arrayName)));
      } catch (TPDException e) {
        m_gui.setStatusText(TPDI18N.format("user.changePasswordFail.message", user.getName(), (arrayName == null ? "" : arrayName)));
        handleTPDException(m_logger, e, "SmEditUserConfiguration.title", wizardData, currentStep);
        return null;
      }
    }
     
    TPDTableModel model = (TPDTableModel) m_wizardData.get("domainTable");
    // Without the authorization table there is nothing to diff, so only the password change, if
    // any, is applied.
    if (model == null) {
      return null;
    }
    List<TPDBaseObject> baseObjList = SmSecurityUtil.getData(model.getDataModel());
    List<TPDBaseObject> curDomainList = (List<TPDBaseObject>)m_wizardData.get("existedDomains");
    
    TPDTableModel summaryModel = null;
    // The summary table is needed only to refresh it after a failure; finishing from the summary
    // page without it applies no privilege changes.
    if (summarypage) {
      summaryModel = (TPDTableModel) m_wizardData.get("summaryTable");
      if (summaryModel == null) {
        return null;
      }
    }

    m_removedList = new ArrayList<TPDBaseObject>();
    m_addedList = new ArrayList<TPDBaseObject>();
    
    // Example: baseline {A, B} and table rows {B, C} give removed {A} and added {C}, while B is
    // left alone.
    if (curDomainList != null && !curDomainList.isEmpty()) {
      SmUserPrivilegeObject privObj = null;
      for (TPDBaseObject obj : curDomainList) {
        privObj = (SmUserPrivilegeObject)obj;
        if (!SmUtils.contains(privObj, baseObjList)) {
          privObj.setStatusAsRemoved(true);
          m_removedList.add(privObj);
        }
      }
    }
    
    if (baseObjList != null && !baseObjList.isEmpty()) {
      SmUserPrivilegeObject privObj = null;
      for (TPDBaseObject obj : baseObjList) {
        privObj = (SmUserPrivilegeObject)obj;
        if (!SmUtils.contains(privObj, curDomainList)) {
          privObj.setStatusAsAdded(true);
          m_addedList.add(privObj);
        }
      }
    }
    
    String domainName = null;    
    int i = -1;
        
    // Removals run before additions. Each successful removal is also dropped from the baseline and
    // the table list, so both stay in line with the user's real state if a later step fails.
    if (m_removedList != null && !m_removedList.isEmpty()) {
      for (TPDBaseObject baseObj : m_removedList) {
        SmUserPrivilegeObject privObj = (SmUserPrivilegeObject)baseObj;
        try {
          TPDDomain domain = privObj.getDomainObject();
          domainName =  domain.getName();
          m_userManager.removeFromArrayUser(user, domain);
          if (m_logger.isDebugEnabled()) {
            m_logger.debug("Removed domain: " + domainName + " from user: " + user.getName());
          }
          //keep domain list and column data model up-to-date
          i = SmUtils.getIndexOf(privObj, curDomainList);
          if (i >= 0) {
            curDomainList.remove(i);
          }
          i  = SmUtils.getIndexOf(privObj, baseObjList);
          if (i >= 0) {
            baseObjList.remove(i);
          }
        } catch (TPDException e) {
          m_gui.setStatusText(TPDI18N.format("user.edit.removeFromDomainFail.message", user.getName(), domainName, arrayName));
          if (summarypage) {
            SmUserSummaryDataModel dataModel = new SmUserSummaryDataModel(SmSecurityUtil.buildSummaryTableData(m_wizardData, model));
            summaryModel.setDataModel(dataModel);
          }
          handleTPDException(m_logger, e, "SmEditUserConfiguration.title", wizardData, currentStep);
          return null;
        }
      }
    }
    
    if (m_addedList != null && !m_addedList.isEmpty()) {
      domainName = null;
      SmUserPrivilegeObject privObj = null;
      for (TPDBaseObject baseObj : m_addedList) {
        privObj = (SmUserPrivilegeObject)baseObj;
        try {
          TPDDomain domain = privObj.getDomainObject();
          domainName = domain.getName();
          // Rows new in the table but not flagged by isAddToDomain are skipped without any
          // message.
          if (privObj.isAddToDomain()) {
            m_userManager.addToArrayUser(user, domain, privObj.getUserRoleObject());
            // Once applied, the row joins the baseline, which is the same list held in the wizard
            // map, so a retry after a later failure does not add it again.
            privObj.setStatusAsUnchanged();
            curDomainList.add(privObj);
            if (m_logger.isDebugEnabled()) {
              m_logger.debug("Added domain: " + domainName + " from user: " + user.getName());
            }
          }
        } catch (TPDException e) {
          m_gui.setStatusText(TPDI18N.format("user.edit.addToDomainFail.message", user.getName(), domainName, arrayName));
          if (summarypage) {
            SmUserSummaryDataModel dataModel = new SmUserSummaryDataModel(SmSecurityUtil.buildSummaryTableData(m_wizardData, model));
            summaryModel.setDataModel(dataModel);
          }
          handleTPDException(m_logger, e, "SmEditUserConfiguration.title", wizardData,  currentStep);
          return null;
        }
      }
    }
    
    // done...
    m_gui.setStatusText(TPDI18N.format("common.edited.status.message", TPDI18N.getString("common.label.user"), user.getName(), (arrayName == null ? "" : arrayName)));
    
    return null;
  }

  /**
   * Did the user make any changes?
   * 
   * @return boolean
   */
  public boolean isValueChanged() {
    // Used by the authorization page to choose between continue-or-finish and continue-only; true
    // as soon as the password is flagged for change.
    if (m_wizardData == null)
      return false;
    
    Boolean changed = (Boolean)m_wizardData.get("change.password");
    TPDTableModel model = (TPDTableModel) m_wizardData.get("domainTable");
    if (changed != null && changed) {
      return changed;
    }

    // With no table the result rests on the password flag alone.
    if (model == null) {
      return changed;
    }

    List<TPDBaseObject> m_currentDomainList = (List<TPDBaseObject>) m_wizardData.get("existedDomains");
    List<TPDBaseObject> objs = SmSecurityUtil.getData((SmUserPrivilegeDataModel) model.getDataModel());
    // With no baseline, any table row counts as a change.
    if (m_currentDomainList == null || m_currentDomainList.isEmpty()) {
      return objs.size() > 0;
    }
    // Equal sizes fall through to a membership check: baseline {A, B} against rows {A, C} finds C
    // missing and reports a change.
    if (objs.size() != m_currentDomainList.size()) {
      return true;
    }
    for (TPDBaseObject bObj : objs) {
      if (!SmUtils.contains((SmUserPrivilegeObject) bObj, m_currentDomainList)) {
        return true;
      }
    }
    return false;  
  }  
}
