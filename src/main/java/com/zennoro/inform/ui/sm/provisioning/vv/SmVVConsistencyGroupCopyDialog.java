/*
 * Dialog that lets the user name the virtual copies for a group of volumes and then asks the
 * provisioning manager to create them in one request. The constructor passes the volume list as
 * the dialog's user object, and createDialogComponent casts it back. It then builds the table
 * model, which proposes a copy name for each volume, and takes that model's volume-to-name map as
 * shared state. Edits in the Name column write into that map, and OK sends the map with the mode
 * flag to createVirtualCopyGroup.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.api.TPDConstant;
import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.sm.SmGUI;
import com.zennoro.inform.ui.swingx.dialog.TPDDialog;
import com.zennoro.inform.ui.swingx.panel.TPDScrollPane;
import com.zennoro.inform.ui.swingx.table.TPDTable;
import com.zennoro.inform.ui.swingx.table.TPDTableModel;
import com.zennoro.inform.ui.swingx.text.TPDRegexDocumentFilter;
import com.zennoro.inform.ui.swingx.text.TPDTextField;
import com.zennoro.inform.util.TPDI18N;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

public class SmVVConsistencyGroupCopyDialog extends TPDDialog
{
   private static Logger m_logger = Logger.getLogger(SmVVConsistencyGroupCopyDialog.class);

   protected TPDTable m_vvsTable;

   protected JLabel m_messageLabel;

   protected TPDArrayManagerIfc m_arrayManager;

   protected TPDProvisioningManagerIfc m_provManager;

   /**
    * Read at index 0 for both the mode flag and the name length limit, so the list must not be
    * empty when the dialog component is built.
    */
   protected List<TPDBaseObject> m_vvs;

   /**
    * The same map object the table model returned; editingStopped updates it and makeCopy sends
    * it, so it maps each source volume to the name its copy will get.
    */
   protected Map<TPDVolume, String> m_copyMap;

   /**
    * Mode flag for the whole group, set to the negation of the first volume's isReadOnly, so the
    * first volume decides it for every copy.
    */
   protected boolean m_ro;

   public SmVVConsistencyGroupCopyDialog(List<TPDBaseObject> volumes)
   {
      // The volume list travels as the dialog's user object and is cast back to a list in
      // createDialogComponent.
      super(SmGUI.getInstance(), "smVVConsistencyGroupCopyDialog.title", true, volumes);
   }

   @SuppressWarnings("unchecked")
   @Override
   protected JPanel createDialogComponent()
   {
      m_vvs = (List<TPDBaseObject>) m_userObject;
      m_arrayManager = m_gui.getArrayManager();
      m_provManager = m_gui.getProvisioningManager();

      SmVVConsistencyGroupTableModel model = createCopyTableModel();
      m_vvsTable = new TPDTable(new TPDTableModel(model))
      {
         @Override
         public boolean isCellEditable(int row, int column)
         {
            // Only the column whose header is the localized Name label accepts edits. Matching on
            // header text rather than a fixed index keeps the check right if the user drags
            // columns into another order.
            return TPDI18N.getString("common.label.name").equals(m_vvsTable.getColumnName(column));
         }

         @Override
         public void editingStopped(ChangeEvent e)
         {
            TableCellEditor editor = getCellEditor();
            String value = (String) editor.getCellEditorValue();
            // The edited row is taken from the table selection, so this depends on the edited
            // cell's row also being the selected row.
            TPDVolume vv = (TPDVolume) m_vvsTable.getSelectedRowObject();

            if ((value != null) && (!value.isEmpty()))
            {
               // A non-empty entry replaces the proposed name for that volume in the shared map.
               m_copyMap.put(vv, value);
            }
            else if ((value == null) || (value.isEmpty()))
            {
               // an empty name restores the previous copy name
               value = m_copyMap.get(vv);
               ((JTextField) ((DefaultCellEditor) editor).getComponent()).setText(m_copyMap.get(vv));
               // Writing the kept name back into the cell keeps the displayed value in step with
               // the map.
               m_vvsTable.setValueAt(value, m_vvsTable.getSelectedRow(), m_vvsTable.getColumnModel()
                  .getColumnIndex(TPDI18N.getString("common.label.name")));
            }
            // Called last so that the value the table commits is the one now in the editor: the
            // new name, or the restored name after an empty entry.
            super.editingStopped(e);
         }
      };
      // From here on, edits in editingStopped and the request in makeCopy both work on this one
      // map.
      m_copyMap = model.getCopyMap();

      m_vvsTable.setAutoResizeMode(TPDTable.AUTO_RESIZE_LAST_COLUMN);
      TPDVolume firstVV = (TPDVolume) m_vvs.get(0);
      m_ro = !firstVV.isReadOnly();
      try
      {
         // The name length limit comes from the array that owns the first volume, and the editor's
         // pattern rejects longer names. If the lookup throws, the error is reported and the Name
         // column keeps its default editor.
         TPDStorageArray firstSystem = (TPDStorageArray) m_arrayManager.findParent(firstVV);
         Pattern pattern = TPDRegexDocumentFilter.getPattern(TPDRegexDocumentFilter.NAME, (int) TPDConstant.MAX_VV_NAME_LEN
            .getValue(firstSystem.getUID()));
         TPDTextField editor = new TPDTextField(pattern);

         TableColumn nameCol = m_vvsTable.getColumn(TPDI18N.getString("common.label.name"));
         nameCol.setCellEditor(new DefaultCellEditor(editor));
      }
      catch (TPDException e)
      {
         m_exHandler.handleTPDException(m_logger, e);
      }

      JPanel panel = new JPanel();
      panel.setLayout(new BorderLayout());

      m_messageLabel = new JLabel(TPDI18N.format("formatter.html", TPDI18N.getString("consistencyGroup.label")));
      m_messageLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      panel.add(m_messageLabel, BorderLayout.NORTH);

      panel.add(new TPDScrollPane(m_vvsTable), BorderLayout.CENTER);

      // OK starts enabled, so the names the model proposed can be accepted without any edits.
      m_okButton.setEnabled(true);

      return panel;
   }

   protected SmVVConsistencyGroupTableModel createCopyTableModel()
   {
      return new SmVVConsistencyGroupTableModel(m_vvs);
   }

   private static final Dimension SIZE = new Dimension(400, 300);

   @Override
   public Dimension getPreferredSize()
   {
      return SIZE;
   }

   @Override
   protected void ok()
   {
      // The copy group is requested before super.ok(); if it fails, the exception handler reports
      // it and the dialog still goes on to super.ok().
      makeCopy();
      super.ok();
   }

   protected void makeCopy()
   {
      try
      {
         // Every map entry pairs a source volume with its copy name, and the whole map goes in one
         // call together with the mode flag.
         m_provManager.createVirtualCopyGroup(m_copyMap, m_ro);
      }
      catch (TPDException e)
      {
         m_exHandler.handleTPDException(m_logger, e);
      }
   }

   @Override
   public String getHelpTopic()
   {
      return "Creating_a_Virtual_Copy_Consistency_Group";
   }
}
