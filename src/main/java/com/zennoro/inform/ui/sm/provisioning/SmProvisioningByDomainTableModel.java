/*
 * Turns a list of domain objects into summary-table rows holding the owning array, the domain name
 * and totals for the domain's volumes and CPGs. The index constants fix each column's position,
 * and the constructor fills the header, column-type and summary-type arrays, all sized by _TOTAL.
 * getTableData walks m_objects, casting each entry to TPDDomain. It resolves the array name and
 * serial through the domain's parent UID, then asks the provisioning manager for the domain's
 * volumes and CPGs. Fetch errors zero the row's numeric columns and are reported together after
 * the loop.
 */
package com.zennoro.inform.ui.sm.provisioning;

import com.zennoro.inform.api.TPDProvisioningManagerIfc;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.exception.TPDException;
import com.zennoro.inform.data.provisioning.TPDCpg;
import com.zennoro.inform.data.provisioning.TPDCpgSnapSpace;
import com.zennoro.inform.data.provisioning.TPDVolume;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The table model specifically for the application visible provisioning information.
 * 
 *
 */
@SuppressWarnings("serial")
public class SmProvisioningByDomainTableModel extends TPDAbstractDataModel {
  private static Logger m_logger = Logger.getLogger(SmProvisioningBySystemTableModel.class);
  
  static final int SYSTEM = 0;
  static final int SERIAL_NO = 1;
  static final int DOMAIN = 2;
  static final int VOLUMES = 3;
  static final int LD_SIZE = 4;
  static final int RAW_CAPACITY = 5;
  static final int CPGS = 6;
  static final int CPG_LOGICAL = 7;
  static final int CPG_RAW = 8;
  
  /**
   * Column count that sizes every per-column array and each row; a new column needs an index below
   * it, this value raised by one, and an entry in the headers, column types and summary types.
   */
  static final int _TOTAL = 9;
  
  /**
   * Create a new model
   * @param domains
   */
  public SmProvisioningByDomainTableModel(List<TPDBaseObject> domains) {
    super(domains);
    
    m_headers = new Object[_TOTAL];
    m_headers[SYSTEM] = TPDI18N.getString("common.label.system");
    m_headers[SERIAL_NO] = TPDI18N.getString("system.label.serialNumber");
    m_headers[DOMAIN] = TPDI18N.getString("common.label.domain");
    m_headers[VOLUMES] = TPDI18N.getString("common.label.virtualVolumes");
    m_headers[LD_SIZE] = TPDI18N.getString("vv.label.logicalCapacity");
    m_headers[RAW_CAPACITY] = TPDI18N.getString("vv.label.rawCapacity");
    m_headers[CPGS] = TPDI18N.getString("common.label.cpgs");
    m_headers[CPG_LOGICAL] = TPDI18N.getString("cpg.label.logicalCapacity");
    m_headers[CPG_RAW] = TPDI18N.getString("cpg.label.rawCapacity");
    
    m_columnTypes = new TPDColumnType[_TOTAL];
    m_columnTypes[SYSTEM] = TPDColumnType.TEXT;
    m_columnTypes[SERIAL_NO] = TPDColumnType.TEXT;
    m_columnTypes[DOMAIN] = TPDColumnType.TEXT;
    m_columnTypes[VOLUMES] = TPDColumnType.NUMBER;
    m_columnTypes[LD_SIZE] = TPDColumnType.DEFAULT_CAPACITY;
    m_columnTypes[RAW_CAPACITY] = TPDColumnType.DEFAULT_CAPACITY;
    m_columnTypes[CPGS] = TPDColumnType.NUMBER;
    m_columnTypes[CPG_LOGICAL] = TPDColumnType.DEFAULT_CAPACITY;
    m_columnTypes[CPG_RAW] = TPDColumnType.DEFAULT_CAPACITY;
    
    // Summary per column: 0 = count, -1 = none, 1 = sum
    m_summaryTypes = new int[_TOTAL];
    m_summaryTypes[SYSTEM] = 0;
    // Serial numbers get no summary, while the system and domain columns are counted and the
    // numeric columns are summed.
    m_summaryTypes[SERIAL_NO] = -1;
    m_summaryTypes[DOMAIN] = 0;
    m_summaryTypes[VOLUMES] = 1;
    m_summaryTypes[LD_SIZE] = 1;
    m_summaryTypes[RAW_CAPACITY] = 1;
    m_summaryTypes[CPGS] = 1;
    m_summaryTypes[CPG_LOGICAL] = 1;
    m_summaryTypes[CPG_RAW] = 1;
  }

  /* (non-Javadoc)
   * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getTableData()
   */
  @Override
  public List<Object[]> getTableData() {
    List<Object[]> data = new ArrayList<Object[]>();
    TPDProvisioningManagerIfc provisioningManager= m_gui.getProvisioningManager();
    int size = m_objects.size();
    TPDDomain domain = null;
    List<TPDException> errorList = new ArrayList<TPDException>();
    for (int i = 0; i < size; i++) {
      Object[] row = new Object[_TOTAL];
      // Every entry must be a TPDDomain; any other type throws a ClassCastException, which the
      // TPDException handler below does not catch.
      domain = (TPDDomain) m_objects.get(i);
      String parentUID = domain.getParentUID();
      // The row gets its array name and serial by looking them up through the domain's parent UID,
      // not from the domain object.
      row[SYSTEM] = m_api.getArrayName(parentUID);
      row[SERIAL_NO] = m_api.getArraySerial(parentUID);
      row[DOMAIN] = domain.getName();
      // Now the provisioning items
      // Try and get the volumes and CPGs for the domain.
      try {
        // A null list counts as zero volumes and skips the capacity loop.
        List<TPDBaseObject> volumes = provisioningManager.getVolumes(domain);
        
        // Set the volumes
        row[VOLUMES] = (volumes == null ? 0: volumes.size());
        // Calculate the logical disk capacity and raw capacity
        long capacity = 0;
        long rawCapacity = 0;
        if (volumes != null) {
          for (TPDBaseObject object : volumes) {
            TPDVolume volume = (TPDVolume)object;
            // Each volume adds its admin, snapshot and user space totals; a volume with 2, 10 and
            // 100 adds 112 to the logical capacity, and getTotalRaw sums the same three spaces for
            // the raw column.
            capacity += volume.getAdminSpace().getTotal()
              + volume.getSnapSpace().getTotal()
              + volume.getUserSpace().getTotal();
            rawCapacity += volume.getAdminSpace().getTotalRaw()
              + volume.getSnapSpace().getTotalRaw()
              + volume.getUserSpace().getTotalRaw();
          }
        }
        row[LD_SIZE] = capacity;
        row[RAW_CAPACITY] = rawCapacity;
        
        // Get the CPGs
        List<TPDBaseObject> cpgs = provisioningManager.getCpgs(domain);
        
        row[CPGS] = (cpgs == null ? 0: cpgs.size());
        // The two accumulators are reused for the CPG sums, so they start again from zero here.
        capacity = 0;
        rawCapacity = 0;
        
        if (cpgs != null) {
          for (TPDBaseObject object : cpgs) {
            TPDCpg cpg = (TPDCpg)object;
            TPDCpgSnapSpace adminSpace = cpg.getSnapSpaceAdmin();
            TPDCpgSnapSpace copySpace = cpg.getSnapSpaceData();
            // A CPG contributes only its snapshot admin and data spaces; 5 admin plus 40 data adds
            // 45, with raw totals summed the same way.
            capacity += adminSpace.getTotal()
              + copySpace.getTotal();
            rawCapacity += adminSpace.getTotalRaw()
              + copySpace.getTotalRaw();
          }
        }
        row[CPG_LOGICAL] = capacity;
        row[CPG_RAW] = rawCapacity;
      } catch (TPDException e) {
        // Collect the error so the UI can continue
        errorList.add(e);
        
        // If getCpgs throws after the volume columns were filled, these lines overwrite them too,
        // so a failing domain always shows zeros in all six numeric columns while keeping its
        // system, serial and domain text.
        row[VOLUMES] = 0;
        row[LD_SIZE] = 0;
        row[RAW_CAPACITY] = 0;
        row[CPGS] = 0;
        row[CPG_LOGICAL] = 0;
        row[CPG_RAW] = 0;
      }
      
      data.add(row);
    }
    // Log any errors to the UI
    if (errorList.size() > 0) {
      // All failures from the loop reach the handler in one call under the panel's title key,
      // rather than one report per domain.
      m_exHandler.handleTPDExceptions(m_logger, errorList, "smProvisioningByDomainPanel.title");
    }
    return data;
  }

  /* (non-Javadoc)
   * @see com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel#getInitialHiddenColumns()
   */
  @Override
  public List<Integer> getInitialHiddenColumns() {
    // The serial number column starts hidden but is still filled in every row.
    return Arrays.asList(new Integer[] {SERIAL_NO});
  }
}
