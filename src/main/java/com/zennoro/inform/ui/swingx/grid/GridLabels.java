/*
 * Draws a strip of text labels beside a Grid, one label per cell, and sizes the cells to fit the
 * longest label. Label text, colors and count come from a GridLabelsModel, and the model's axis
 * decides whether a cell's row or its column picks the label. Text is measured either as one
 * TextLayout or, when labelAxis is 1, as a stack of single characters. prepareToUpdateGridSize
 * turns the largest measured bound into a cell width or height, and paintCell uses the same
 * measure to place each label. Tooltips come from an optional supplier keyed by label index, and
 * releasing Ctrl clears the paired grid's selection.
 */
package com.zennoro.inform.ui.swingx.grid;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;

import org.apache.log4j.Logger;

public abstract class GridLabels extends AbstractGrid{

  static Logger logger = Logger.getLogger(GridLabels.class.getName());

  /**
   * The grid these labels describe, set by setGrid; keyReleased dereferences it, so it must be set
   * before keyboard input arrives.
   */
  protected Grid grid;
  
  /**
   * Both start as DEFAULT_FONT and setLabelFont sets both, but measuring and painting read only
   * font.
   */
  protected Font  font,
                  preferredFont;
  
  /**
   * Margins count once per side, so they are doubled when sizing cells and when checking fit;
   * alignments are compared with SwingConstants CENTER, RIGHT and TOP. The minimum and maximum
   * cell sizes are only stored and returned here.
   */
  protected int   horizontalMargin,
                  verticalMargin,
                  horizontalAlignment,
                  verticalAlignment,
                  minimumCellWidth,
                  maximumCellWidth,
                  minimumCellHeight,
                  maximumCellHeight;

  /* 0 = horizontal text, 1 = vertical (one character per line) text */
  protected int   labelAxis;

  /**
   * Of these, only DEFAULT_FONT is applied here, as the starting label font.
   */
  public static final Font
                LARGE_FONT            = new Font("Serif", Font.PLAIN, 12),
                DEFAULT_FONT          = new Font("Serif", Font.PLAIN, 10),
                SHRINK_FONT           = new Font("Serif", Font.PLAIN, 8);

  public static final Color
                DEFAULT_LABEL_CELL_COLOR
                                      = Color.lightGray,
                DEFAULT_LABEL_HIGHLIGHT_COLOR
                                      = Color.white;

  public static final int
                DEFAULT_LABEL_AXIS    = 0;

  /**
   * Maps a boxed label index to tooltip text; while it is null the component's ordinary tooltip is
   * used.
   */
  private ObjectToolTipIfc
                tooltipTextSupplier;

  public 
  GridLabels(GridLabelsModel model) {

    super(model);
    setGridLabelDefaults();
  }

  public 
  GridLabels(GridLabelsModel model, Grid g) {

    super(model);

    setGridLabelDefaults();
    // setGrid runs after the defaults and can throw IllegalArgumentException, so a mismatched grid
    // makes construction fail.
    setGrid(g);
  }

  /**
   * Being final, it cannot be overridden, so the constructors always get these defaults.
   */
  protected final void
  setGridLabelDefaults() {

    font                  = preferredFont       = DEFAULT_FONT;

    setCellColor(DEFAULT_LABEL_CELL_COLOR);
    setHighlightColor(DEFAULT_LABEL_HIGHLIGHT_COLOR);
    labelAxis             = DEFAULT_LABEL_AXIS;
  }

  public Grid
  getGrid() {

    return grid;
  }

  /**
   * Only a one-row or one-column strip is checked: one row needs as many labels as g has columns,
   * one column as many as g has rows. For example, a 1x5 strip against a 3x4 grid throws, while
   * other shapes are accepted without a check.
   */
  public void
  setGrid(Grid g) {

    int rows  = getRows();
    if ((rows == 1 && g.getCols() != getCols()) ||
        (getCols() == 1 && g.getRows() != rows)) {

      throw new IllegalArgumentException("number of labels does not match grid");
    }
    grid  = g;
  }

  /** 
   * Updates cell sizes so that they match the largest label string.
   * If this GridLabels is not showing, nothing is updated.
   */
  protected void
  prepareToUpdateGridSize() {

    Rectangle2D.Float max = maxTextBounds();
    if (max == null) {

      return;
    }

    // Vertical labels set the cell height and horizontal ones the width; the other dimension is
    // left unchanged.
    if (labelAxis == 1) {

      int height  = (int)Math.ceil(max.height)+ 2*verticalMargin+1;
      updateCellHeight(height);
    } else {

      // Text 37.2 wide with a margin of 3 gives 38 + 6 + 1 = 45.
      int width   = (int)Math.ceil(max.width) + 2*horizontalMargin+1;
      updateCellWidth(width);
    }
  }

  /**
   * The width is that of the widest single glyph, and the height adds each glyph's height plus one
   * pixel of spacing, so heights 7 and 10 give 19. x and y stay 0, and an empty string gives an
   * empty rectangle.
   */
  public static Rectangle2D.Float
  verticalTextBounds(String s, Font f, FontRenderContext context) {
  
    Rectangle2D.Float max = new Rectangle2D.Float();
    int len = s.length();
    for (int i=0; i < len; i++) {

      TextLayout layout = new TextLayout(s.substring(i, i+1), f, context);
      Rectangle2D.Float r = 
        (Rectangle2D.Float)layout.getBounds();
      if (r.width > max.width) {

        max.width = r.width;
      }
      max.height += r.height+1;
    }
    return max;
  }
  
  /**
   * Width and height are maximised separately, so they may come from different labels; the result
   * is null when not showing. Empty labels are skipped because TextLayout rejects an empty string.
   */
  protected Rectangle2D.Float
  maxTextBounds() {

    if (!isShowing()) {

      return null;
    }

    Rectangle2D.Float max = new Rectangle2D.Float(); 
    Graphics2D g2 = (Graphics2D)getGraphics();
    // Same hint and font as paintCell, so measured bounds match painted text.
    g2.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setFont(font);
    FontRenderContext context = g2.getFontRenderContext();
    
    int n = ((GridLabelsModel)model).getLabelCount();
    for (int i=0; i < n; i++) {
      
      String s = ((GridLabelsModel)model).getText(i);
      if (s.length() > 0) {

        Rectangle2D.Float r;
        if (labelAxis == 1) {

          r = verticalTextBounds(s, font, context);
        } else {

          TextLayout layout = new TextLayout(s, font, context);
          r = (Rectangle2D.Float)layout.getBounds();
        }
  
        if (r.width > max.width) {

          max.width = r.width;
        }
        if (r.height > max.height) {

          max.height = r.height;
        }
      }
    }
    return max;
  }

  public Font
  getLabelFont() {

    return font;
  }
 
  /**
   * Cells are resized for the new font before the repaint.
   */
  public void
  setLabelFont(Font f) {

    preferredFont = f;
    font          = f;
    updateGridSize();
    repaint();
  }
 
  /**
   * Call after changing label text in the model so that the cell size follows the new longest
   * label.
   */
  public void
  updateLabelText() {

    updateGridSize();
    repaint();
  }
 
  public int
  getHorizontalMargin() {

    return horizontalMargin;
  }

  public int
  getVerticalMargin() {

    return verticalMargin;
  }

  public int
  getHorizontalAlignment() {

    return horizontalAlignment;
  }

  public int
  getVerticalAlignment() {

    return verticalAlignment;
  }

  public int
  getMinimumCellWidth() {

    return minimumCellWidth;
  }

  public int
  getMaximumCellWidth() {

    return maximumCellWidth;
  }

  public int
  getMinimumCellHeight() {

    return minimumCellHeight;
  }

  public int
  getMaximumCellHeight() {

    return maximumCellHeight;
  }

  /**
   * This and the setters below only store the value, with no resize or repaint.
   */
  public void
  setHorizontalMargin(int n) {

    horizontalMargin  = n;
  }

  public void
  setVerticalMargin(int n) {

    verticalMargin  = n;
  }

  public void
  setHorizontalAlignment(int n) {

    horizontalAlignment = n;
  }

  public void
  setVerticalAlignment(int n) {

    verticalAlignment = n;
  }

  public void
  setMinimumCellWidth(int n) {

    minimumCellWidth  = n;
  }

  public void
  setMaximumCellWidth(int n) {

    maximumCellWidth  = n;
  }

  public void
  setMinimumCellHeight(int n) {

    minimumCellHeight = n;
  }

  public void
  setMaximumCellHeight(int n) {

    maximumCellHeight = n;
  }

  public int
  getLabelAxis() {

    return labelAxis;
  }

  public void
  setLabelAxis(int axis) {

    // Only 0 and 1 are accepted; the cell size is not recomputed here.
    if (axis != 0 && axis != 1) {

      throw new IllegalArgumentException();
    }
    labelAxis  = axis;
  }

  /**
   * Every cell is filled with cellColor first; a label that is empty or too big leaves only that
   * fill.
   */
  protected void 
  paintCell(Graphics2D g2, int r, int c) {
  
    g2.setRenderingHint(
      RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
  
    GridLabelsModel
        model = (GridLabelsModel)this.model;
  
    /* determine which label to paint based on orientation... */
    int           ix = model.getAxis() == 1 ? r : c;
    
    /* recalculate the upper left corner of the cell... */
    x = c * (cellWidth+gapWidth) +gapWidth;
    // x and y are the inherited fields, overwritten with this cell's top-left: column 2 with cells
    // 20 wide and a gap of 1 gives x = 2*21+1 = 43.
    y = r * (cellHeight+gapHeight) +gapHeight;
    g2.setColor(cellColor);
    g2.fillRect(x, y, cellWidth, cellHeight);
  
    String s = model.getText(ix);
    // TextLayout cannot take an empty string, so blank labels stop after the fill.
    if (s.length() == 0) {
  
      return;
    }
    g2.setFont(font);
    FontRenderContext context = g2.getFontRenderContext();
    
    Rectangle2D.Float bounds;
    if (labelAxis == 1) {

      bounds = verticalTextBounds(s, font, context);
    } else {

      TextLayout layout = new TextLayout(s, font, context);
      bounds = (Rectangle2D.Float)layout.getBounds();
    }

    // A label wider or taller than the cell less both margins is not drawn at all rather than
    // clipped.
    if ((int)Math.ceil(bounds.width) > cellWidth-horizontalMargin*2 ||
        (int)Math.ceil(bounds.height) > cellHeight-verticalMargin*2) {
      
      return;
    }
    int   offX, offY;
  
    // offX counts from the cell's left edge and CENTER ignores the margin: cell 45 wide with text
    // 37 gives offX 4.
    if (horizontalAlignment == SwingConstants.CENTER) {
  
      offX = (cellWidth-(int)bounds.width)/2;
    } else if (horizontalAlignment == SwingConstants.RIGHT) {
  
      offX = cellWidth-(int)bounds.width-horizontalMargin;
    } else {
  
      offX = horizontalMargin;
    }
    // offY is the baseline's height above the cell's bottom, because text is drawn at
    // y+cellHeight-offY.
    if (verticalAlignment == SwingConstants.CENTER) {
  
      offY = (cellHeight-(int)bounds.height)/2;
    } else if (verticalAlignment == SwingConstants.TOP) {
  
      offY = cellHeight-(int)bounds.height-verticalMargin;
    } else {
  
      offY = verticalMargin;
    }
  
    g2.setColor(model.getTextColor(ix));
    if (labelAxis == 1) {

      int len = s.length();
      // offY starts one pixel above the whole stack, and each character takes off its height plus
      // one, so the first sits highest. Each glyph is centred within the widest one.
      offY   += (int)bounds.height+1;
      for (int i=0; i < len; i++) {

        String oneChar = s.substring(i, i+1);
        TextLayout layout = new TextLayout(oneChar, font, context);
        Rectangle2D.Float oneCharBounds = 
                       (Rectangle2D.Float)layout.getBounds();
        offY = (int)(offY - (oneCharBounds.height + 1));
  
        g2.drawString(oneChar, 
                      x+offX+(bounds.width-oneCharBounds.width)/2f, 
                      y+cellHeight-offY);
      }
    } else {

      g2.drawString(s, x+offX, y+cellHeight-offY);
    }
  }

  /**
   * Model axis 1 indexes by y and axis 0 by x. With a gap of 1 and a cell 20 wide, x = 43 gives 42 / 21
   * = 2. Points inside the leading gap truncate to 0.
   */
  protected int
  getNthLabel(Point p) {

    int n,
        axis  = ((GridLabelsModel)model).getAxis();

    // Any model axis other than 1 is read along x.
    if (axis != 1) {

      n = (p.x-gapWidth)/(cellWidth+gapWidth);
    } else {

      n = (p.y-gapHeight)/(cellHeight+gapHeight);
    }
    return n;
  }

  /**
   * The index from getNthLabel goes to the supplier as it is. A null supplier or a null answer
   * falls back to the ordinary tooltip.
   */
  public String
  getToolTipText(MouseEvent e) {
  
    ObjectToolTipIfc t = getToolTipTextSupplier();
    if (t == null) {
  
      return super.getToolTipText(e);
    }
  
    int       n = getNthLabel(e.getPoint());
    Object  o = t.getToolTipTextFrom(new Integer(n));
  
    if (o == null) {
  
      return super.getToolTipText(e);
    }
    return o.toString();
  }                                           
  
  public void
  setToolTipTextSupplier(ObjectToolTipIfc t) {
  
    ObjectToolTipIfc
          oldSupplier     = getToolTipTextSupplier();
  
    ToolTipManager 
          toolTipManager  = ToolTipManager.sharedInstance();
  
    tooltipTextSupplier   = t;
  
    if (t == null) {
  
      if (super.getToolTipText() != null) { // null text is unregistered anyway
  
        toolTipManager.unregisterComponent(this);
      }
    } else if (oldSupplier == null && super.getToolTipText() == null) {
    
      // Registered only on the change from no supplier, and only when no plain tooltip text
      // exists; JComponent.setToolTipText already registers a component that has text.
      toolTipManager.registerComponent(this);
    }
  }
  
  public ObjectToolTipIfc
  getToolTipTextSupplier() {
  
    return tooltipTextSupplier;
  }
                                             
  public void
  releaseSelection() {
  }
    
  /* releasing Ctrl releases the selection of the grid... */
  public void
  keyReleased(KeyEvent e) {
  
    if (e.getKeyCode() == KeyEvent.VK_CONTROL) {
  
      // Forwards to the paired grid, which must have been set.
      grid.releaseSelection();
    }
  }
  
  public void
  stopSelecting(GridSelectionEvent e) {
  }
 
  public void
  ancestorAdded(AncestorEvent e) {
  
    super.ancestorAdded(e);

    // Text can only be measured while showing, which an ancestor event can bring about, so sizes
    // are recomputed here.
    updateGridSize();
  }

  public String 
  toString() {

    StringBuffer buf  = new StringBuffer(getClass().getName());
    buf.append('[');
    buf.append(super.toString());
    buf.append(']');
    return buf.toString();
  }
}
