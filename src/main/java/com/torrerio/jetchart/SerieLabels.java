package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

/**
 * The tooltip shown beside the point under the mouse.
 */
class SerieLabels {
  // the tooltip: its lines, its point, and the stripe color (null for none)
  Object[] cachedLabels = new Object[3];
  int labelMode;
  boolean labelsValid;
  Font font = new Font(Font.DIALOG, Font.PLAIN, 10);

  /**
   * Only one tooltip is kept; each call replaces the previous one.
   */
  void addLabel(String[] text, int x, int y, Color stripe) {
    cachedLabels[0] = text;
    cachedLabels[1] = new Point(x, y);
    cachedLabels[2] = stripe;
    labelsValid = true;
  }

  // draws the tooltip box with its lines of text, beside and below its point
  void draw(Graphics g) {
    String[] text = (String[]) cachedLabels[0];
    // A null text, as ScatterGraphEventListener leaves after clearing, draws nothing.
    if (text == null) {
      return;
    }
    Point point = (Point) cachedLabels[1];
    Color stripe = (Color) cachedLabels[2];
    g.setFont(font);
    FontMetrics fm = g.getFontMetrics();
    int width = 0;
    for (int i = 0; i < text.length; i++) {
      // Every line must be non-null for stringWidth.
      width = Math.max(width, fm.stringWidth(text[i]));
    }
    // The box sits 10 px right of and below its point.
    int x = point.x + 10;
    int y = point.y + 10;
    int textX = x + (stripe != null ? 9 : 4);
    // Example: 60 px text with a stripe gives 60 + 9 + 4 = 73; without a stripe it gives 68. Two
    // lines at font height 13 give a height of 30.
    width += textX - x + 4;
    int height = text.length * fm.getHeight() + 4;
    g.setColor(new Color(255, 255, 225));
    g.fillRect(x, y, width, height);
    if (stripe != null) {
      g.setColor(stripe);
      g.fillRect(x, y, 5, height);
    }
    g.setColor(Color.black);
    // The outline is drawn after the stripe so it stays on top.
    g.drawRect(x, y, width, height);
    for (int i = 0; i < text.length; i++) {
      g.drawString(text[i], textX, y + 2 + fm.getAscent() + i * fm.getHeight());
    }
  }
}
