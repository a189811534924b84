/*
 * Swing panel that shows one domain's details (system name, serial number, domain name, creation
 * time, comments) in an info box and runs the create, edit and remove domain actions. It registers
 * itself as a load and component listener on the user manager and as a connection listener on the
 * API, and dispose removes these registrations. When a load notification arrives, loadData fetches
 * the filtered object again by UID and passes it to setFilterObject, which refreshes the info box
 * and the action states. Enabling of actions is delegated to SmUtils.setConditionalActions, based
 * on the current domain and the panel name.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
import com.zennoro.inform.api.TPDOperation;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.security.domain.SmCreateDomainDialog;
import com.zennoro.inform.ui.sm.security.domain.SmEditDomainDialog;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.panel.TPDInfoBoxPanel;
import com.zennoro.inform.ui.swingx.panel.TPDNameValuePair;
import com.zennoro.inform.ui.swingx.panel.TPDPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Panel showing the details of a single domain.
 */
public class SmDomainDetailsPanel extends SmBasePanel implements TPDLoadListener {
  private static Logger m_logger = Logger.getLogger(SmDomainDetailsPanel.class);

  /**
   * Domain details panel
   */
  private TPDInfoBoxPanel m_detailsPanel = null;

  /**
   * Reference to the Array Manager
   */
  private TPDArrayManagerIfc m_arrayManager = null;

  /**
   * Reference to the User Manager
   */
  private TPDUserManagerIfc m_userManager = null;

  public SmDomainDetailsPanel(final SmManagerPanel manager, final TPDBaseObject currentObj) {
    super(manager, currentObj);
    this.m_updateClasses = new Class[]{TPDArrayUser.class, TPDDomain.class};

    // Registers the domain action group with this panel as listener, so commands reach
    // tpdActionPerformed; this happens before initComponents, which ends by evaluating those
    // actions.
    setActionsByGroupIDAndListener("action.domain", this);

    initComponents();
  }

  protected void initComponents() {
    setLayout(new BorderLayout());

    // The managers must be fetched before getDomainData runs, because it uses m_arrayManager to
    // find the domain's parent.
    this.m_userManager = this.m_gui.getUserManager();
    this.m_arrayManager = this.m_gui.getArrayManager();

    this.m_userManager.addComponentListener(this);

    // If the current filter object is not a TPDDomain, the info box starts with no rows.
    this.m_detailsPanel = new TPDInfoBoxPanel(getDomainData(), "common.label.general");

    final TPDPanel p = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
    p.add(this.m_detailsPanel);
    add(new TPDScrollPane(p), BorderLayout.CENTER);

    this.m_userManager.addLoadListener(this);
    addArrayNameChangedListener();
    this.m_api.addConnectionListener(this);

    setConditionalActions();
  }

  @Override
  public void setFilterObject(TPDBaseObject obj) {
    super.setFilterObject(obj);

    // The info box is refreshed only when the array manager resolves a storage array for the
    // object; a NullPointerException on the way is logged and not thrown, and the action states
    // are updated in every case, including a null object.
    if (obj != null) {
      try {
        TPDStorageArray array = (TPDStorageArray) this.m_arrayManager.getStorageArray(obj);

        if (array != null) {
          this.m_detailsPanel.updateData(getDomainData());
        }
      } catch (NullPointerException ne) {
        m_logger.error(ne.getMessage());
      }
    }

    setConditionalActions();
  }

  /**
   * Builds the name/value pairs for the info box and returns an empty list unless the filter
   * object is a TPDDomain. A missing parent array shows TPDI18N.INVALID for both system fields. On
   * a TPDException the handler is called and the pairs added so far are returned.
   */
  private List<TPDNameValuePair> getDomainData() {
    List<TPDNameValuePair> nvps = new ArrayList<>();

    if (this.m_filterObject instanceof TPDDomain) {
      TPDDomain domain = (TPDDomain) this.m_filterObject;

      try {
        TPDStorageArray system = (TPDStorageArray) this.m_arrayManager.findParent(domain);

        nvps.add(
            new TPDNameValuePair(
                "system.label.name", system == null ? TPDI18N.INVALID : system.getName()));
        nvps.add(
            new TPDNameValuePair(
                "system.label.serialNumber",
                system == null ? TPDI18N.INVALID : system.getSerialNumber()));
        nvps.add(new TPDNameValuePair("common.label.domain", domain.getName()));
        // Uses DEFAULT_DATE_TIME here, while the domain table model formats the same date as
        // LONG_DATE_TIME.
        nvps.add(
            new TPDNameValuePair(
                "common.label.creationTime",
                domain.getCreateDate(),
                TPDColumnType.DEFAULT_DATE_TIME));
        nvps.add(new TPDNameValuePair("common.label.comments", domain.getComments()));
      } catch (TPDException e) {
        this.m_exHandler.handleTPDException(m_logger, e);
      }
    }

    return nvps;
  }

  /**
   * Applies one flag to the create, edit and remove actions; each of these must be defined in the
   * action group, or the call fails.
   */
  private void setActionsEnabled(final boolean enabled) {
    TPDAction action = getAction("domain.create");
    action.setEnabled(enabled);

    action = getAction("domain.edit");
    action.setEnabled(enabled);

    action = getAction("domain.remove");
    action.setEnabled(enabled);
  }

  @Override
  public String getToolBarName() {
    return "action.tb.security.domain";
  }

  @Override
  protected synchronized void setConditionalActions() {
    // The filter object must be a TPDDomain or null for this cast to succeed.
    TPDDomain domain = (TPDDomain) this.m_filterObject;

    SmUtils.setConditionalActions(
        this.m_userManager,
        domain,
        this.m_actions,
        getPanelName());
  }

  @Override
  public String getPanelBaseName() {
    // Gives an empty string with no filter object; otherwise the separator text followed by the
    // domain label and name, formatted by the detail-pair formatter.
    return this.m_filterObject == null
        ? ""
        : TPDI18N.getString("common.title.separator")
        + TPDI18N.format(
        "formatter.detailPair",
        TPDI18N.getString("common.label.domain"),
        ((TPDDomain) this.m_filterObject).getName());
  }

  /* (non-Javadoc)
   * @see com.zennoro.inform.api.TPDLoadListener#loadData(TPDNotification)
   */
  @Override
  public synchronized void loadData(final TPDNotification notif) {
    // The object is fetched again by UID so the panel shows the manager's current copy; if no
    // filter object is set, the disconnected filter object is used instead.
    if (this.m_filterObject != null) {
      setFilterObject(this.m_arrayManager.getObject(this.m_filterObject.getUID()));
    } else if (this.m_disconnectedFilterObject != null) {
      setFilterObject(this.m_arrayManager.getObject(this.m_disconnectedFilterObject.getUID()));
    }

    this.m_manager.getIFrame().checkDataAvailable(this);
  }

  @Override
  public boolean isDataAvailable() {
    boolean avail = false;
    TPDBaseObject system = null;

    // Data counts as available only when the filter object is a domain, the user manager knows its
    // UID, and the array manager finds its parent.
    if (this.m_filterObject instanceof TPDDomain) {
      final TPDBaseObject user = this.m_userManager.getObject(this.m_filterObject.getUID());

      if (user != null) {
        system = this.m_arrayManager.getObject(user.getParentUID());
      }

      if ((system != null) && (user != null)) {
        avail = true;
      }
    }

    return avail;
  }

  @Override
  public void tpdActionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();
    List<Object> selectedObjects = new ArrayList<>(1);
    // The selection holds exactly the panel's current filter object, so each action works on that
    // one domain.
    selectedObjects.add(this.m_filterObject);

    if ("domain.create".equals(actionCommand)) {
      // The dialog lists the systems available for DOMAIN_CREATE and is given the storage array of
      // the current domain.
      final SmCreateDomainDialog domainDialog =
          new SmCreateDomainDialog(
              null,
              "smDomainConfigurationDialog.title",
              true,
              SmSecurityUtil.getAvailableSystemList(null,
                  TPDOperation.DOMAIN_CREATE),
              SmSecurityUtil.getStorageArray(selectedObjects));

      domainDialog.showDialog();
    } else if ("domain.edit".equals(actionCommand)) {
      TPDDomain selectedDomain = null;

      if ((selectedObjects == null) || selectedObjects.isEmpty()) {
        return;
      }
      selectedDomain = (TPDDomain) selectedObjects.get(0);
      final SmEditDomainDialog domainDialog =
          new SmEditDomainDialog(
              null,
              TPDI18N.format("smDomainEditDialog.title", selectedDomain.getName()),
              true,
              (TPDDomain) this.m_filterObject,
              false);

      domainDialog.showDialog();
    } else if ("domain.remove".equals(actionCommand)) {
      final List<TPDDomain> domains = new ArrayList<>();
      final List<Object[]> data = new ArrayList<>();

      for (Object obj : selectedObjects) {
        TPDDomain domain = (TPDDomain) obj;
        // Each confirmation row holds the domain name and the long name of its parent array.
        data.add(
            new Object[]{
                domain.getName(), this.m_api.getArrayLongName(domain.getParentUID())
            });
        domains.add(domain);
      }

      // Domains are removed only if the user confirms the dialog.
      if (TPDRemoveDialog.confirm(
          "smRemoveDomainDialog.title",
          "smRemoveDomainDialog.message",
          new TPDTableModel(
              data,
              new Object[]{
                  TPDI18N.getString("common.label.domainName"),
                  TPDI18N.getString("common.label.system")}))) {
        for (TPDDomain domainObject : domains) {
          // Each removal runs on its own, so a failure sets a failure status and goes to the
          // exception handler, then the loop moves on to the next domain.
          try {
            this.m_gui.getUserManager().removeDomain(domainObject);

            this.m_gui.setStatusText(
                TPDI18N.format(
                    "common.removed.status.message",
                    TPDI18N.getString("common.label.domain"),
                    domainObject.getName(),
                    TPDApi.getInstance().getArrayName(domainObject.getUID())));
          } catch (TPDException te) {
            this.m_gui.setStatusText(
                TPDI18N.format(
                    "domain.removeFail.message",
                    domainObject.getName()));

            this.m_exHandler.handleTPDException(
                m_logger,
                te,
                "smRemoveDomainDialog.title");
          }
        }
      }
    }
  }

  @Override
  public void dispose() {
    // Removes the listener registrations made in initComponents and drops references to the panel
    // and managers, which then become null.
    super.dispose();

    if (this.m_detailsPanel != null) {
      this.m_detailsPanel.dispose();
    }

    this.m_detailsPanel = null;

    if (this.m_userManager != null) {
      this.m_userManager.removeLoadListener(this);
      this.m_userManager.removeComponentListener(this);
    }

    this.m_userManager = null;
    this.m_arrayManager = null;

    TPDApi.getInstance().removeConnectionListener(this);
  }

  /* (non-Javadoc)
   * @see com.zennoro.inform.api.TPDLoadListener#initialLoadCompleted(String)
   */
  @Override
  public void initialLoadCompleted(String arrayUID) {
    // Action states are evaluated again once an array's initial load completes.
    setConditionalActions();
  }
}
