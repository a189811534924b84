/*
 * Lists the y-axis data types of performance plots, each holding display text looked up once from
 * its localized key; toString returns that text, and valueOf(int) maps an ordinal back to a
 * constant.
 */
package com.zennoro.inform.ui.sm.performance;

import com.zennoro.inform.util.TPDI18N;

public enum SmPlotYAxisType {
  READ("smPlotYAxisType.data.read"), WRITE("smPlotYAxisType.data.write"), READ_WRITE(
      "smPlotYAxisType.data.rw"), ETHERNET("smPlotYAxisType.data.ethernet"), IP(
      "smPlotYAxisType.data.ip"), TCP("smPlotYAxisType.data.tcp"), ISCSI(
      "smPlotYAxisType.data.iscsi"), COMMAND("smPlotYAxisType.data.cmd"), RESPONSE(
      "smPlotYAxisType.data.resp"), CMD_RESP("smPlotYAxisType.data.cmdResp"), RX(
      "smPlotYAxisType.data.rx"), TX("smPlotYAxisType.data.tx"), RX_TX(
      "smPlotYAxisType.data.rxtx"), DIGEST("smPlotYAxisType.data.digest"), TIMEOUT(
      "smPlotYAxisType.data.timeOut");

  private String m_displayName = null;

  private SmPlotYAxisType(String displayKey) {
    m_displayName = TPDI18N.getString(displayKey);
  }

  public String toString() {
    return m_displayName;
  }

  public static SmPlotYAxisType valueOf(int ordinal) {
    // Follows declaration order, so valueOf(3) gives ETHERNET; an ordinal outside 0 to 14 throws
    // ArrayIndexOutOfBoundsException.
    return SmPlotYAxisType.values()[ordinal];
  }
}
