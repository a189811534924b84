/*
 * Lists user connections in a table and disconnects the selected ones after confirmation. The list
 * holds all connections, or only those of the storage array set as filter object. initComponents
 * takes both managers, registers component, connection and load listeners, and builds the table
 * with a selection listener that recomputes actions. A details handler shows the chosen connection
 * in one reused SmUserConnectedDetailsPanel page. setFilterObject, loadData and the tree node
 * events rebuild the table model from getConnectedUsers, after which setConditionalActions narrows
 * the disconnect action by the selected rows. dispose unregisters the listeners and disposes the
 * table and details panel.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDLoadListener;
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
import com.zennoro.inform.ui.sm.swingx.panel.SmTableActionsPanel;
import com.zennoro.inform.ui.sm.swingx.tree.SmTreeEvent;
import com.zennoro.inform.ui.sm.util.SmUtils;
import com.zennoro.inform.ui.swingx.action.TPDAction;
import com.zennoro.inform.ui.swingx.dialog.TPDRemoveDialog;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableAdapter;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel to view User connections
 */
public class SmUserConnectedPanel extends SmBasePanel implements TPDLoadListener
{
   private static Logger m_logger = Logger.getLogger(SmUserConnectedPanel.class);
   // The table where user connection are listed.
   private TPDTable m_connectedTable = null;
   // The user connections manager.
   private TPDUserManagerIfc m_userManager = null;
   // The array connections manager.
   private TPDArrayManagerIfc m_arrayManager = null;
   // The details panel where the connection details are displayed.
   private SmUserConnectedDetailsPanel m_detailsPanel = null;

   /**
    * The constructor for user connection panel
    * 
    * @param manager
    *           the parent for the panel
    */
   public SmUserConnectedPanel(final SmManagerPanel manager)
   {
      super(manager);

      m_updateClasses = new Class[] { TPDArrayUser.class, TPDDomain.class, TPDUserConnection.class };
      setActionsByGroupIDAndListener("action.user.connection", this);
      initComponents();
   }

   /**
    * Initialize the components of the panel
    * 
    */
   private void initComponents()
   {
      setLayout(new BorderLayout());

      m_userManager = m_gui.getUserManager();
      m_arrayManager = m_gui.getArrayManager();

      m_userManager.addComponentListener(this);
      m_arrayManager.addComponentListener(this);

      m_api.addConnectionListener(this);

      // The table starts on a model built from a null list, and rows arrive when loadData installs
      // a model from getConnectedUsers. Initial sorting uses model columns 0 and then 2.
      m_connectedTable = new TPDTable(new TPDTableModel(new SmUserConnectionDataModel(null)));
      m_connectedTable.setInitialSortColumns(new int[] { 0, 2 });
      m_connectedTable.addAction(m_actions);
      // Every selection change recomputes actions, so the disconnect action follows the selected
      // rows.
      m_connectedTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent e)
         {
            setConditionalActions();
         }
      });

      m_connectedTable.addTableListener(new TPDTableAdapter()
      {
         public void showDetails(Object selectedObject)
         {
            TPDBaseObject obj = (TPDBaseObject) selectedObject;

            // One details panel is created lazily and then reused. Later requests only retarget it
            // with setFilterObject, which refreshes its pairs and actions, before it is added as a
            // page again.
            if (m_detailsPanel == null)
            {
               m_detailsPanel = new SmUserConnectedDetailsPanel(m_manager, obj);
            } else
            {
               m_detailsPanel.setFilterObject(obj);
            }

            m_manager.addPage(m_detailsPanel);
         }
      });

      add(new SmTableActionsPanel(m_connectedTable), BorderLayout.CENTER);

      // Registering as load listener leads to initialLoadCompleted, which re-evaluates the actions
      // when the user manager reports a completed initial load.
      m_userManager.addLoadListener(this);
      addArrayNameChangedListener();
   }

   public void setFilterObject(TPDBaseObject filterObj)
   {
      // Changing the filter forces a full reload by passing a null notification.
      super.setFilterObject(filterObj);
      loadData(null);
   }

   /**
    * Loads the data for the panel
    */
   public synchronized void loadData(TPDNotification notif)
   {
      // Does nothing once dispose has cleared the table. The list is always fetched first. With no
      // notification and a filter object, the model is replaced only if a storage array is found
      // for the filter. With a notification, it is replaced only when
      // SmSecurityUtil.isMyArraysChanged, comparing against the table and the fresh list, reports
      // a change.
      if (m_connectedTable != null)
      {
         List<TPDBaseObject> baseObjects = getConnectedUsers();

         if (notif == null)
         {
            if (m_filterObject != null)
            {
               TPDStorageArray array = (TPDStorageArray) m_arrayManager.getStorageArray(m_filterObject);

               if (array != null)
               {
                  m_connectedTable.setDataModel(new SmUserConnectionDataModel(baseObjects));
               }
            } else
            {
               m_connectedTable.setDataModel(new SmUserConnectionDataModel(baseObjects));
            }
         } else
         {
            if (SmSecurityUtil.isMyArraysChanged(notif, m_connectedTable, baseObjects))
            {
               m_connectedTable.setDataModel(new SmUserConnectionDataModel(baseObjects));
            }
         }

         setConditionalActions();
      }
   }

   /**
    * Gets the user connections, restricted to the filter array if one is set.
    * 
    * @return List of TPDBaseObject
    */
   @SuppressWarnings("unchecked")
   private List<TPDBaseObject> getConnectedUsers()
   {
      try
      {
         // Returns null when the user manager is unset, as after dispose. With a filter object, it
         // is cast to a storage array and only that array's connections are fetched. A
         // NullPointerException or TPDException yields an empty list, and the TPDException is also
         // reported under user.connected.title.
         if (m_userManager == null)
         {
            if (m_logger.isDebugEnabled())
            {
               m_logger.debug("User Manager is null.");
            }

            return null;
         }

         if (m_filterObject == null)
         {
            return m_userManager.getUserConnections();
         }
         return (List) m_userManager.getUserConnections((TPDStorageArray) m_filterObject);
      } catch (NullPointerException ne)
      {

         if (m_logger.isDebugEnabled())
         {
            m_logger.debug("ERROR: API throw Null pointer exception");
            m_logger.debug(ne.getMessage());
         }
      } catch (TPDException e)
      {
         m_exHandler.handleTPDException(m_logger, e, "user.connected.title");
      }

      return (new ArrayList(0));
   }

   /**
    * Returns the name of this panel.
    * 
    * @return the The name of the panel
    */
   public String getName()
   {
      // Overrides the component name with the localized tab title.
      return TPDI18N.getString("user.connected.tab");
   }

   /**
    * Refresh the connected table when a user connection node is removed.
    */
   public void nodeRemoved(SmTreeEvent e)
   {
      // Tree add and remove events rebuild the table only while the panel is showing. They skip
      // the storage-array check that loadData applies when a filter is set.
      if (isShowing() && m_connectedTable != null)
      {
         m_connectedTable.setDataModel(new SmUserConnectionDataModel(getConnectedUsers()));
      }
   }

   /**
    * Refresh the connected table when a user connection node is added.
    */
   public void nodeAdded(SmTreeEvent e)
   {
      if (isShowing() && m_connectedTable != null)
      {
         m_connectedTable.setDataModel(new SmUserConnectionDataModel(getConnectedUsers()));
      }
   }

   /**
    * unloads the data
    */
   public void unloadData()
   {
      super.unloadData();
   }

   public String getToolBarName()
   {
      return "action.tb.security.connection";
   }

   protected synchronized void setConditionalActions()
   {
      // After the base class and SmUtils set general enablement, this method can only clear the
      // disconnect action. It is cleared by no table, no selection, a TPDException from
      // findParent, or any selected row that fails the check below. When every row passes, the
      // action stays as SmUtils left it.
      super.setConditionalActions();

      SmUtils.setConditionalActions(m_userManager, m_connectedTable, m_actions, getPanelName(), m_filterObject);

      TPDAction action = getAction("user.disconnect.session");

      if (m_logger.isDebugEnabled())
      {
         m_logger.debug("Disconnection User session Privilege: "
            + (action != null ? Boolean.valueOf(action.isEnabled()) : null));
      }

      if (action == null || !action.isEnabled())
      {
         return;
      }

      if (m_connectedTable != null)
      {
         List<Object> connUsers = m_connectedTable.getSelectedRowObjects();
         // check for no connUsers
         if (connUsers == null || connUsers.isEmpty())
         {
            action.setEnabled(false);

            return;
         }
         boolean enabled = true;
         TPDUserConnection connUser = null;

         try
         {
            for (Iterator i = connUsers.iterator(); i.hasNext();)
            {
               Object obj = i.next();
               connUser = (TPDUserConnection) obj;

               TPDStorageArray array = (TPDStorageArray) m_gui.getArrayManager().findParent(connUser);
               TPDUserConnection curUser = null;

               curUser = SmSecurityUtil.getCurrentConnectionUser(array);

               // A row passes only when its array has a current connection user with super
               // privilege and the row is not the current session itself. For example, with two
               // rows where the second row's array has a current user without super privilege, the
               // loop disables the action at that second row.
               enabled = curUser == null ? false : SmSecurityUtil.hasSuperPrivilege(curUser) && !connUser.isCurrent();

               if (!enabled)
               {
                  action.setEnabled(false);

                  return;
               }
            }

            return;
         } catch (TPDException te)
         {
            if (m_logger.isDebugEnabled())
            {
               m_logger.debug(te.getMessage());
            }

            action.setEnabled(false);

            return;
         }
      }

      // Reached only when the table is null.
      action.setEnabled(false);
   }

   /**
    * perform the action - with respect to tpd implementation Handles the disconnect user action
    * 
    * @param e
    *           the ActionEvent
    */
   public void tpdActionPerformed(final ActionEvent e)
   {
      String actionCommand = e.getActionCommand();
      TPDBaseObject object = null;
      List<Object> selectedObjects = m_connectedTable.getSelectedRowObjects();
      List<String> sysNames = new ArrayList<String>();

      if ("user.disconnect.session".equals(actionCommand))
      {
         List<TPDUserConnection> connectedUsers = new ArrayList<TPDUserConnection>();
         List<Object[]> data = new ArrayList<Object[]>();

         // Each selected connection adds one dialog row with its array's long name. The short
         // array names are collected without duplicates for the status message.
         for (Object obj : selectedObjects)
         {
            TPDUserConnection user = (TPDUserConnection) obj;

            // add data value to data list
            data.add(new Object[] { m_api.getArrayLongName(user.getParentUID()), user.getName(), user.getIpAddress(),
               user.getClient() });

            connectedUsers.add(user);

            String name = m_api.getArrayName(user.getParentUID());
            if (name != null && !sysNames.contains(name))
            {
               sysNames.add(name); // Add unique system names
            }
         }

         if (TPDRemoveDialog.confirm("smDisconnectUserDialog.title", "smDisconnectUserDialog.message",
            new TPDTableModel(data, new Object[] { TPDI18N.getString("common.label.system"),
               TPDI18N.getString("common.label.userName"), TPDI18N.getString("common.label.clientIpAddress"),
               TPDI18N.getString("common.label.client") }), "viewing_and_removing_connections_htm"))
         {
            // Connections are dropped in selection order. The first TPDException stops the loop,
            // so later connections stay connected and no success status is shown.
            for (TPDUserConnection userObject : connectedUsers)
            {
               try
               {
                  m_userManager.dropUserConnection(userObject);
               } catch (TPDException te)
               {
                  m_gui.setStatusText(TPDI18N.format("user.disconnectedFail.message", userObject.getName()));
                  m_exHandler.handleTPDException(m_logger, te, "smDisconnectUserDialog.title");

                  return;
               }
            }

            // The status wording depends on counts: several connections on several arrays use the
            // multi-system message, several on one array the single-system message, and one
            // connection is named with its array. For example, three connections across two arrays
            // name both arrays through SmUtils.getNameId.
            if (connectedUsers.size() > 1)
            {
               if (sysNames.size() > 1)
               {
                  m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystems.status.message", TPDI18N
                     .getString("users.connection"), SmUtils.getNameId(sysNames)));
               } else
               {
                  m_gui.setStatusText(TPDI18N.format("common.multiRemovedOnSystem.status.message", TPDI18N
                     .getString("users.connection"), SmUtils.getNameId(sysNames)));
               }
            } else
            {
               m_gui.setStatusText(TPDI18N.format("common.removed.status.message", TPDI18N
                  .getString("user.connection"), connectedUsers.get(0) == null ? "" : connectedUsers.get(0).getName(),
                  SmUtils.getNameId(sysNames)));
            }
         }
      }

   }

   /**
    * Disposes of the panel and removes its listeners
    */
   public void dispose()
   {
      // Listeners are removed while the manager references still exist, then the table and details
      // panel are disposed, and the base class is disposed last.
      if (m_userManager != null)
      {
         m_userManager.removeLoadListener(this);
         m_userManager.removeComponentListener(this);
      }

      m_userManager = null;

      if (m_arrayManager != null)
      {
         m_arrayManager.removeComponentListener(this);
      }

      m_arrayManager = null;
      m_filterObject = null;

      if (m_connectedTable != null)
      {
         m_connectedTable.dispose();
      }

      m_connectedTable = null;

      if (m_detailsPanel != null)
      {
         m_detailsPanel.dispose();
      }

      m_detailsPanel = null;

      TPDApi.getInstance().removeConnectionListener(this);

      super.dispose();
   }

   @Override
   public void initialLoadCompleted(String arrayUID)
   {
      // Defers the action update to the Swing event dispatch thread, where the table selection it
      // reads is owned.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            setConditionalActions();
         }
      });
   }
}
