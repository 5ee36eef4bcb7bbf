/*
 * Works out where each part of a scatter graph goes and then draws those parts. computeLayout
 * sizes the plot from the component size, the margins, and the room that scale labels and legends
 * need. It splits the plot into four quadrants around its center, turns scale values into pixel
 * positions cached on each scale, and stacks the legends. drawLayout reads those results, so
 * computeLayout must run first. The label and text recorders are static, so reset clears them for
 * every graph at once.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Places the plot, the quadrants, the scale points and the legends of a scatter graph, maps values
 * to pixels, and draws the plot's parts.
 */
class GraphLayout {

  ScatterGraph graph;
  // the plot area, under the names the other parts read it by
  Rectangle plotBounds = new Rectangle();
  /**
   * These fields point to the same Rectangle object as plotBounds, so the setBounds call in
   * computeLayout updates all of them; assigning a new Rectangle to plotBounds would break that
   * link.
   */
  Rectangle yAxisBounds = plotBounds;
  Rectangle horizontalBounds = plotBounds;
  Rectangle verticalBounds = plotBounds;
  boolean compact;
  /**
   * Set by drawLayout and used by every draw helper, so calling a helper before drawLayout finds
   * it null.
   */
  Graphics graphics;

  GraphLayout(ScatterGraph graph) {
    this.graph = graph;
  }

  Rectangle getHorizontalArea() {
    return plotBounds;
  }

  Rectangle getVerticalArea() {
    return plotBounds;
  }

  // starts a layout pass: what was recorded for the last one is dropped
  void reset() {
    TextRecorder.records.removeAllElements();
    LabelRecorder.records.removeAllElements();
  }

  void computeLayout() {
    int width = graph.getSize().width;
    int height = graph.getSize().height;
    graph.hScale.horizontal = true;
    int left = measureLeft(graph);
    int right = measureRight(graph);
    int bottom = measureBottom(graph);
    // Room is kept above the plot only when the horizontal scale is drawn at both top and bottom,
    // and then it matches the bottom room.
    int top = graph.hScale.position == Scale.TOP_BOTTOM ? bottom : 0;
    // The layout is compact when the reserved room does not fit: for a width of 150 with margins
    // of 10 and 10, left room 40 and right room 100, 160 is at least 150, so all reserved room
    // drops to 0 and the plot is 130 wide.
    compact = graph.leftMargin + left + right + graph.rightMargin >= width ||
        graph.topMargin + top + bottom + graph.bottomMargin >= height;
    if (compact) {
      left = right = bottom = top = 0;
    }
    // Example: a 600x450 graph with margins of 10, left room 40, right 0, bottom 18 and top 0
    // gives a plot at (50,10) that is 540 wide and 412 high.
    plotBounds.setBounds(graph.leftMargin + left, graph.topMargin + top,
                         width - graph.leftMargin - left - right - graph.rightMargin,
                         height - graph.topMargin - top - bottom - graph.bottomMargin);
    Rectangle p = plotBounds;
    // Integer division puts any odd pixel on the right or lower side: a width of 541 gives left
    // quadrants 270 wide and right quadrants 271. The last argument to place becomes the title
    // alignment.
    int centerX = p.x + p.width / 2;
    int centerY = p.y + p.height / 2;
    place(graph.quadrant1, centerX, p.y, p.x + p.width - centerX, centerY - p.y, 1);
    place(graph.quadrant2, p.x, p.y, centerX - p.x, centerY - p.y, 2);
    place(graph.quadrant3, p.x, centerY, centerX - p.x, p.y + p.height - centerY, 3);
    place(graph.quadrant4, centerX, centerY, p.x + p.width - centerX, p.y + p.height - centerY, 4);

    // The horizontal scale gets a strip of zero height along the bottom edge of the plot.
    graph.hScale.bounds = new Rectangle(p.x, p.y + p.height, p.width, 0);
    graph.hScale.bottomBounds = p;
    graph.vScale.bounds = p;
    // cache[1] must already hold a double[] of scale values. The pixel positions go to cache[0],
    // where drawGridLines reads them.
    graph.hScale.cache[0] = scalePoints(0, p.x, p.x + p.width, graph.hScale);
    graph.vScale.cache[0] = scalePoints(1, p.y, p.y + p.height, graph.vScale);

    // the legends stand one below the other at the right edge
    int legendY = p.y;
    if (graph.legends != null) {
      for (int i = 0; i < graph.legends.size(); i++) {
        Legend legend = (Legend) graph.legends.elementAt(i);
        // Legends are right-aligned at the right margin and stacked from the plot's top with a 10
        // px gap: with heights 40 and 30 and p.y 10, they start at y 10 and y 60.
        legend.bounds.setLocation(width - graph.rightMargin - legend.bounds.width, legendY);
        legendY += legend.bounds.height + 10;
      }
    }
  }

  private void place(Quadrant quadrant, int x, int y, int width, int height, int alignment) {
    quadrant.x = x;
    quadrant.y = y;
    quadrant.width = width;
    quadrant.height = height;
    quadrant.titleAlignment = alignment;
  }

  /**
   * Orientation 0 maps along the horizontal span and 1 along the vertical one, following toPixel.
   */
  private int[] scalePoints(int orientation, int from, int to, Scale scale) {
    double[] values = (double[]) scale.cache[1];
    int[] points = new int[values.length];
    for (int i = 0; i < values.length; i++) {
      points[i] = toPixel(orientation, from, to, values[i], scale);
    }
    return points;
  }

  // the room the horizontal scale labels take below the plot
  int measureBottom(ScatterGraph graph) {
    if (!graph.hScale.labelsEnabled) {
      return 0;
    }
    // One line of label text plus a 5 px gap.
    return graph.getFontMetrics(graph.hScale.font).getHeight() + 5;
  }

  // the room the vertical scale labels take left of the plot
  int measureLeft(ScatterGraph graph) {
    int position = graph.vScale.position;
    return position == Scale.LEFT || position == Scale.LEFT_RIGHT ? labelsWidth(graph.vScale) : 0;
  }

  // the room the vertical scale labels and the legends take right of the plot
  int measureRight(ScatterGraph graph) {
    int position = graph.vScale.position;
    int room = position == Scale.RIGHT || position == Scale.LEFT_RIGHT ?
        labelsWidth(graph.vScale) : 0;
    int legendsWidth = 0;
    if (graph.legends != null) {
      for (int i = 0; i < graph.legends.size(); i++) {
        Legend legend = (Legend) graph.legends.elementAt(i);
        // This is where legends are sized, before computeLayout reads their bounds. A legend whose
        // entries are all hidden adds no width.
        if (!legend.built) {
          legend.build(graph.getFontMetrics(legend.font));
        }
        if (!legend.allHidden) {
          legendsWidth = Math.max(legendsWidth, legend.bounds.width + 10);
        }
      }
    }
    return room + legendsWidth;
  }

  private int labelsWidth(Scale scale) {
    if (!scale.labelsEnabled) {
      return 0;
    }
    FontMetrics fm = graph.getFontMetrics(scale.font);
    // Uses labels when set and otherwise leftLabels, skips null entries, and adds 10 px of padding
    // to the widest label.
    String[] labels = scale.labels != null ? scale.labels : scale.leftLabels;
    int width = 0;
    for (int i = 0; i < labels.length; i++) {
      if (labels[i] != null) {
        width = Math.max(width, fm.stringWidth(labels[i]));
      }
    }
    return width + 10;
  }

  boolean isCompact() {
    return compact;
  }

  boolean isSerieHidden(ScatterSerie serie) {
    // A serie with no values counts as hidden and is not drawn.
    return serie.multipleValues == null;
  }

  /**
   * Maps a value to a pixel between from and to: orientation 0 is horizontal (rightward), 1 is
   * vertical (upward). The scale's minimum lands at its startPoint and its maximum at its endPoint.
   */
  int toPixel(int orientation, int from, int to, double value, Scale scale) {
    // Example: min 0, max 10, startPoint 0, endPoint 1, value 4 and span 50..590 give a fraction
    // of 0.4 and an offset of 216, so x is 266. Vertically, on 10..422, the offset is round(164.8)
    // = 165 and y is 422 - 165 = 257. With logEnabled, the value and the bounds must be positive
    // for the logs to be finite.
    double fraction;
    if (scale.logEnabled) {
      fraction = (Math.log(value) - Math.log(scale.minValue)) /
          (Math.log(scale.maxValue) - Math.log(scale.minValue));
    }
    else {
      fraction = (value - scale.minValue) / (scale.maxValue - scale.minValue);
    }
    int offset = (int) Math.round( (to - from) *
                                  (scale.startPoint + (scale.endPoint - scale.startPoint) * fraction));
    return orientation == 0 ? from + offset : to - offset;
  }

  /**
   * Each step paints over the ones before it, so series cover the grid, legends cover the series,
   * and the border comes last.
   */
  void drawLayout(Graphics g) {
    graphics = g;
    drawBackdrop();
    drawGridLines();
    drawSeries();
    drawAxes();
    drawLegends();
    drawBorder();
  }

  void drawBackdrop() {
    for (int i = 1; i <= 4; i++) {
      graph.getQuadrant(i).fillBackground(graphics);
    }
  }

  void drawGridLines() {
    Rectangle p = plotBounds;
    graphics.setColor(Color.lightGray);
    int[] xs = (int[]) graph.hScale.cache[0];
    for (int i = 0; i < xs.length; i++) {
      graphics.drawLine(xs[i], p.y, xs[i], p.y + p.height);
    }
    int[] ys = (int[]) graph.vScale.cache[0];
    for (int i = 0; i < ys.length; i++) {
      graphics.drawLine(p.x, ys[i], p.x + p.width, ys[i]);
    }
  }

  void drawSeries() {
    for (int i = 0; i < graph.series.size(); i++) {
      ScatterSerie serie = (ScatterSerie) graph.series.elementAt(i);
      // visible is what a click on a legend entry toggles.
      if (isSerieHidden(serie) || !serie.visible) {
        continue;
      }
      // The regression line draws through serie.graph2's layout and scales.
      serie.setGraph(graph);
      serie.drawSerie(graphics);
      if (serie.regressionLine != null) {
        serie.regressionLine.draw(graphics, serie);
      }
    }
  }

  void drawAxes() {
    graph.hScale.drawScale(graphics);
    graph.vScale.drawScale(graphics);
  }

  void drawLegends() {
    if (graph.legends != null) {
      for (int i = 0; i < graph.legends.size(); i++) {
        Legend legend = (Legend) graph.legends.elementAt(i);
        if (!legend.allHidden) {
          legend.draw(graphics);
        }
      }
    }
  }

  void drawBorder() {
    graphics.setColor(graph.frameColor);
    // drawRect covers width+1 by height+1 pixels, so the border's right and bottom edges fall just
    // outside plotBounds.
    graphics.drawRect(plotBounds.x, plotBounds.y, plotBounds.width, plotBounds.height);
  }
}
