package com.zennoro.inform.ui.swingx.tooltip;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Paints tip text as left-aligned rows, split on "<br>" and word-wrapped. getPreferredSize fills
 * m_subStringList and paint only draws it, so sizing must run first. Each TPDMultiLineToolTip
 * installs its own instance, so the list belongs to one tooltip.
 */
public class TPDMultiLineToolTipUI extends MetalToolTipUI {

  private static final int X_OFFSET = 3;
  private static final int X_CLEARANCE = 10;
  private static final int Y_CLEARANCE = 4;

  private List<String> m_subStringList = new ArrayList<String>();

  public TPDMultiLineToolTipUI() {
    super();
  }

  @Override
  public void paint(Graphics g, JComponent comp) {

    // Draw the retangle box like a normal tooltip with the given tooltip width and
    // height dimension.
    // The given tooltip width and height specified does not take into account the
    // the border.
    Dimension toolTipDimension = comp.getSize();

    g.setColor(comp.getBackground());
    g.fillRect(0, 0, toolTipDimension.width, toolTipDimension.height);

    g.setColor(comp.getForeground());

    // Since using fillRect or drawRect will extend beyond the width, minus
    // by 1 at width and height.
    g.drawRect(0, 0, toolTipDimension.width - 1, toolTipDimension.height - 1);

    // Paint the sub string for the tool tip in left justified alignment.
    if (m_subStringList != null) {

      // Note: x and y axis composition starts at [0, 0] which is located at
      // top left corner. When used, the axis block size of 1 unit = 1 pixel.
      // Designates the x and y coordinates of the font's baseline to be at the
      // bottom left corner.

      // Retrieve the font and its font height allocated for the string and
      // compute the x coordinate of the text. Since the tool tip is left
      // justified text alignment, the x will be at the offset begin width.
      Font font = g.getFont();
      FontMetrics fontMetrics = g.getFontMetrics(font);
      int fontHeight = fontMetrics.getHeight();

      // Remember that the string drawn is started based on the bottom left
      // most of the string, use y to determine the height for the string.
      for (int index = 0; index < m_subStringList.size(); index++) {

        // Get the string that fit the tool tip width size.
        String toolTipSubString = m_subStringList.get(index);

        // Paint the content for the tool tip inside the border.
        int x = X_OFFSET;
        // Baselines are one font height apart and the first sits at fontHeight, so row 0 stays
        // inside the top edge.
        int y = fontHeight * (index + 1);
        g.drawString(toolTipSubString, x, y);
      }
    }
  }

  @Override
  public Dimension getPreferredSize(JComponent component) {

    JToolTip toolTip = (JToolTip) component;

    // Retrieve the tip text. If empty tip text, return a dimension of 0 to
    // get the tooltip to disappear.
    String toolTipString = toolTip.getTipText();
    if (toolTipString == null || toolTipString.isEmpty()) {
      return new Dimension(0, 0);
    }

    // Use this token string to split the tip text to get the number of rows
    // of text.
    String[] strs = toolTipString.split("<br>");

    // Allocate the maximum width of the tool tip in order to calculate the
    // string width size and block size for the font to be drawn out.
    int maxToolTipDisplayWidth = 0;

    // A width of 400 leaves 400 - 2*10 - 2*3 = 374 pixels for text. A width of 0 keeps the limit
    // at 0, so no segment fits.
    if (toolTip instanceof TPDMultiLineToolTip) {
      int fixedWidth = ((TPDMultiLineToolTip) toolTip).getWidth();
      if (fixedWidth != 0) {
        maxToolTipDisplayWidth = fixedWidth - 2 * X_CLEARANCE - 2 * X_OFFSET;
      }
    }

    else {
      // Other tooltips wrap to the owning component's width, less the same 26 pixels.
      maxToolTipDisplayWidth = (int) (toolTip.getComponent().getSize().getWidth() - 2 * X_CLEARANCE - 2 * X_OFFSET);
    }

    // Retrieve the font, the font metrics and clear the sub-string list
    // to be used for the content of the tool tip from previous tool tip
    // usage.
    Font font = toolTip.getFont();
    FontMetrics fontMetrics = component.getFontMetrics(font);
    // Cleared on each call so that rows from the previous tip text do not carry over.
    m_subStringList.clear();

    // Initialize the maximum dimension block size.
    int width = 0x00;
    int displayLength = 0x00;

    // Process the tip text to be broken into sub string for the tooltip to
    // display in rows.

    for (int idx = 0; idx < strs.length; idx++) {
      // split drops trailing empty segments, so "a<br><br>" gives one row. An empty middle segment
      // becomes a blank row.
      String str = strs[idx];

      // compute width of string
      displayLength = SwingUtilities.computeStringWidth(fontMetrics, str);

      // Check if the display length is smaller than the fixed tool
      // tip area.
      if (displayLength < maxToolTipDisplayWidth) {
        m_subStringList.add(str);

        // Get the maximum width size and shold not always return the last
        // string.
        width = Math.max(width, displayLength);
      }

      // The tip string length is longer than the fixed tip area, need to
      // dissect

      else {
        // Reached when the segment is at least as wide as the limit. startIdx marks the start of
        // the row being built, and endIdx is one past the last space accepted into it.
        // displayLength restarts so it tracks this segment's widest row.
        displayLength = 0;

        int strLength = str.length();
        int startIdx = 0;
        int endIdx = 0;

        while (endIdx < strLength) {

          int index = str.indexOf(" ", endIdx);
          String subString;

          // Get the sub string. If the index is -1, that means the
          // string doesn't have any space character left and if this
          // string is still size is larger than the fixed tooltip area,
          // then we have no choice but to leave this phrase out of the
          // confinement.
          if (index == -1) {
            subString = str.substring(startIdx);
            // With no space left, the candidate runs to the end of the string, so index becomes
            // strLength.
            index = startIdx + subString.length();
          }

          // Size of the string would be from start index to space position.
          else {
            subString = str.substring(startIdx, index);
          }

          // Check the length of this subsring
          int subStringLength = SwingUtilities.computeStringWidth(fontMetrics, subString);

          // A sub string >= the maximum display length in tooltip
          if (subStringLength >= maxToolTipDisplayWidth && index > startIdx) {

            // The substring started and ended at the same index. So,
            // get the substring from sindex to index.
            if (startIdx == endIdx) {
              // An empty row cannot take even this one word, so the word is emitted on its own row
              // even if it overflows.
              subString = str.substring(startIdx, index);
              m_subStringList.add(subString);

              // Note: Take this has not size fit to the maximum
              // display area at this path and the displayLength <
              // maxDisplayAreaWidth>

              // The starting and ending index will be at index
              startIdx = index;
              endIdx = startIdx;
            }

            // Adding the latest word exceeds the max display
            // length. Get the previous set of strings till the end
            // index space string.
            else {
              // The row so far, including its trailing space, is emitted. endIdx stays put, so the
              // same word is retried on a new row.
              subString = str.substring(startIdx, endIdx);
              m_subStringList.add(subString);

              // The start index will be set to end index
              startIdx = endIdx;
            }
          }

          // A sub string < the maximum display length in tooltip.
          else {

            // Set the end index to the next position of space
            endIdx = index + 1;

            // No more space characters thus, reached the end of word.
            if (endIdx >= strLength) {
              // The last word fits, so the row from startIdx to the string end is emitted.
              m_subStringList.add(subString);
            }
          }

          // Recompute the string display size and get the largest width size
          // for this row
          subStringLength = SwingUtilities.computeStringWidth(fontMetrics, subString);
          displayLength = Math.max(displayLength, subStringLength);

          if (width < displayLength) {
            width = displayLength;
          }
        }
      }
    }

    // The returned width is the widest row plus X_CLEARANCE. The height is the row count times the
    // font height, plus Y_CLEARANCE.
    int height = m_subStringList.size() * fontMetrics.getHeight();

    // Return the dimension that is used for the ToolTipUI to paint the
    // rectangle border box.
    return new Dimension(width + X_CLEARANCE, height + Y_CLEARANCE);
  }

}
