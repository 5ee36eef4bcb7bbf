/*
 * Tests that paint the graph into an image and then check pixels and scale caches: automatic
 * scales and axis places, fixed and logarithmic ranges, points and bubbles, bubble sizing across
 * series, quadrants with legend and regression line, background fills, and range rounding. Each
 * test adds series to the fixture's 400x300 graph and calls paint before reading anything. It then
 * reads the layout's plot bounds and the scales' cache, whose element 0 holds tick pixel positions
 * and element 1 the tick values, as these tests use them.
 */
package com.torrerio.jetchart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

class DrawingTest extends GraphFixture {

  @Test
  void scalesAxesAndGridFollowTheData() {
    graph.addSerie(xy);
    BufferedImage image = paint();
    Scale v = graph.getVScale();
    assertArrayEquals(new String[] {"0", "10", "20", "30", "40", "50"}, v.leftLabels);
    assertArrayEquals(new double[] {0, 2, 4, 6, 8}, (double[]) graph.getHScale().cache[1]);
    Rectangle p = plot();
    int[] ys = (int[]) v.cache[0];
    // The first tick sits at the plot's bottom edge and the last at its top, so values grow
    // upward.
    assertEquals(p.y + p.height, ys[0]);
    assertEquals(p.y, ys[5]);
    // The grid line for tick 20 is light gray just inside the plot, and the black tick labels lie
    // in the margin left of it.
    assertEquals(Color.lightGray, at(image, p.x + 3, ys[2]));
    assertTrue(count(image, new Rectangle(2, ys[1] - 5, p.x - 5, 8), Color.black) > 0);
    // The horizontal axis runs along the plot's bottom, and the two vertical axes run along its
    // left and right edges.
    assertEquals(p.y + p.height, graph.getXAxis().y);
    assertEquals(p.x, graph.getYAxis().x);
    assertEquals(p.x + p.width, graph.getRYAxis().x);
  }

  @Test
  void setRangeLogScaleCustomLabelsAndRightPosition() {
    graph.addSerie(xy);
    Scale h = graph.getHScale();
    // With auto scaling off, the set range 0 to 9 by 3 gives exactly the four ticks 0, 3, 6 and 9.
    h.setAutoScaleEnabled(false);
    h.setMinValue(0);
    h.setMaxValue(9);
    h.setIncrement(3);
    Scale v = graph.getVScale();
    v.setLogEnabled(true);
    v.setPosition(Scale.RIGHT);
    v.setLabels(new String[] {"one", "ten", "hundred"});
    v.setVisibleLabelsIndexes(new int[] {2});
    BufferedImage image = paint();
    assertArrayEquals(new double[] {0, 3, 6, 9}, (double[]) h.cache[1]);
    // On a log scale the ticks are 1, 10 and 100; 10 falls midway up the plot, within one pixel,
    // because the decades are spaced evenly.
    assertArrayEquals(new double[] {1, 10, 100}, (double[]) v.cache[1]);
    Rectangle p = plot();
    int[] ys = (int[]) v.cache[0];
    assertEquals(p.y + p.height / 2, ys[1], 1);
    // With the labels moved to the right, the plot starts at the bare left margin.
    assertEquals(graph.leftMargin, p.x);
    int right = p.x + p.width + 6;
    // the tick of 100 takes the third label, as on the left side: ink wider than "one"
    int one = image.getGraphics().getFontMetrics(v.font).stringWidth("one");
    assertTrue(count(image, new Rectangle(right + one, ys[2] - 4, 390 - right - one, 6), Color.black) > 0);
    // Only label index 2 is visible, so the row of tick 10 has no black ink right of the plot; 390
    // stops just short of the 400 pixel edge.
    assertEquals(0, count(image, new Rectangle(right, ys[1] - 4, 390 - right, 6), Color.black));
  }

  @Test
  void pointsAndBubblesAreDrawnAtTheirValues() {
    // The third bubble's z is NaN; the first two stay plain points of their series.
    BubbleSerie filled = new BubbleSerie(new double[][] {{2, 10, 10}, {5.5, 33, 40}, {4, 20, Double.NaN}},
                                         "Filled");
    filled.setColor(Color.red);
    filled.setMaxDiameter(40);
    filled.setBorderEnabled(true);
    filled.setBorderColor(Color.green);
    filled.setBorderThickness(4);
    BubbleSerie hollow = new BubbleSerie(new double[][] {{6.5, 13, 5}}, "Hollow");
    hollow.setColor(Color.magenta);
    hollow.setOpacityEnabled(false);
    hollow.setCenterPointEnabled(true);
    graph.addSerie(xy);
    graph.addSerie(filled);
    graph.addSerie(hollow);
    BufferedImage image = paint();
    assertEquals(Color.blue, at(image, xy.xPixels[0], xy.yPixels[0]));
    // the point with a missing x is not drawn where NaN maps to, the plot's left edge
    assertNotEquals(Color.blue, at(image, plot().x + 1, xy.yPixels[2]));
    int x = filled.xPixels[1];
    int y = filled.yPixels[1];
    // At diameter 40 the bubble's radius is 20: red fill at 14 pixels up, the 4 pixel green border
    // at 18, and white background past the edge at 23.
    assertEquals(Color.red, at(image, x, y - 14));
    assertEquals(Color.green, at(image, x, y - 18));
    assertEquals(Color.white, at(image, x, y - 23));
    x = hollow.xPixels[0];
    y = hollow.yPixels[0];
    // With opacity off only the outline is drawn: magenta at the 25 pixel radius of a 50 pixel
    // bubble, white inside, and the centre point in black.
    assertEquals(Color.magenta, at(image, x, y - 25));
    assertEquals(Color.white, at(image, x, y - 12));
    assertEquals(Color.black, at(image, x, y));
  }

  @Test
  void allSeriesScopeSizesBubblesAcrossSeries() {
    BubbleSerie big = new BubbleSerie(new double[][] {{2, 10, 40}, {8, 40, 40}}, "Big");
    big.setMaxDiameter(40);
    BubbleSerie small = new BubbleSerie(new double[][] {{5, 25, 10}}, "Small");
    small.setMaxDiameter(20);
    small.setColor(Color.red);
    graph.addSerie(big);
    graph.addSerie(small);
    try {
      BubbleSerie.setMaxZValueScope(BubbleSerie.ALL_SERIES);
      BufferedImage image = paint();
      // 10 of the largest z, 40, at the largest diameter, 40: a 10 pixel bubble
      assertEquals(Color.red, at(image, small.xPixels[0], small.yPixels[0] - 3));
      // At 10 pixels wide the radius is 5, so 7 pixels up lies outside the bubble.
      assertNotEquals(Color.red, at(image, small.xPixels[0], small.yPixels[0] - 7));
      BubbleSerie.setMaxZValueScope(BubbleSerie.SERIES);
      // With SERIES scope, small's z of 10 is its own largest, so it takes its own diameter, 20;
      // refresh makes the sizes be derived again.
      graph.refresh();
      image = paint();
      assertEquals(Color.red, at(image, small.xPixels[0], small.yPixels[0] - 7));
    }
    finally {
      // The scope is static and so outlives this graph; restoring it here keeps other tests on the
      // default.
      BubbleSerie.setMaxZValueScope(BubbleSerie.SERIES);
    }
  }

  @Test
  void quadrantsLegendAndRegressionLine() {
    Color[] colors = {Color.pink, Color.cyan, Color.yellow, Color.orange};
    for (int i = 0; i < 4; i++) {
      graph.getQuadrant(i + 1).setColor(colors[i]);
      graph.getQuadrant(i + 1).setTitle("Q" + (i + 1));
    }
    XYLineSerie line = new XYLineSerie(new double[][] {{1, 5}, {9, 45}}, "Line");
    line.setColor(Color.red);
    line.getRegressionLine();
    graph.addSerie(xy);
    graph.addSerie(line);
    graph.addLegend(new Legend());
    BufferedImage image = paint();
    Rectangle p = plot();
    // The corners run in quadrant order 1 to 4: top right, top left, bottom left, bottom right,
    // each title found in a 20x14 box toward the plot's inside.
    int[][] corners = {{p.x + p.width - 2, p.y + 2}, {p.x + 2, p.y + 2}, {p.x + 2, p.y + p.height - 2},
        {p.x + p.width - 2, p.y + p.height - 2}};
    for (int i = 0; i < 4; i++) {
      int[] c = corners[i];
      assertEquals(colors[i], at(image, c[0], c[1]));
      Rectangle title = new Rectangle(c[0] + (i == 0 || i == 3 ? -22 : 2), c[1] + (i < 2 ? 2 : -16), 20, 14);
      assertTrue(count(image, title, Color.black) > 0, "title " + (i + 1));
    }
    Legend legend = (Legend) graph.legends.elementAt(0);
    Rectangle b = legend.bounds;
    assertTrue(b.x > p.x + p.width);
    // Legend rows start 5 pixels below its top, one rowHeight apart, in the order the series were
    // added.
    assertEquals(Color.blue, at(image, b.x + 10, b.y + 5 + legend.rowHeight / 2));
    assertEquals(Color.red, at(image, b.x + 10, b.y + 5 + legend.rowHeight * 3 / 2));
    Rectangle middle = new Rectangle( (line.xPixels[0] + line.xPixels[1]) / 2 - 1,
                                     (line.yPixels[0] + line.yPixels[1]) / 2 - 1, 3, 3);
    // Through two points the regression line passes the midpoint; after removal no red is left
    // there, so the serie draws no line of its own between them.
    assertTrue(count(image, middle, Color.red) > 0);
    line.removeRegressionLine();
    graph.refresh();
    assertEquals(0, count(paint(), middle, Color.red));
  }

  @Test
  void backgroundGradientAndImagesFillTheirArea() {
    graph.addSerie(xy);
    graph.setBackground(Color.yellow);
    graph.setGradientColors(Color.red, Color.blue);
    graph.setGradientColorsArea(ScatterGraph.GRAPH_AREA);
    BufferedImage image = paint();
    Rectangle p = plot();
    assertEquals(Color.yellow, at(image, 3, 3));
    // In the graph area the gradient runs from red at the top to blue at the bottom, while outside
    // it the yellow background stays.
    assertTrue(at(image, p.x + 2, p.y + 2).getRed() > 200);
    assertTrue(at(image, p.x + 2, p.y + p.height - 2).getBlue() > 200);
    graph.setBackgroundImage(solid(Color.green));
    graph.setBackgroundImageArea(ScatterGraph.GRAPH_AREA);
    image = paint();
    assertEquals(Color.yellow, at(image, 3, 3));
    assertEquals(Color.green, at(image, p.x + 2, p.y + 2));
    graph.setOverlayImage(solid(Color.magenta));
    graph.setBackgroundImageArea(ScatterGraph.PARENT_AREA);
    // With the background image moved to the whole component and an overlay set, the corner shows
    // the overlay's magenta on top.
    assertEquals(Color.magenta, at(paint(), 3, 3));
  }

  @Test
  void autoRangeIsRoundAndKeptUntilInvalidated() {
    graph.addSerie(xy);
    paint();
    // the point with a missing value takes no part in the range
    xy.setMultipleValues(new double[][] {{1, 0.31}, {2, 0.47}, {Double.NaN, 0.9}});
    paint();
    Scale v = graph.getVScale();
    // New values end the range kept from the first paint: 0.31 and 0.47 round to 0.3 and 0.5 by
    // 0.05, and the NaN row's 0.9 is left out.
    assertEquals(0.3, v.minValue, 1e-9);
    assertEquals(0.5, v.maxValue, 1e-9);
    assertEquals(0.05, v.increment, 1e-9);
    v.data = new double[] {7};
    v.compute();
    // Computed bounds are kept, so new data alone leave the maximum at 0.5.
    assertEquals(0.5, v.maxValue, 1e-9);
    // Clearing this flag makes compute derive the whole range again.
    v.autoMinComputed = false;
    v.compute();
    // a single value still gets a range
    assertEquals(7, v.minValue, 1e-9);
    assertEquals(8, v.maxValue, 1e-9);
  }

  /**
   * A 4x4 image in one colour, used for the background and overlay checks.
   */
  static BufferedImage solid(Color color) {
    BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
    Graphics g = image.getGraphics();
    g.setColor(color);
    g.fillRect(0, 0, 4, 4);
    return image;
  }
}
