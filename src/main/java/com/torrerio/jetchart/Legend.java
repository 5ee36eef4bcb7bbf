package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A box beside the plot listing the titled series, each with its color. A click on an entry of a
 * clickable legend hides or shows its serie.
 */
public class Legend {

  // the series listed, and per serie the entry filled in by the graph (null label: no entry)
  Vector series;
  /**
   * labels, colors, showLine, regressionColors and lineWidths run parallel to series: index i is
   * the serie at position i.
   */
  LegendLabel[] labels;
  Color[] colors;
  boolean[] showLine;
  Color[] regressionColors;
  boolean[] markerFlags;
  int[] lineWidths;
  /**
   * Starts true, so the legend takes no room and is not drawn until the graph clears it.
   */
  boolean allHidden = true;
  boolean hasLine;
  boolean hasEntries;
  boolean built;
  boolean clickable = true;
  Font font = new Font(Font.DIALOG, Font.PLAIN, 10);
  Rectangle bounds = new Rectangle();
  int rowHeight;

  /**
   * Constructs a legend; add it to a graph with addLegend.
   */
  public Legend() {
  }

  boolean contains(Point point) {
    return bounds.contains(point);
  }

  // sizes the box to its entries
  void build(FontMetrics fm) {
    // At least 12 px so the 10 px swatch fits. Width: 5 margin + 10 swatch + 5 gap + text + 5.
    // Example: two entries, font height 13 and widest text 40 give 65 x 36.
    rowHeight = Math.max(fm.getHeight(), 12);
    int rows = 0;
    int width = 0;
    for (int i = 0; i < labels.length; i++) {
      if (labels[i] != null) {
        rows++;
        width = Math.max(width, fm.stringWidth(labels[i].text));
      }
    }
    bounds.setSize(width + 25, rows * rowHeight + 10);
    built = true;
  }

  // the index in series of the entry at the point, or -1
  int entryAt(Point point) {
    if (contains(point)) {
      // The 5 px top padding is subtracted. Only non-null labels count as rows, so hidden entries
      // do not shift hits. A point in the bottom padding can give a row past the last entry and so
      // -1.
      int row = (point.y - bounds.y - 5) / rowHeight;
      for (int i = 0; i < labels.length; i++) {
        if (labels[i] != null && row-- == 0) {
          return i;
        }
      }
    }
    return -1;
  }

  void draw(Graphics g) {
    g.setColor(Color.white);
    g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    g.setColor(Color.black);
    g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
    g.setFont(font);
    FontMetrics fm = g.getFontMetrics();
    int y = bounds.y + 5;
    for (int i = 0; i < labels.length; i++) {
      if (labels[i] == null) {
        continue;
      }
      // Centers the 10 px swatch in its row.
      int swatchY = y + (rowHeight - 10) / 2;
      g.setColor(colors[i]);
      // a hidden serie's swatch is hollow
      if ( ( (AbstractSerie) series.elementAt(i)).visible) {
        g.fillRect(bounds.x + 5, swatchY, 10, 10);
      }
      else {
        // A 9 x 9 outline covers the same 10 x 10 pixels as the filled swatch.
        g.drawRect(bounds.x + 5, swatchY, 9, 9);
      }
      if (showLine[i]) {
        g.setColor(regressionColors[i]);
        // A bar lineWidths[i] tall, centered on the swatch's middle.
        g.fillRect(bounds.x + 5, swatchY + 5 - lineWidths[i] / 2, 10, lineWidths[i]);
      }
      g.setColor(Color.black);
      g.drawString(labels[i].text, bounds.x + 20, y + fm.getAscent());
      y += rowHeight;
    }
  }
}
