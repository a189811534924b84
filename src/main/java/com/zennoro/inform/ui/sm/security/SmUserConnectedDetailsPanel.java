/*
 * Shows one user connection as a box of name-value pairs and offers a disconnect action for it.
 * The pairs are its array's name and serial number, user name, client IP address, domain
 * privileges, connect time, whether it is the current session, and the client. The constructor
 * records the update classes and action group, then initComponents fetches the user and array
 * managers, builds the box from getUserConnectedData and registers listeners. setFilterObject and
 * loadData rebuild the pairs and both call setConditionalActions, which decides whether disconnect
 * is allowed. tpdActionPerformed confirms and drops the connection, and dispose unregisters
 * listeners and releases references.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDUserManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.user.TPDArrayUser;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.data.user.TPDUserConnection;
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

public class SmUserConnectedDetailsPanel extends SmBasePanel
{
   /** logging */
   private static Logger m_logger = Logger.getLogger(SmUserConnectedDetailsPanel.class);
   /** details panel */
   private TPDInfoBoxPanel m_detailsPanel = null;
   /** array manager instance */
   private TPDArrayManagerIfc m_arrayManager = null;
   /** user manager instance */
   private TPDUserManagerIfc m_userManager = null;

   /**
    * Create a new SmUserConnectedDetailsPanel instance
    * 
    * @param manager
    *           the parent for the panel
    * @param obj
    *           the object
    */
   public SmUserConnectedDetailsPanel(SmManagerPanel manager, TPDBaseObject obj)
   {
      super(manager, obj);
      m_updateClasses = new Class[] { TPDUserConnection.class, TPDArrayUser.class, TPDDomain.class };
      // The action group is registered before initComponents runs, since initComponents ends in
      // setConditionalActions, which reads the user.disconnect.session action from that group.
      setActionsByGroupIDAndListener("action.user.connection", this);
      initComponents();
   }

   /**
    * Initialize the components of the panel
    */
   protected void initComponents()
   {
      setLayout(new BorderLayout());
      // Both managers are fetched before the info box is built, because getUserConnectedData calls
      // m_arrayManager.findParent when the filter object is a user connection.
      m_arrayManager = m_gui.getArrayManager();
      m_userManager = m_gui.getUserManager();
      m_detailsPanel = new TPDInfoBoxPanel(getUserConnectedData(), "common.label.general");
      TPDPanel panel = new TPDPanel(new FlowLayout(FlowLayout.LEFT));
      panel.add(m_detailsPanel);
      add(new TPDScrollPane(panel), BorderLayout.CENTER);
      // These two listeners, on the user manager and on the API connections, are the ones dispose
      // unregisters.
      m_userManager.addComponentListener(this);

      addArrayNameChangedListener();

      m_api.addConnectionListener(this);

      setConditionalActions();
   }

   /**
    * Set the filter object to the panel
    * 
    * @param filterObject
    *           the filter object
    */
   @Override
   public void setFilterObject(TPDBaseObject filterObject)
   {
      super.setFilterObject(filterObject);
      if (filterObject != null)
      {
         try
         {
            // The array lookup only gates the refresh. When no storage array is found for the
            // filter object, the info box keeps its previous pairs. A NullPointerException from
            // the lookup is logged with its message and otherwise ignored.
            TPDStorageArray array = (TPDStorageArray) m_arrayManager.getStorageArray(filterObject);

            if (array != null)
            {
               m_detailsPanel.updateData(getUserConnectedData());
            }
         } catch (NullPointerException ne)
         {
            m_logger.error(ne.getMessage());
         }
      }

      setConditionalActions();
   }

   /**
    * Get the data from the User object to display in the GUI
    * 
    * @return a List of TPDNameValuePair objects to display
    */
   @SuppressWarnings("unchecked")
   private List<TPDNameValuePair> getUserConnectedData()
   {
      // Returns an empty list for a null filter or any object that is not a user connection. If a
      // TPDException is thrown partway, the list holds only the pairs added before it.
      List<TPDNameValuePair> nvps = new ArrayList<TPDNameValuePair>();

      if (m_filterObject instanceof TPDUserConnection)
      {
         TPDUserConnection userConn = (TPDUserConnection) m_filterObject;

         m_userManager = this.m_gui.getUserManager();

         try
         {
            // When no parent array is found, the name and serial rows show TPDI18N.INVALID instead
            // of failing, and the null array is still passed on to getDomainPrivilegeList.
            TPDStorageArray system = (TPDStorageArray) m_arrayManager.findParent(userConn);

            nvps.add(new TPDNameValuePair("system.label.name", system == null
               ? TPDI18N.INVALID
               : system.getName()));
            nvps.add(new TPDNameValuePair("system.label.serialNumber", system == null
               ? TPDI18N.INVALID
               : system.getSerialNumber()));
            nvps.add(new TPDNameValuePair("common.label.userName", userConn.getName()));
            nvps.add(new TPDNameValuePair("common.label.clientIpAddress", userConn.getIpAddress()));

            List<TPDBaseObject> domainPrivs = userConn.getDomainPriv();
            List<String> domains = new ArrayList<String>();
            String defaultDomain = null;

            if (domainPrivs != null)
            {
               // Each entry is read as at least three strings: domain name, privilege, and a
               // default flag that counts only when it equals the localized common.data.yes. Each
               // entry becomes one line formatted with formatter.detailPair.
               List<String[]> domainList = SmSecurityUtil.getDomainPrivilegeList(system, domainPrivs);

               if (domainList != null && !domainList.isEmpty())
               {
                  for (String[] sObj : domainList)
                  {
                     domains.add(TPDI18N.format("formatter.detailPair", sObj[0], sObj[1]));

                     if (sObj[2].equals(TPDI18N.getString("common.data.yes")))
                     {
                        defaultDomain = sObj[0];
                     }
                  }
               }
            }

            // The domains row is labelled with domain and privilege joined by the same detail-pair
            // format and is shown as a top-aligned multi-line cell. It is added even when no
            // domains were found.
            nvps.add(new TPDNameValuePair(TPDI18N.format("formatter.detailPair", TPDI18N.getString("common.label.domain"),
               TPDI18N.getString("common.label.privilege")), domains, TPDColumnType.MULTI_LINE_TOP, false));
            nvps.add(new TPDNameValuePair("common.label.connectedSince", userConn.getConnectTime(),
               TPDColumnType.DEFAULT_DATE_TIME));
            nvps.add(new TPDNameValuePair("conection.label.mySession", TPDI18N.getString(userConn.isCurrent()
               ? "common.data.yes"
               : "common.data.no")));
            nvps.add(new TPDNameValuePair("common.label.client", userConn.getClient()));
         } catch (TPDException e)
         {
            m_exHandler.handleTPDException(m_logger, e);
         }
      }
      return nvps;
   }

   /**
    * Get the toolbarName for this panel
    * 
    * @return the name
    */
   public String getToolBarName()
   {
      return "action.tb.security.connection";
   }

   /**
    * Set the conditional Actions
    */
   @Override
   protected synchronized void setConditionalActions()
   {
      // Each failed check below only disables the action: no filter object, SmUtils leaving it
      // disabled, a connection the user manager no longer returns by UID, the caller's own current
      // session, a missing parent array or one without a UID, or no current connection user on
      // that array. Only when all pass does super privilege decide.
      TPDAction action = getAction("user.disconnect.session");

      if (this.m_filterObject == null)
      {
         action.setEnabled(false);

         return;
      } else
      {
         // SmUtils sets the general enablement first; the checks after it can only keep or clear
         // that result, never turn a disabled action back on.
         SmUtils.setConditionalActions(m_userManager, m_filterObject, m_actions, getPanelName());
      }

      if (!action.isEnabled())
      {
         return;
      }

      TPDUserConnection connUser = (TPDUserConnection) this.m_filterObject;

      if (connUser == null)
      {
         action.setEnabled(false);
         return;
      }

      // check to see if the user is a valid connection
      TPDUserConnection realUser = (TPDUserConnection) m_userManager.getObject(connUser.getUID());

      if (realUser == null)
      {
         action.setEnabled(false);

         return;
      }
      // check that the user connection is not the current user for the array
      // i.e we do not want to allow someone to remove their own connection
      else if (connUser != null && connUser.isCurrent())
      {
         action.setEnabled(false);

         return;
      }

      // The array comes from the connection's parent UID. The privilege check is made against that
      // array's current connection user, not against the connection being shown.
      TPDStorageArray array = (TPDStorageArray) m_arrayManager.getObject(connUser.getParentUID());
      TPDUserConnection curUser = null;

      if (array == null || array.getUID() == null)
      {
         action.setEnabled(false);

         return;
      }

      curUser = SmSecurityUtil.getCurrentConnectionUser(array);

      if (curUser == null)
      {
         action.setEnabled(false);

         return;
      } else
      {
         boolean hasSuperPriv = SmSecurityUtil.hasSuperPrivilege(curUser);
         action.setEnabled(hasSuperPriv);
      }
   }

   /**
    * Get the panels base name
    * 
    * @return The panel's base name
    */
   public String getPanelBaseName()
   {
      // Returns an empty string without a filter object; otherwise the separator followed by the
      // connection label and the connection name as a detail pair. The cast assumes the filter
      // object is a user connection.
      return m_filterObject == null ? "" : TPDI18N.getString("common.title.separator")
         + TPDI18N.format("formatter.detailPair", TPDI18N.getString("common.label.connection"),
            ((TPDUserConnection) m_filterObject).getName());
   }

   /**
    * Reloads the panel data for the given notification, or unconditionally if the notification is null.
    * 
    * @param notif
    *           the notification, may be null
    */
   public synchronized void loadData(TPDNotification notif)
   {
      // With a filter object, a null notification always refreshes, while a real one refreshes
      // only when SmSecurityUtil.isMyArraysChanged reports a change for this object. Without one,
      // the inherited disconnected filter object, if set, is restored through setFilterObject.
      if (m_filterObject != null)
      {
         if (notif != null)
         {
            if (SmSecurityUtil.isMyArraysChanged(notif, m_filterObject))
            {
               setFilterObject(m_filterObject);
            }
         } else
         {
            setFilterObject(m_filterObject);
         }
      } else if (m_disconnectedFilterObject != null)
      {
         setFilterObject(m_disconnectedFilterObject);
      }
      // These two steps run after every call, even when nothing was refreshed, so action state and
      // the hosting frame's data check follow the latest manager state.
      setConditionalActions();
      m_manager.getIFrame().checkDataAvailable(this);
   }

   /**
    * This method should only be called by the iframe that is displaying the panel. It will return true if data has been
    * loaded into the panel that it is currently displaying. If the panel currently holds no data it returns false.
    * 
    * @return Returns true if the panel has data to display.
    */
   public boolean isDataAvailable()
   {
      TPDBaseObject userConn = null;
      TPDBaseObject system = null;

      // True only when the filter object is a user connection that the user manager still returns
      // by UID, and its parent UID resolves in the array manager; any other filter, including
      // null, gives false.
      if (m_filterObject instanceof TPDUserConnection)
      {
         userConn = m_userManager.getObject(m_filterObject.getUID());
         if (userConn != null)
         {
            system = (TPDStorageArray) m_arrayManager.getObject(userConn.getParentUID());
         }

         return system != null && userConn != null;
      }

      return false;
   }

   /**
    * perform the action - with respect to tpd implementation Handles the disconnect user action
    * 
    * @param e
    *           the ActionEvent
    */
   public void tpdActionPerformed(ActionEvent e)
   {
      String actionCommand = e.getActionCommand();

      if ("user.disconnect.session".equals(actionCommand))
      {
         if (m_filterObject == null)
         {
            return;
         }

         // The confirmation dialog shows a one-row table of system long name, user name, client IP
         // address and client for this connection.
         List<Object[]> data = new ArrayList<Object[]>();
         TPDUserConnection user = (TPDUserConnection) m_filterObject;

         data.add(new Object[] { m_api.getArrayLongName(user.getParentUID()), user.getName(), user.getIpAddress(),
            user.getClient() });

         if (TPDRemoveDialog.confirm("smDisconnectUserDialog.title", "smDisconnectUserDialog.message",
            new TPDTableModel(data, new Object[] { TPDI18N.getString("common.label.system"),
               TPDI18N.getString("common.label.userName"), TPDI18N.getString("common.label.clientIpAddress"),
               TPDI18N.getString("common.label.client") })))
         {
            try
            {
               // The connection is dropped only after confirmation. On success the status line
               // names it with an array name; on a TPDException the status shows the failure and
               // the handler reports it under the dialog title.
               m_userManager.dropUserConnection(user);
               m_gui.setStatusText(TPDI18N.format("common.removed.status.message", TPDI18N
                  .getString("user.connection"), user.getName(), TPDApi.getInstance().getArrayName(user.getUID())));

               if (m_logger.isDebugEnabled())
               {
                  m_logger.debug("Successfull remove user connection" + user.getName());
               }
            } catch (TPDException te)
            {
               m_gui.setStatusText(TPDI18N.format("user.disconnectedFail.message", user.getName()));
               m_exHandler.handleTPDException(m_logger, te, "smDisconnectUserDialog.title");
            }
         }
      }
   }

   /**
    * disposes of the panel
    */
   public void dispose()
   {
      super.dispose();

      if (m_detailsPanel != null)
      {
         m_detailsPanel.dispose();
      }
      m_detailsPanel = null;

      // Listener removal comes before the manager references are nulled, because it needs the user
      // manager.
      if (m_userManager != null)
      {
         m_userManager.removeComponentListener(this);
      }
      m_userManager = null;
      m_arrayManager = null;

      TPDApi.getInstance().removeConnectionListener(this);
   }

}
