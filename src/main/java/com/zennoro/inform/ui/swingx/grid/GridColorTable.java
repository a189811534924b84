/*
 * Keeps one process-wide palette: a Vector holds the colors in insertion order, and a Hashtable
 * maps each color back to its position, so index and color lookups stay in step. The static block
 * seeds the palette with INITIAL_COLOR and 256 picks from GridColorPicker's shared sequence, and
 * repeats are skipped. getSpectrum grows the palette to twice the number of assignments and
 * returns a sorted array of GridColor entries to choose from.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class GridColorTable
{
  static Logger logger = Logger.getLogger(GridColorTable.class.getName());
  public static final int MAX_SIZE = Integer.MAX_VALUE;
  public static final int INITIAL_SIZE = 256;
  public static final int INITIAL = 0;
  public static final int RED = 1;
  public static final int ORANGE = 2;
  public static final int YELLOW = 3;
  public static final int GREEN = 4;
  public static final int LIGHT_BLUE = 5;
  public static final int BLUE = 6;
  public static final int PURPLE = 7;
  public static final int PINK = 8;
  private static Hashtable colors = new Hashtable(2 * INITIAL_SIZE);
  private static Vector colorTable = new Vector(2 * INITIAL_SIZE);
  
  static
  {
    addColor(GridColorPicker.INITIAL_COLOR);
    for (int i = 0; i < 256; i++) {
      addColor(GridColorPicker.pickColor());
    }
  }
  
  public static Color getColor(int i)
  {
    // A negative index wraps around: -1 becomes Integer.MIN_VALUE - 1, which overflows to
    // Integer.MAX_VALUE.
    i = i < 0 ? Integer.MIN_VALUE + i : i;
    return (Color)colorTable.elementAt(i);
  }
  
  public static int getIndex(int i)
  {
    return i < 0 ? Integer.MIN_VALUE + i : i;
  }
  
  /**
   * A color not yet in the palette is appended first, so the lookup also registers it and returns
   * its new index.
   */
  public static int getIndex(Color c)
  {
    Object obj = colors.get(c);
    if (obj == null)
    {
      addColor(c);
      
      obj = colors.get(c);
    }
    return obj == null ? -1 : ((Integer)obj).intValue();
  }
  
  public static boolean addColor(Color c)
  {
    if (colors.containsKey(c)) {
      return false;
    }
    // The new index is the size before adding, so indices stay dense and equal to Vector
    // positions; a repeated color keeps its first index.
    colors.put(c,new Integer(colorTable.size()));
    colorTable.add(c);
    return true;
  }
  
  public static int size()
  {
    return colorTable.size();
  }
  
  public static GridColor[] getSpectrum(ColorAssignments a, Color c)
  {
    int n = a.size();
    n *= 2;
    if (n > MAX_SIZE) {
      n = MAX_SIZE;
    }
    // Tops the palette up from the shared picker until it holds at least n colors; a duplicate
    // pick adds nothing and the loop picks again.
    while (size() < n) {
      addColor(GridColorPicker.pickColor());
    }
    int size = size();
    if (size < 214748364)
    {
      // For example, 10 assignments give n = 20, and with 257 colors min(80, 257) = 80, which is
      // then raised to 256 entries.
      n = Math.min(n * 4, size);
      n = Math.max(256,n);
      GridColor[] index = new GridColor[n];
      for (int i = 0; i < n; i++) {
        index[i] = new GridColor(i);
      }
      if (c != null)
      {
        int i = getIndex(c);
        // A requested color whose index falls past the range takes the last slot, so it is still
        // offered.
        if ((i >= 0) && (i >= n)) {
          index[(n - 1)] = new GridColor(i);
        }
      }
      Arrays.sort(index);
      return index;
    }
    ArrayList list = new ArrayList(size);
    boolean includedColor = false;
    // In this branch only colors that have no name in the assignments are kept, up to 256, in
    // palette order.
    for (int i = 0; (i < size) && (list.size() < 256); i++)
    {
      Color tableColor = getColor(i);
      if (a.getName(tableColor) == null)
      {
        list.add(new GridColor(i));
        // The test compares references, not color values.
        if (tableColor == c) {
          includedColor = true;
        }
      }
    }
    GridColor[] index = new GridColor[list.size()];
    index = (GridColor[])list.toArray(index);
    if ((c != null) && (!includedColor))
    {
      int i = getIndex(c);
      if (i >= 0) {
        index[(index.length - 1)] = new GridColor(i);
      }
    }
    Arrays.sort(index);
    return index;
  }
  
  /**
   * The private constructor stops instances; all state is static.
   */
  private GridColorTable() {}
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer(getClass().getName());
    buf.append("[size=");
    buf.append(size());
    buf.append(",MAX_SIZE=");
    buf.append(MAX_SIZE);
    buf.append(']');
    return buf.toString();
  }
}
