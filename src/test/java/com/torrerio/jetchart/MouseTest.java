/*
 * Tests mouse handling on the fixture graph holding its xy serie and three bubbles: tooltips,
 * highlighting, serie listeners, legend clicks and hit rules. Each event goes through the
 * fixture's mouse helper to the graph component, after a paint has placed every point so that
 * pixels and shapes exist. The recorder listener appends "event title index" strings to a shared
 * list, so one list comparison checks both the order and the targets of the callbacks.
 */
package com.torrerio.jetchart;

import static java.awt.event.MouseEvent.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;

class MouseTest extends GraphFixture {
  // the first two bubbles overlap; all are 50 pixels wide but the last, 25
  BubbleSerie bubbles = new BubbleSerie(new double[][] {{4, 20, 10}, {4.3, 22, 10}, {7, 35, 5}}, "Bubbles");
  List<String> events = new ArrayList<String>();
  SerieListener recorder = new SerieListener() {
    public void mouseMoved(SerieEvent e) {
      record("moved", e);
    }

    public void serieClicked(SerieEvent e) {
      record("clicked", e);
    }

    public void serieReleased(SerieEvent e) {
      record("released", e);
    }

    public void serieDragged(SerieEvent e) {
      record("dragged", e);
    }
  };

  /**
   * Added in this order, so the bubbles come second.
   */
  MouseTest() {
    graph.addSerie(xy);
    graph.addSerie(bubbles);
  }

  String[] tooltip() {
    return (String[]) graph.serieLabels.cachedLabels[0];
  }

  /**
   * Sends press, release and click in the order AWT delivers them.
   */
  void click(int x, int y) {
    mouse(MOUSE_PRESSED, x, y);
    mouse(MOUSE_RELEASED, x, y);
    mouse(MOUSE_CLICKED, x, y);
  }

  @Test
  void tooltipShowsThePointsValuesBesideIt() {
    xy.setToolTipText(new String[] {"x=", "y="});
    xy.setValuesFormat(new String[] {"0.0", "0"});
    paint();
    mouse(MOUSE_MOVED, xy.xPixels[1], xy.yPixels[1]);
    // Each value gets its prefix and format: 3 with "0.0" gives "x=3.0", 47 with "0" gives "y=47".
    assertArrayEquals(new String[] {"x=3.0", "y=47"}, tooltip());
    assertEquals(Color.blue, at(paint(), xy.xPixels[1] + 12, xy.yPixels[1] + 12));
    mouse(MOUSE_MOVED, bubbles.xPixels[2], bubbles.yPixels[2]);
    // Bubbles with no format show x, y and z as plain numbers.
    assertArrayEquals(new String[] {"7", "35", "5"}, tooltip());
    mouse(MOUSE_MOVED, 5, 5);
    assertNull(tooltip());
    xy.setToolTipContent(new String[] {null, "custom"});
    mouse(MOUSE_MOVED, xy.xPixels[1], xy.yPixels[1]);
    // The null entry is dropped, leaving only the custom line.
    assertArrayEquals(new String[] {"custom"}, tooltip());
    xy.setToolTipEnabled(false);
    mouse(MOUSE_MOVED, xy.xPixels[1], xy.yPixels[1]);
    assertNull(tooltip());
  }

  @Test
  void hoveredSerieIsDrawnInItsHighlightColor() {
    xy.setHighlightEnabled(true);
    xy.setHighlightColor(Color.magenta);
    paint();
    mouse(MOUSE_MOVED, xy.xPixels[0], xy.yPixels[0]);
    // The highlight colour holds only while the serie is hovered; moving to an empty spot brings
    // back blue.
    assertEquals(Color.magenta, at(paint(), xy.xPixels[0], xy.yPixels[0]));
    mouse(MOUSE_MOVED, 5, 5);
    assertEquals(Color.blue, at(paint(), xy.xPixels[0], xy.yPixels[0]));
  }

  @Test
  void serieListenersGetTheSerieAndPointUnderTheMouse() {
    graph.addSerieListener(recorder);
    paint();
    // Moves over xy's last point, at index 3 of the fixture's four.
    mouse(MOUSE_MOVED, xy.xPixels[3], xy.yPixels[3]);
    // the centre of the first bubble lies in the second, drawn over it
    click(bubbles.xPixels[0], bubbles.yPixels[0]);
    mouse(MOUSE_DRAGGED, bubbles.xPixels[0], bubbles.yPixels[0]);
    // No event is recorded for the press, and all three bubble events name the second bubble.
    assertEquals(Arrays.asList("moved Points 3", "released Bubbles 1", "clicked Bubbles 1",
                               "dragged Bubbles 1"), events);
  }

  void record(String name, SerieEvent e) {
    events.add(name + " " + ( (ScatterSerie) e.getSerie()).title + " " + e.getIndex());
  }

  @Test
  void legendClickHidesAndShowsItsSerie() {
    graph.addLegend(new Legend());
    graph.addSerieListener(recorder);
    paint();
    Legend legend = (Legend) graph.legends.elementAt(0);
    int x = legend.bounds.x + 10;
    int y = legend.bounds.y + 5 + legend.rowHeight / 2;
    // Clicking a legend row toggles its serie's visibility; the row keeps its blue at x+5 but
    // turns white at x+10 while hidden.
    click(x, y);
    assertFalse(xy.visible);
    BufferedImage image = paint();
    assertEquals(Color.blue, at(image, legend.bounds.x + 5, y));
    assertEquals(Color.white, at(image, x, y));
    assertNotEquals(Color.blue, at(image, xy.xPixels[0], xy.yPixels[0]));
    click(x, y);
    assertTrue(xy.visible);
    assertEquals(Color.blue, at(paint(), x, y));
    // Legend clicks reach no serie listener.
    assertEquals(0, events.size());
  }

  @Test
  void hitRules() {
    XYLineSerie twin = new XYLineSerie(new double[][] {{1, 2}}, "Twin");
    // twin repeats xy's first point, (1, 2), and is added last, so hovering there picks twin.
    graph.addSerie(twin);
    paint();
    // a point with a missing value is never hit, though its shape stands at the left edge
    assertFalse(xy.isHit(0, xy.xPixels[2], xy.yPixels[2]));
    mouse(MOUSE_MOVED, xy.xPixels[0], xy.yPixels[0]);
    assertSame(twin, graph.hoveredSerie);
    int x = bubbles.xPixels[2];
    int y = bubbles.yPixels[2];
    assertTrue(bubbles.isHit(0, x + 8, y + 8));
    // The last bubble is 25 wide, radius 12.5: 8 pixels each way is about 11.3 from the centre, a
    // hit, and 11 each way is about 15.6, a miss, so hits follow the circle, not its square.
    assertFalse(bubbles.isHit(0, x + 11, y + 11));
  }
}
