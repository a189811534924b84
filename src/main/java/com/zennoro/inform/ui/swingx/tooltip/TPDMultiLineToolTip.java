package com.zennoro.inform.ui.swingx.tooltip;

import javax.swing.JToolTip;

public class TPDMultiLineToolTip extends JToolTip {
  private static int DEFAULT_WIDTH = 400;
  private int m_width;

  public TPDMultiLineToolTip() {
    setUI(new TPDMultiLineToolTipUI());
    m_width = DEFAULT_WIDTH;
  }

  /**
   * @param width the maximum width of the tooltip allowed (excluding borders, padding and b/w the border and tooltip text inside the box)
   */
  public TPDMultiLineToolTip(int width) {
    setUI(new TPDMultiLineToolTipUI());
    m_width = width;
  }

  /**
   * Returns the wrap width, not the laid-out width. TPDMultiLineToolTipUI reads it to size rows,
   * and 0 makes every word wrap onto its own row.
   */
  @Override
  public int getWidth() {
    return m_width;
  }

  /**
   * @param width New maximum width of the tooltip allowed (excluding borders, padding and b/w the border and tooltip text inside the box)
   */
  public void setWidth(int width) {
    m_width = width;
  }

}
