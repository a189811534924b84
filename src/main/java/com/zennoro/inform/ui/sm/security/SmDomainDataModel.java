/*
 * Turns a list of domain objects into table rows, pairing each domain with its parent storage
 * array so the table can show the system name and serial number beside the domain's own fields.
 * The constructor fixes the localized headers and column types. getTableData looks up each parent
 * through the API's array manager and builds one row per resolvable domain.
 * getInitialHiddenColumns starts the table with the serial number column hidden.
 */
package com.zennoro.inform.ui.sm.security;

import com.zennoro.inform.api.TPDApi;
import com.zennoro.inform.api.TPDArrayManagerIfc;
import com.zennoro.inform.data.array.TPDStorageArray;
import com.zennoro.inform.data.base.TPDBaseObject;
import com.zennoro.inform.data.user.TPDDomain;
import com.zennoro.inform.ui.swingx.table.TPDAbstractDataModel;
import com.zennoro.inform.ui.swingx.table.TPDColumnType;
import com.zennoro.inform.util.TPDI18N;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class SmDomainDataModel extends TPDAbstractDataModel {
  private static Logger m_logger = Logger.getLogger(SmDomainDataModel.class);

  /**
   * System column index
   */
  public static final int SYSTEM = 0;

  /**
   * Serial column index
   */
  public static final int SERIAL = 1;

  /**
   * Domain column index
   */
  public static final int DOMAIN = 2;

  /**
   * Create time index
   */
  public static final int CREATION_TIME = 3;

  /**
   * Comments column index
   */
  public static final int COMMENTS = 4;

  /**
   * The header and column type arrays run in parallel, one entry per column constant from SYSTEM
   * (0) to COMMENTS (4), so adding a column means extending both arrays and the row filling in
   * getTableData.
   */
  public SmDomainDataModel(final List<TPDBaseObject> domains) {
    super(domains);

    this.m_headers =
        new Object[]{
            TPDI18N.getString("system.label.name"),
            TPDI18N.getString("system.label.serialNumber"),
            TPDI18N.getString("common.label.domain"),
            TPDI18N.getString("common.label.creationTime"),
            TPDI18N.getString("common.label.comments")};

    this.m_columnTypes =
        new TPDColumnType[]{
            TPDColumnType.TEXT,
            TPDColumnType.TEXT,
            TPDColumnType.TEXT,
            TPDColumnType.LONG_DATE_TIME,
            TPDColumnType.TEXT};
  }

  /**
   * @see TPDAbstractDataModel#getTableData()
   */
  @Override
  public synchronized List<Object[]> getTableData() {
    final List<Object[]> data = new ArrayList<>();

    // A null or empty object list yields an empty row list without touching the array manager.
    if ((this.m_objects == null) || this.m_objects.isEmpty()) {
      if (SmDomainDataModel.m_logger.isDebugEnabled()) {
        SmDomainDataModel.m_logger.info("Done Loading Domain data for domain table: " + data.size());
      }

      return data;
    }

    final TPDArrayManagerIfc arrayManager = TPDApi.getInstance().getArrayManager();
    final int size = this.m_objects.size();

    for (int i = 0; i < size; i++) {
      // Row length comes from the header count, so every row has five slots matching the column
      // constants.
      final Object[] row = new Object[this.m_headers.length];
      TPDDomain domain = null;
      domain = (TPDDomain) this.m_objects.get(i);

      if (domain != null) {
        TPDStorageArray system = null;

        // A domain whose parent UID does not resolve to an array is left out, so three domains
        // with one missing parent give two rows.
        system = (TPDStorageArray) arrayManager.getObject(domain.getParentUID());

        if ((system != null) && (system != null) && (domain != null)) {
          row[0] = system.getName();
          row[1] = system.getSerialNumber();
          row[2] = domain.getName();
          // The creation date is stored raw; column type LONG_DATE_TIME decides how it is shown.
          row[3] = domain.getCreateDate();
          row[4] = domain.getComments();
          data.add(row);
        }
      }
    }

    if (SmDomainDataModel.m_logger.isDebugEnabled()) {
      SmDomainDataModel.m_logger.info("Done Loading Domain data for domain table: " + data.size());
    }

    return data;
  }

  /**
   * @see TPDAbstractDataModel#getInitialHiddenColumns()
   */
  @Override
  public List<Integer> getInitialHiddenColumns() {
    // Index 1 (SERIAL) is hidden when the table first appears.
    return Arrays.asList(new Integer[]{SERIAL});
  }
}
