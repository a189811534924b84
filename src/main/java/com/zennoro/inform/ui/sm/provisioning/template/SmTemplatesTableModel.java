/*
 * Turns a list of provisioning templates into table rows. The constructor fills the inherited
 * header and column-type arrays, and getTableData builds one row per object in the inherited
 * object list. For each row, the system name and serial number are looked up through the inherited
 * API using the template's parent UID. getInitialHiddenColumns starts the table with the serial
 * number column hidden.
 */
package com.zennoro.inform.ui.sm.provisioning.template;

import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.provisioning.TPDTemplate;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;
import com.zennoro.inform.util.TPDStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Templates table model.
 *
 */ 
public class SmTemplatesTableModel extends TPDAbstractDataModel
{

   /**
    * Column indices 0 to 4. They index the header array, the column-type array and every row, so
    * all three must keep the same size and order.
    */
   final static int SYSTEM            = 0;
   final static int SERIAL_NO         = 1;
   final static int NAME              = 2;
   final static int TYPE              = 3;
   final static int DESCRIPTION       = 4;
   
   public SmTemplatesTableModel(List<TPDBaseObject> templates)
   {
      super(templates);
      // Sized 5 to cover the indices above. Adding a column means growing this array and the type
      // array, and filling the new slot in getTableData.
      m_headers                 = new Object[5];
      m_headers[SYSTEM]         = TPDI18N.getString("common.label.system");
      m_headers[SERIAL_NO]      = TPDI18N.getString("system.label.serialNumber");      
      m_headers[NAME]           = TPDI18N.getString("common.label.name");
      m_headers[TYPE]           = TPDI18N.getString("common.label.type");
      m_headers[DESCRIPTION]    = TPDI18N.getString("common.label.description");
   
      m_columnTypes = new TPDColumnType[5];
      m_columnTypes[SYSTEM]         = TPDColumnType.TEXT;
      m_columnTypes[SERIAL_NO]      = TPDColumnType.TEXT;
      m_columnTypes[NAME]           = TPDColumnType.TEXT;
      m_columnTypes[TYPE]           = TPDColumnType.TEXT;
      m_columnTypes[DESCRIPTION]    = TPDColumnType.TEXT;
   }

   @Override
   public List<Object[]> getTableData()
   {
      List<Object[]> data  = new ArrayList<Object[]>();
      Object[] row         = null;
      int size             = m_objects.size();
      TPDTemplate template = null;
      String parentUID     = null;
      for (int i = 0; i < size; i++)
      {
         // Each row is sized from the header count, so it has exactly one slot per column index.
         row            = new Object[m_headers.length];
         // The cast requires every object in the list to be a TPDTemplate; any other type throws
         // ClassCastException here.
         template       = (TPDTemplate)m_objects.get(i);
         parentUID      = template.getParentUID();
         // Both the system name and the serial come from the same parent UID, which links the
         // template to its storage array.
         row[SYSTEM]    = m_api.getArrayName(parentUID);
         row[SERIAL_NO] = m_api.getArraySerial(parentUID);
         row[NAME]      = template.getName();
         row[TYPE]      = template.getType().toString();
         row[DESCRIPTION]  = TPDStringUtil.getNonNullString(template.getDescription());
         data.add(row);
      }
      return data;
   }
   
   @Override
   public List<Integer> getInitialHiddenColumns()
   {           
      // Only the serial number column starts hidden; the other four are shown.
      return Arrays.asList(new Integer[] {SERIAL_NO});
   }
}
