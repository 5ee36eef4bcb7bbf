/*
 * Tests how series get their values from SQL queries and XML settings, how their image maps are
 * written, and how value ranges are sliced. Each test starts from a fresh in-memory H2 database:
 * createTables connects, drops every object, fills a points table with three rows and colours the
 * bubbles red, and closeDatabase closes the connection afterwards. The settings helper builds a
 * properties XML document from key and value pairs and hands it to the graph. jdbcSettings uses it
 * to point the graph at the same URL, so a query set on a serie reads the tables the test has just
 * written. After paint, the tests check the series' values, pixels and map strings.
 */
package com.torrerio.jetchart;

import static java.awt.event.MouseEvent.MOUSE_MOVED;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataTest extends GraphFixture {
  /**
   * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so the graph's
   * own connection through this URL sees the tables made here.
   */
  static final String URL = "jdbc:h2:mem:charts;DB_CLOSE_DELAY=-1";
  Connection db;
  BubbleSerie bubbles = new BubbleSerie();

  @BeforeEach
  void createTables() throws SQLException {
    db = DriverManager.getConnection(URL, "sa", "");
    // The database outlives each connection, so tables from an earlier test would remain; the
    // failed-query test needs the bubbles table to be absent.
    db.createStatement().execute("DROP ALL OBJECTS");
    db.createStatement().execute("CREATE TABLE points(x DOUBLE, y DOUBLE)");
    insert("INSERT INTO points VALUES (?, ?)", new double[][] {{1, 10}, {2, 30}, {4, 20}});
    bubbles.setColor(Color.red);
  }

  @AfterEach
  void closeDatabase() throws SQLException {
    db.close();
  }

  /**
   * Runs the statement once per row, binding the row's numbers to the parameters in order,
   * counting from 1 as JDBC does; an empty rows array runs nothing.
   */
  void insert(String sql, double[][] rows) throws SQLException {
    PreparedStatement statement = db.prepareStatement(sql);
    for (double[] row : rows) {
      for (int i = 0; i < row.length; i++) {
        statement.setDouble(i + 1, row[i]);
      }
      statement.executeUpdate();
    }
  }

  /**
   * Entries alternate key and value, so an odd count throws on the missing value; both are pasted
   * into the XML as they are, so they must hold no markup characters.
   */
  void settings(String... entries) throws IOException {
    StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n<properties>\n");
    for (int i = 0; i < entries.length; i += 2) {
      xml.append("<entry key=\"" + entries[i] + "\">" + entries[i + 1] + "</entry>\n");
    }
    // The closing tag is added only here, so the builder holds just the head and the entries.
    graph.readXMLData(new StringReader(xml + "</properties>"));
  }

  void jdbcSettings() throws IOException {
    settings("jdbcDriver", "org.h2.Driver", "jdbcUrl", URL, "jdbcUser", "sa", "jdbcPassword", "");
  }

  @Test
  void valuesFromSqlAreLoadedAndDrawn() throws Exception {
    db.createStatement().execute("CREATE TABLE bubbles(x DOUBLE, y DOUBLE, z DOUBLE)");
    insert("INSERT INTO bubbles VALUES (?, ?, ?)", new double[][] {{3, 15, 5}, {5, 25, 10}});
    jdbcSettings();
    xy.setValuesQuery("SELECT x, y FROM points ORDER BY x");
    bubbles.setValuesQuery("SELECT x, y, z FROM bubbles ORDER BY x");
    graph.addSerie(xy);
    graph.addSerie(bubbles);
    // Painting runs both queries, so the values are checked only after it.
    BufferedImage image = paint();
    assertArrayEquals(new double[][] {{1, 10}, {2, 30}, {4, 20}}, xy.multipleValues);
    assertArrayEquals(new double[][] {{3, 15, 5}, {5, 25, 10}}, bubbles.multipleValues);
    // The third queried point, (4, 20), is drawn in the fixture's blue, and the first bubble is
    // drawn in the red set in createTables.
    assertEquals(Color.blue, at(image, xy.xPixels[2], xy.yPixels[2]));
    assertEquals(Color.red, at(image, bubbles.xPixels[0], bubbles.yPixels[0]));
  }

  @Test
  void xmlSettingsGiveTheTooltipTitleAndSwitch() throws Exception {
    settings("toolTipsTitle", "Sales", "toolTipsEnabled", "true");
    graph.addSerie(xy);
    paint();
    mouse(MOUSE_MOVED, xy.xPixels[0], xy.yPixels[0]);
    // The first cached line is the title, followed by point 0's x and y from the fixture, 1 and 2.
    assertArrayEquals(new String[] {"Sales", "1", "2"}, (String[]) graph.serieLabels.cachedLabels[0]);
    assertTrue(xy.getSerieMap(new String[] {"a"}, AbstractSerie.CLIENT_SIDE, null).contains("aSales1 2 "));
    // A later settings call changes only the key it names, and turning tooltips off leaves no
    // cached label for the next hovered point.
    settings("toolTipsEnabled", "false");
    mouse(MOUSE_MOVED, xy.xPixels[1], xy.yPixels[1]);
    assertNull(graph.serieLabels.cachedLabels[0]);
  }

  @Test
  void imageMapsGiveEachPointsAreaAndId() {
    bubbles.setMultipleValues(new double[][] {{3, 15, 5}, {5, 25, 10}});
    graph.addSerie(xy);
    graph.addSerie(bubbles);
    paint();
    String[] ids = {"a", "b", "c", "d"};
    // Ids go by point index, so xy's second point gets "b"; each expected string joins the corners
    // exactly as this line does.
    Rectangle r = (Rectangle) xy.shapes[1];
    String corners = "" + r.x + r.y + " " + (r.x + r.width) + (r.y + r.height);
    assertTrue(xy.getSerieMap(ids, AbstractSerie.SERVER_SIDE_NCSA, null).contains("b " + corners + "\n"));
    assertTrue(xy.getSerieMap(ids, AbstractSerie.SERVER_SIDE_CERN, null)
               .contains(corners.replace(" ", "") + "b\n"));
    assertTrue(xy.getSerieMap(ids, AbstractSerie.CLIENT_SIDE, "js").contains(corners.replace(" ", "") + "bjs"));
    // a bubble: its centre, then the points of its outline; the largest is 50 pixels wide
    String[] lines = bubbles.getSerieMap(ids, AbstractSerie.SERVER_SIDE_NCSA, null).split("\n");
    assertEquals(2, lines.length);
    // Two bubbles give two lines, and the second, for id b, starts with x plus 25 (half the 50
    // pixel width) next to the bubble's y.
    assertTrue(lines[1].startsWith(" b " + (bubbles.xPixels[1] + 25) + bubbles.yPixels[1]));
  }

  @Test
  void valueRangesKeepTheirSlice() {
    graph.addSerie(xy);
    graph.addSerie(bubbles);
    // Read as start and count, as setValues(..., 1, 2) giving {2, 3} shows: a start of -1 still
    // yields xy's rows 0 and 1, and start 2 with count 0 yields the last bubble row, so the
    // horizontal scale gathers 1, 3 and 7.
    xy.setMultipleValues(new double[][] {{1, 2}, {3, 4}, {5, 6}}, -1, 2);
    bubbles.setMultipleValues(new double[][] {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}}, 2, 0);
    paint();
    assertArrayEquals(new double[] {1, 3, 7}, graph.getHScale().data);
    assertEquals(2, xy.xPixels.length);
    xy.setValues(new double[] {1, 2, 3, 4}, 1, 2);
    assertArrayEquals(new double[] {2, 3}, xy.getValues());
  }

  @Test
  void failedQueriesReplaceNoValuesAndAreRetried() throws Exception {
    jdbcSettings();
    // A query with one column is set on a serie that reads x and y.
    xy.setValuesQuery("SELECT x FROM points");
    bubbles.setValuesQuery("SELECT x, y, z FROM bubbles");
    XYLineSerie plain = new XYLineSerie(new double[][] {{2, 20}}, "Plain");
    plain.setColor(Color.green);
    graph.addSerie(bubbles);
    graph.addSerie(xy);
    graph.addSerie(plain);
    BufferedImage image = paint();
    // a missing table: the serie stays empty, the other serie with values is drawn
    assertNull(bubbles.multipleValues);
    assertEquals(Color.green, at(image, plain.xPixels[0], plain.yPixels[0]));
    db.createStatement().execute("CREATE TABLE bubbles(x DOUBLE, y DOUBLE, z DOUBLE)");
    insert("INSERT INTO bubbles VALUES (?, ?, ?)", new double[][] {{3, 15, 5}});
    // refresh and a new paint run the bubbles query again, now that its table exists.
    graph.refresh();
    paint();
    assertArrayEquals(new double[][] {{3, 15, 5}}, bubbles.multipleValues);
    // one column where two are read: the serie keeps its values
    assertEquals(4, xy.multipleValues.length);
    // The flag stays set after the failed read, so this query is run again on a later paint.
    assertTrue(xy.queryChanged);
  }
}
