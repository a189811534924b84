/*
 * Panel that shows the volumes in scope as a tree: a root, then one node per system string (array
 * name, plus domain when grouped by domain), then volumes with their copies nested recursively
 * below them. setFilterObject and loadData both lead to updateData. updateData picks the volumes
 * for the current filter, fetches copy counts, and rebuilds the nodes while holding the m_tree
 * lock. It then expands every branch and queues run on the event thread, where updateUI redraws
 * the tree under the same lock. The comparator sorts by system string and then by name, and the
 * grouping loop depends on that order.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.base.TPDNotification;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.provisioning.TPDVolumeType;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.sm.SmAppIcons;
import com.zennoro.inform.ui.sm.swingx.panel.SmBasePanel;
import com.zennoro.inform.ui.sm.swingx.panel.SmManagerPanel;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.tree.TPDTree;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class SmVVCopiesPanel extends SmBasePanel implements Runnable
{
   private static Logger m_logger = Logger.getLogger(SmVVCopiesPanel.class);

   private TPDProvisioningManagerIfc m_provisioningManager = null;

   private TPDTree m_tree = null;

   private DefaultMutableTreeNode m_rootNode = null;

   /**
    * Copy count per volume UID, refreshed on each rebuild; a count above zero is what makes a node
    * recurse into buildTreeNodes.
    */
   private Map<String, Integer> m_copiesCount = null;

   /**
    * Parent name per volume UID; a null entry marks a volume with no parent, which makes it a
    * top-level node.
    */
   Map<String, String> m_parentNames = null;

   /**
    * Orders volumes by system string first and name second, with nulls handled by nullCompare. As
    * a result, volumes on the same system are adjacent.
    */
   private Comparator<TPDBaseObject> m_comparator = null;

   public SmVVCopiesPanel(SmManagerPanel manager)
   {
      this(manager, null);
   }

   public SmVVCopiesPanel(SmManagerPanel manager, TPDBaseObject filterObject)
   {
      super(manager);

      m_filterObject = filterObject;
      // Array and volume objects are the classes this panel lists for updates.
      m_updateClasses = new Class[] { TPDStorageArray.class, TPDVolume.class };
      m_provisioningManager = m_gui.getProvisioningManager();

      m_comparator = new Comparator<TPDBaseObject>()
      {
         public int compare(TPDBaseObject obj1, TPDBaseObject obj2)
         {
            TPDVolume v1 = (TPDVolume) obj1;
            TPDVolume v2 = (TPDVolume) obj2;

            int compare = TPDStringUtil.nullCompare(getSystemString(v1), getSystemString(v2));
            if (compare != 0)
            {
               return compare;
            }
            return TPDStringUtil.nullCompare(v1.getName(), v2.getName());
         }
      };

      initComponents();
      // Set only after the components exist.
      m_inited = true;
   }

   private void initComponents()
   {
      setLayout(new BorderLayout());
      m_rootNode = new DefaultMutableTreeNode(TPDI18N.getString("common.label.virtualVolumes"));
      m_tree = new TPDTree(m_rootNode);
      m_tree.setCellRenderer(new DefaultTreeCellRenderer()
      {
         public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
            int row, boolean hasFocus)
         {
            // Cleared before the superclass call so that the cell is not drawn with a filled
            // background.
            setOpaque(false);
            DefaultTreeCellRenderer renderer =
               (DefaultTreeCellRenderer) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            Object userObject = node.getUserObject();
            if (userObject instanceof TPDVolume)
            {
               TPDVolume volume = (TPDVolume) userObject;
               renderer.setText(getDisplayString(volume));
               renderer.setIcon(getIcon(volume));
            }
            else
            {
               renderer.setText(node.toString());
               // Nodes that are not volumes are either the root, which gets no icon, or a system
               // grouping node.
               renderer.setIcon(node.isRoot() ? null : SmAppIcons.SYSTEM);
            }
            return renderer;
         }

         private String getDisplayString(TPDVolume volume)
         {
            // Read-only volumes get the read label and all others get the read-write label; the
            // label is shown with the name and the formatted creation time.
            String mode =
               volume.isReadOnly() ? TPDI18N.getString("common.data.read") : TPDI18N.getString("common.data.readWrite");
            return TPDI18N.format("formatter.vvCopyNode", volume.getName(), mode,
               TPDI18N.formatDateTime(volume.getCreateTime()));
         }

         private Icon getIcon(TPDVolume volume)
         {
            // Only virtual copies get a mode icon; every other volume type uses the plain volume
            // icon.
            if (volume.getType() == TPDVolumeType.VIRT_COPY)
            {
               return volume.isReadOnly() ? SmAppIcons.READONLY : SmAppIcons.READWRITE;
            }
            return SmAppIcons.VOLUME;
         }
      });
      add(new TPDScrollPane(m_tree), BorderLayout.CENTER);
   }

   private String getSystemString(TPDVolume volume)
   {
      // When grouped by domain the domain is appended after the separator, so the same array with
      // two domains gives two distinct group nodes.
      if (m_manager.isByDomain())
      {
         return m_api.getArrayLongName(volume.getParentUID())
            + TPDI18N.getString("common.title.separator") + volume.getDomain();
      }
      return m_api.getArrayLongName(volume.getParentUID());
   }

   private void buildTreeNodes(DefaultMutableTreeNode node, TPDVolume volume) throws TPDException
   {
      // A null argument is logged and ignored, and no children are added.
      if ((node == null) || (volume == null))
      {
         m_logger.error("Unexpected null pointer");
         return;
      }
      // A null copy list means the node gets no children.
      List<TPDBaseObject> copyList = m_provisioningManager.getCopies(volume);

      if (copyList == null)
      {
         return;
      }
      // Sorting gives siblings the same system-then-name order as the top-level volumes.
      Collections.sort(copyList, m_comparator);

      for (TPDBaseObject object : copyList)
      {
         TPDVolume vv = (TPDVolume) object;
         DefaultMutableTreeNode child = new DefaultMutableTreeNode(vv);
         node.add(child);

         // Recursion only follows copies whose own count is positive, so the depth follows the
         // length of the copy chain.
         if (m_copiesCount.get(vv.getUID()) > 0)
         {
            buildTreeNodes(child, vv);
         }
      }
   }

   public List<TPDBaseObject> getVVs()
   {
      try
      {
         // With no filter, or with a volume filter, every volume is loaded; the volume case still
         // needs all of them for the copy counts. Pool, array and domain filters narrow the list.
         if (((m_filterObject == null) && (m_disconnectedFilterObject == null)) || (m_filterObject instanceof TPDVolume))
         {
            return m_provisioningManager.getAllVolumes();
         }
         else if (m_filterObject instanceof TPDCpg)
         {
            return m_provisioningManager.getVolumes((TPDCpg) m_filterObject);
         }
         else if (m_filterObject instanceof TPDStorageArray)
         {
            return m_provisioningManager.getVolumes((TPDStorageArray) m_filterObject);
         }
         else if (m_filterObject instanceof TPDDomain)
         {
            return m_provisioningManager.getVolumes((TPDDomain) m_filterObject);
         }
      }
      catch (TPDException e)
      {
         m_exHandler.handleTPDException(m_logger, e, getPanelName());
      }
      // Reached on a failed request or on a filter of any other type; both give an empty list.
      return new ArrayList<TPDBaseObject>();
   }

   private void updateData()
   {
      // With only a disconnected filter set, the tree is left exactly as it was.
      if ((m_filterObject == null) && (m_disconnectedFilterObject != null))
      {
         return;
      }
      // Node changes happen under this lock, and run takes the same lock, so updateUI never sees a
      // half-built tree.
      synchronized (m_tree)
      {
         // Cleared before fetching, so a failed fetch leaves the root with no children.
         m_rootNode.removeAllChildren();

         List<TPDBaseObject> vvs = getVVs();

         try
         {
            m_copiesCount = m_provisioningManager.getCopiesCount(vvs);
         }
         catch (TPDException e)
         {
            m_exHandler.handleTPDException(m_logger, e, getPanelName());
            // Returning here skips both the expansion and the queued redraw.
            return;
         }

         if (vvs.size() > 0)
         {
            TPDVolume vv = null;
            DefaultMutableTreeNode system = null;
            DefaultMutableTreeNode child = null;

            try
            {
               // A volume filter shows a single system node holding just that volume and its
               // copies.
               if (m_filterObject instanceof TPDVolume)
               {
                  vv = (TPDVolume) m_filterObject;
                  system = new DefaultMutableTreeNode(getSystemString(vv));
                  m_rootNode.add(system);

                  child = new DefaultMutableTreeNode(vv);
                  system.add(child);

                  if (m_copiesCount.get(vv.getUID()) > 0)
                  {
                     buildTreeNodes(child, vv);
                  }
               }
               else
               {
                  // only volumes without a parent are top-level nodes
                  m_parentNames = m_provisioningManager.getParentNames(vvs);
                  // A volume whose UID has no parent name in m_parentNames becomes a top-level
                  // node.
                  List<TPDBaseObject> topVVList = new ArrayList<TPDBaseObject>();
                  for (TPDBaseObject object : vvs)
                  {
                     vv = (TPDVolume) object;
                     String vvName = m_parentNames.get(vv.getUID());
                     if (vvName == null)
                     {
                        topVVList.add(vv);
                     }
                  }
                  Collections.sort(topVVList, m_comparator);

                  String systemString = null;
                  for (TPDBaseObject object : topVVList)
                  {
                     vv = (TPDVolume) object;

                     // Only the previous system string is compared, which is correct because
                     // sorting grouped equal strings together. For example, A on sysX, B on sysY
                     // and C on sysX sort to A, C, B and give two system nodes: sysX holding A and
                     // C, and sysY holding B.
                     if ((systemString != null) && systemString.equals(getSystemString(vv)))
                     {
                        child = new DefaultMutableTreeNode(vv);
                        system.add(child);

                        if (m_copiesCount.get(vv.getUID()) > 0)
                        {
                           buildTreeNodes(child, vv);
                        }
                     }
                     else
                     {
                        // A new system string starts a new group node under the root, and later
                        // volumes with the same string are added to it.
                        systemString = getSystemString(vv);
                        system = new DefaultMutableTreeNode(systemString);
                        m_rootNode.add(system);

                        child = new DefaultMutableTreeNode(vv);
                        system.add(child);

                        if (m_copiesCount.get(vv.getUID()) > 0)
                        {
                           buildTreeNodes(child, vv);
                        }
                     }
                  }
               }
            }
            catch (TPDException e)
            {
               m_exHandler.handleTPDException(m_logger, e, getPanelName());
            }
         }
         // Expanded while still holding the lock so that the new nodes open before the redraw.
         expandTree(m_tree, m_rootNode);
      }
      // Node edits on DefaultMutableTreeNode fire no model events, so run is queued on the event
      // thread to force a full redraw.
      SwingUtilities.invokeLater(this);
   }

   @Override
   public void setFilterObject(TPDBaseObject filterObject)
   {
      super.setFilterObject(filterObject);
      updateData();
   }

   @Override
   public void loadData(TPDNotification notif)
   {
      if (m_filterObject != null)
      {
         // The filter object is fetched again by UID so the tree is built from the manager's
         // current copy of it.
         setFilterObject(m_gui.getProvisioningManager().getObject(m_filterObject.getUID()));
      }
      else if (m_disconnectedFilterObject != null)
      {
         // A disconnected filter is looked up again by its UID. If the manager has it, that object
         // becomes the live filter.
         setFilterObject(m_gui.getProvisioningManager().getObject(m_disconnectedFilterObject.getUID()));
      }
      else if ((m_filterObject == null) && (m_disconnectedFilterObject == null))
      {
         setFilterObject(null);
      }
   }

   @Override
   public void dispose()
   {
      // References are cleared after the superclass has disposed of the panel.
      super.dispose();
      m_provisioningManager = null;
      m_tree = null;
      m_rootNode = null;
   }

   @SuppressWarnings("unchecked")
   private void expandTree(JTree tree, DefaultMutableTreeNode start)
   {
      // Walks depth-first and expands every node that has children; leaves need no expansion.
      for (Enumeration children = start.children(); children.hasMoreElements();)
      {
         DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.nextElement();
         if (!childNode.isLeaf())
         {
            TreePath tp = new TreePath(childNode.getPath());
            tree.expandPath(tp);
            expandTree(tree, childNode);
         }
      }
   }

   @Override
   public void tpdActionPerformed(ActionEvent event)
   {
   }

   @Override
   public void run()
   {
      synchronized (m_tree)
      {
         // Rebuilds the tree's UI from the current nodes, because the structure changed without
         // any model events.
         m_tree.updateUI();
      }
   }

   @Override
   public String getName()
   {
      // Used as the tab title for this panel.
      return TPDI18N.getString("smProvisioningPanel.tab.copies");
   }
}
