/*
 * Table model that asks the provisioning manager to propose a copy name for each given volume. It
 * shows one row per volume with the proposed name, the source volume name and a mode label.
 * getTableData builds the volume-to-name map and keeps it in m_copyMap. The copy dialog reads that
 * map through getCopyMap and edits it in place.
 */
package com.zennoro.inform.ui.sm.provisioning.vv;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SmVVConsistencyGroupTableModel extends TPDAbstractDataModel
{
   private static Logger m_logger = Logger.getLogger(SmVVConsistencyGroupTableModel.class);

   /**
    * Row array indexes; they must match the header order set in initModel.
    */
   public static final int NAME = 0;

   public static final int SRC_VV = 1;

   public static final int MODE = 2;

   /**
    * Field initializers run after the superclass constructor returns, so m_gui must be set by the
    * time the superclass constructor has finished.
    */
   TPDProvisioningManagerIfc m_provMan = m_gui.getProvisioningManager();

   protected Map<TPDVolume, String> m_copyMap = null;

   public SmVVConsistencyGroupTableModel(List<TPDBaseObject> vvs)
   {
      super(vvs);

      initModel();
   }

   protected void initModel()
   {
      m_headers = new Object[] { TPDI18N.getString("common.label.name"), TPDI18N.getString("vv.label.copyOf"),
         TPDI18N.getString("common.label.mode") };

      m_columnTypes = new TPDColumnType[] { TPDColumnType.TEXT, TPDColumnType.TEXT, TPDColumnType.TEXT };
   }

   @Override
   public List<Object[]> getTableData()
   {
      List<Object[]> data = new ArrayList<Object[]>();
      List<TPDVolume> vvs = new ArrayList<TPDVolume>();
      for (TPDBaseObject baseObject : m_objects)
      {
         TPDVolume vv = (TPDVolume) baseObject;
         vvs.add(vv);
      }
      // Replaced on every call, so a caller that kept the previous map still holds the old object.
      m_copyMap = getCopyNames(vvs);

      if (m_copyMap == null)
      {
         // No names (empty input or a failed request) gives an empty table, and getCopyMap then
         // returns null.
         return data;
      }
      Set<TPDVolume> volumes = m_copyMap.keySet();
      // Row order follows the key set iteration of the map the provisioning manager returned.
      for (TPDVolume volume : volumes)
      {
         data.add(getRowData(volume));
      }
      return data;
   }

   protected Object[] getRowData(TPDVolume volume)
   {
      Object[] row = new Object[m_headers.length];

      row[NAME] = m_copyMap.get(volume);
      row[SRC_VV] = volume.getName();
      row[MODE] = volume.isReadOnly() ? TPDI18N.getString("common.data.readWrite") : TPDI18N.getString("common.data.read");

      return row;
   }

   protected Map<TPDVolume, String> getCopyNames(List<TPDVolume> vvs)
   {
      // Null or empty input returns null, which getTableData turns into zero rows.
      if ((vvs == null) || (vvs.isEmpty()))
      {
         return null;
      }
      TPDVolume vv = vvs.get(0);

      try
      {
         // The mode argument for the whole list is the negation of the first volume's isReadOnly.
         return m_provMan.makeVirtualCopyGroupNames(vvs, !vv.isReadOnly());
      }
      catch (TPDException e)
      {
         // After the error is reported, the null result leaves the table empty.
         m_exHandler.handleTPDException(m_logger, e);
         return null;
      }
   }

   public Map<TPDVolume, String> getCopyMap()
   {
      return m_copyMap;
   }
}
