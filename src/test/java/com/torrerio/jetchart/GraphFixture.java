package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Locale;

/** A 400x300 graph painted headless, straight into a BufferedImage. */
abstract class GraphFixture {
  ScatterGraph graph = new ScatterGraph();
  /**
   * The NaN x point is never drawn or hit. The y of 47 sets the vertical range to 0 to 50.
   */
  XYLineSerie xy = new XYLineSerie(new double[][] {{1, 2}, {3, 47}, {Double.NaN, 5}, {8, 20}}, "Points");

  GraphFixture() {
    graph.setSize(400, 300);
    graph.setBackground(Color.white);
    graph.setDirectPaint(true);
    // tooltips format in the graph's locale, which a component with no parent must be given
    graph.setLocale(Locale.US);
    xy.setColor(Color.blue);
  }

  BufferedImage paint() {
    // The same size as the graph, so every drawn pixel lands in the image.
    BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
    graph.paint(image.getGraphics());
    return image;
  }

  static Color at(BufferedImage image, int x, int y) {
    return new Color(image.getRGB(x, y));
  }

  // how many pixels of the area have the color
  static int count(BufferedImage image, Rectangle area, Color color) {
    int n = 0;
    for (int x = area.x; x < area.x + area.width; x++) {
      for (int y = area.y; y < area.y + area.height; y++) {
        // Exact RGB match with no tolerance, so antialiased edges do not count.
        n += image.getRGB(x, y) == color.getRGB() ? 1 : 0;
      }
    }
    return n;
  }

  Rectangle plot() {
    return graph.layout.plotBounds;
  }

  void mouse(int id, int x, int y) {
    // One click, no modifiers, time 0.
    graph.dispatchEvent(new MouseEvent(graph, id, 0, 0, x, y, 1, false));
  }
}
