/*
 * Hands out a sequence of distinct-looking colors for each caller object, whose ColorHasher is
 * kept in the static callers table. The first eight picks for a caller come from FIRST_COLORS in
 * order, and later picks are derived from the hasher's counters, which step on every call.
 * removeColor drops a caller's hasher, so its next pick starts the sequence again. main runs one
 * sequence and counts how many colors repeat.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class GridColorPicker
{
  static Logger m_logger = Logger.getLogger(GridColorPicker.class.getName());
  
  public static final Color INITIAL_COLOR = Color.red;
  public static final Color[] FIRST_COLORS = {
    new Color(0xff0001),new Color(0xff9933),Color.yellow,Color.green,new Color(0x0099ff),
    new Color(0x3300ff),new Color(0x9911ff),new Color(0xffaaff)
  };
  
  /**
   * Per-caller state: h, s and b become the three HSB arguments, x, y and z step them, and i
   * counts the picks made so far.
   */
  private static class ColorHasher {int h=11;int s=17;int b=0;
    int x=2;int y=3;int z=5;int i=0;}
  private static Hashtable callers = new Hashtable();
  
  /**
   * The class object is the key, so every caller of this no-argument form shares one sequence.
   */
  public static Color pickColor()
  {
    return pickColor(GridColorPicker.class);
  }
  
  public static void removeColor(Object caller)
  {
    if (caller != null && GridColorPicker.callers.containsKey(caller)) {
      GridColorPicker.callers.remove(caller);
    }
  }
  
  /**
   * Keys are compared by equals and hashCode, so two distinct objects with identity equality each
   * get their own sequence.
   */
  public static Color pickColor(Object caller)
  {
    ColorHasher c = null;
    if (GridColorPicker.callers.containsKey(caller))
    {
      c = (ColorHasher)GridColorPicker.callers.get(caller);
    }
    else
    {
      c = new ColorHasher();
      GridColorPicker.callers.put(caller,c);
    }
    return pickColor(c);
  }
  
  private static Color pickColor(ColorHasher c)
  {
    if (c.i >= Integer.MAX_VALUE) {
      c.i = 0;
    }
    if (c.i < FIRST_COLORS.length) {
      return FIRST_COLORS[(c.i++)];
    }
    return hash(c);
  }
  
  /**
   * From a fresh hasher the first call gives h = 11+35+7*2 = 60, x = 5, b = (0+42) % 41 = 1, y =
   * 1, z = 6, s = 17+5*2 = 27, so hue is about 0.167 and the other two values are 0.61 and 0.87.
   */
  private static Color hash(ColorHasher c)
  {
    c.h += 35 + 7 * c.x;
    c.h %= 331;
    c.x += 3;
    c.x %= 7;
    c.b += 7 * (c.x + 1);
    c.b %= 41;
    c.y += 5;
    c.y %= 7;
    c.z += 1;
    c.z %= 7;
    if (c.z == 0) {
      c.s += c.x;
    }
    c.s += 5 * (c.y + 1);
    c.s %= 41;
    // b and s stay in 0..40, so both values fall in 0.60..1.00, and h stays in 0..330, so hue runs
    // from 0 to about 0.917.
    float brightness = (c.b + 60) / 100.0F;
    float saturation = (c.s + 60) / 100.0F;
    float hue = c.h / 330.0F * 0.9166667F;
    c.i += 1;
    return Color.getHSBColor(hue,brightness,saturation);
  }
  
  public static void logCallers()
  {
    Iterator itr = GridColorPicker.callers.keySet().iterator();
    while (itr.hasNext())
    {
      Object caller = itr.next();
      ColorHasher c = (ColorHasher)GridColorPicker.callers.get(caller);
      if (m_logger.isDebugEnabled()) {
    	  m_logger.debug(caller + ": " + c.i);
      }
    }
  }
  
  public static void main(String[] args)
  {
    int i = 0;
    int j = 65543;
    String show = null;
    JPanel jp = new JPanel();
    if ((args.length > 0) && (args[0].equals("--show")))
    {
      show = args[0];
            
      JFrame f = new JFrame("Grid ColorPicker");
      f.setSize(300,300);
      f.setContentPane(jp);
      f.setVisible(true);
    }
    // A fresh instance is its own key, so this run starts at the first entry of FIRST_COLORS.
    GridColorPicker p = new GridColorPicker();
    HashSet set = new HashSet();
    int x = 0;
    for (i = 0; i < j; i++)
    {
      Color c = pickColor(p);
      // Colors are equal when their RGB values match, so add returns false for each repeat.
      if (!set.add(c)) {
        x++;
      }
      if (show != null)
      {
        jp.setBackground(c);
        jp.repaint();
        try
        {
          Thread.currentThread().sleep(500L);
        }
        catch (InterruptedException ie) {}
      }
    }
    System.out.println(x + " duplicate colors");
  }
}
