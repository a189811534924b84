/*
 * Declares the data behind a label strip: zero-based labels, each with text, a color and
 * GridModel-style flags, plus an axis. GridLabels reads the axis: 1 selects labels by row, any
 * other value by column.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;

/**
 *  Grid Representing a series of string labels. Each cell has a string
 *  associated with it, as well as flags and a color.
 *
 */
public interface GridLabelsModel extends GridModel{

  public static final Color
                DEFAULT_TEXT_COLOR    = Color.black;

  public static final String
                EMPTY_STRING = "";

  public int
  getLabelCount();

  public int
  getAxis();

  /**
   * GridLabels calls length() on the result for each index below getLabelCount, so it must not be
   * null.
   */
  public String
  getText(int n);

  public Color
  getTextColor(int n);

  public Color
  getDefaultTextColor();

  public void
  setText(int n, Object o);

  public void
  setTextColor(int n, Color c);

  public void
  setDefaultTextColor(Color c);

  public boolean
  isOn(int n);

  public boolean
  isSelected(int n);

  public boolean
  isMarked(int n);

  public boolean
  isEnabled(int n);

  public boolean
  isSet(int n, int flag);

  public boolean
  areSet(int n, int flags);

  public void
  setOn(int n, boolean value);

  public void
  setSelected(int n, boolean value);

  public void
  setMarked(int n, boolean value);

  public void
  setEnabled(int n, boolean value);

  public void
  setFlags(int n, int flags, boolean value);

  public void
  setState(int n, int state);
}
