package com.torrerio.jetchart;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Reader;
import java.util.Vector;

/**
 * Base of the chart components: the series, legends and serie listeners, the background, the
 * buffers the painting uses and the settings read from XML.
 */
public abstract class GenericGraph
    extends Canvas {

  static int controlFlag;
  String[] charTable = new String[18];

  /**
   * This Vector is handed to every legend by reference, so a legend's entry indices follow the
   * positions here.
   */
  Vector series = new Vector();
  Vector legends;
  Vector serieListeners = new Vector();

  // JDBC settings, read by readXMLData
  String jdbcDriver;
  String jdbcUrl;
  String jdbcUser;
  String jdbcPassword;
  /**
   * Not created here; readXMLData needs it set first.
   */
  XmlDataReader xmlReader;

  ToolTips toolTips = new ToolTips();
  SerieLabels serieLabels = new SerieLabels();
  EventDispatcher eventDispatcher = new EventDispatcher();

  // painting state
  boolean layoutDirty;
  boolean redrawPending;
  boolean bgDirty;
  boolean frameOnly;
  boolean painted;
  boolean initialized;
  boolean needsUpdate;
  boolean directPaint;
  boolean computeCoordinates = true;
  boolean skipShapes;
  boolean marksEnabled;
  Graphics paintGraphics;
  Image backBuffer;
  Image backImage;
  Rectangle clipArea;
  int lastWidth;
  int lastHeight;
  Color frameColor = Color.black;
  Image overlay;
  Image backgroundImage;
  Color gradientStart;
  Color gradientEnd;
  int leftMargin = 10;
  int rightMargin = 10;
  int topMargin = 10;
  int bottomMargin = 10;

  // the last mouse position and the serie pressed on
  int hitX;
  int hitY;
  AbstractSerie selectedSerie;

  /**
   * <p>adds a serie to the component</p>
   *
   * @param serie the serie to be added
   */
  public void addSerie(AbstractSerie serie) {
    // Duplicates are not checked, so adding a serie twice lists it twice. removeSerie drops only
    // the first occurrence.
    serie.graph = this;
    series.addElement(serie);
    layoutDirty = true;
  }

  /**
   * <p>removes a serie from the component</p>
   *
   * @param serie the serie to be removed
   */
  public void removeSerie(AbstractSerie serie) {
    series.removeElement(serie);
    layoutDirty = true;
  }

  /**
   * <p>removes all series from the component</p>
   */
  public void removeAllSeries() {
    series.removeAllElements();
    layoutDirty = true;
  }

  /**
   * <p>adds a legend listing the component's series</p>
   *
   * @param legend the legend to be added
   */
  public void addLegend(Legend legend) {
    // Created on the first legend, so a null legends means none; readers check for null.
    if (legends == null) {
      legends = new Vector();
    }
    // Shared, not copied: later changes to the series reach the legend.
    legend.series = series;
    legends.addElement(legend);
    layoutDirty = true;
  }

  /**
   * <p>adds a listener notified of mouse events on the series</p>
   *
   * @param listener the listener to be added
   */
  public void addSerieListener(SerieListener listener) {
    serieListeners.addElement(listener);
  }

  /**
   * <p>draws straight onto the Graphics given to paint instead of an off-screen buffer</p>
   *
   * @param directPaint true to draw straight onto the given Graphics
   */
  public void setDirectPaint(boolean directPaint) {
    // Does not mark the layout dirty; drawBackground skips the back buffer while this is true.
    this.directPaint = directPaint;
  }

  /**
   * <p>sets the colors of a vertical gradient drawn over the background color</p>
   *
   * @param start the color at the top
   * @param end the color at the bottom
   */
  public void setGradientColors(Color start, Color end) {
    // Both colors must be non-null for paint to draw the gradient; null for either turns it off.
    gradientStart = start;
    gradientEnd = end;
    layoutDirty = true;
  }

  /**
   * <p>sets the image drawn over the background</p>
   *
   * @param image the background image
   */
  public void setBackgroundImage(Image image) {
    backgroundImage = image;
    layoutDirty = true;
  }

  /**
   * <p>sets the image drawn over the background image</p>
   *
   * @param image the overlay image
   */
  public void setOverlayImage(Image image) {
    overlay = image;
    layoutDirty = true;
  }

  /**
   * <p>reads the settings given in an XML document, then refreshes the display</p>
   *
   * @param document the document to read from
   * @throws IOException a reader related exception
   */
  public void readXMLData(Reader document)
      throws IOException {
    xmlReader.read(document);
    // Refreshed after reading so new tooltip settings show on the next paint.
    refresh();
  }

  /**
   * <p>redraws the component</p>
   */
  public void refresh() {
    // Set before repaint, which only schedules the paint, so that paint sees it.
    redrawPending = true;
    repaint();
  }

  /**
   * <p>paints the background color, the gradient and the background image</p>
   *
   * @param g a Graphics object
   */
  public void paint(Graphics g) {
    // The layers go from the bottom up: the color, then the gradient over it, then the image on
    // top.
    if (getBackground() != null) {
      g.setColor(getBackground());
      g.fillRect(0, 0, getSize().width, getSize().height);
    }
    if (gradientStart != null && gradientEnd != null) {
      // The gradient spans clipArea when one is set, else the whole component. Both ends share
      // r.x, so it runs vertically.
      Rectangle r = clipArea != null ? clipArea : new Rectangle(getSize());
      ( (Graphics2D) g).setPaint(new GradientPaint(r.x, r.y, gradientStart, r.x,
                                                   r.y + r.height, gradientEnd));
      g.fillRect(r.x, r.y, r.width, r.height);
    }
    if (backgroundImage != null) {
      drawImage(g, backgroundImage);
    }
  }

  void drawOverlay(Graphics g) {
    drawImage(g, overlay);
  }

  /**
   * The image is scaled to the plot area. With a null observer, an image still loading is not
   * repainted when it arrives.
   */
  private void drawImage(Graphics g, Image image) {
    Rectangle r = getPlotArea();
    g.drawImage(image, r.x, r.y, r.width, r.height, null);
  }

  Rectangle getPlotArea() {
    return new Rectangle(getSize());
  }

  void updateLayout() {
    layoutDirty = true;
  }

  void rebuild() {
    // Dropping the image makes the next createBuffer allocate a fresh one.
    backImage = null;
  }

  Graphics createBuffer(Graphics g) {
    int width = getSize().width;
    int height = getSize().height;
    // The image is reused while the size is unchanged. createImage returns null until the
    // component is displayable.
    if (backImage == null || backImage.getWidth(null) != width ||
        backImage.getHeight(null) != height) {
      backImage = createImage(width, height);
    }
    return backImage.getGraphics();
  }

  void drawBackground(Graphics g) {
    if (!directPaint) {
      g.drawImage(backBuffer, 0, 0, null);
    }
  }

  void drawBuffer(Graphics g) {
    g.drawImage(backImage, 0, 0, null);
  }

  void drawChrome(Graphics g) {
    g.setColor(frameColor);
    // Minus one, because drawRect covers width + 1 pixels; this keeps the right and bottom edges
    // inside.
    g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
  }

  /**
   * <p>turns values into label strings, with the tooltip title first when it is set</p>
   *
   * @param values the values
   * @return one string per value, after the title when there is one
   */
  String[] formatValues(double[] values) {
    // Example: title "T" with values {1.5, 2} gives {"T", "1.5", "2.0"}; with no title the result
    // holds only the values.
    int first = toolTips.title != null ? 1 : 0;
    String[] result = new String[values.length + first];
    if (first == 1) {
      result[0] = toolTips.title;
    }
    for (int i = 0; i < values.length; i++) {
      result[i + first] = Double.toString(values[i]);
    }
    return result;
  }

  /**
   * <p>shows or hides the serie of the entry clicked in a clickable legend</p>
   *
   * @param legend the legend
   * @param event the mouse event
   * @return true if the event toggled a serie
   */
  boolean handleLegendEvent(Legend legend, MouseEvent event) {
    int index = legend.entryAt(event.getPoint());
    // Only a MOUSE_CLICKED event on an entry of a clickable legend toggles a serie; entryAt
    // returns -1 outside the entries.
    if (!legend.clickable || event.getID() != MouseEvent.MOUSE_CLICKED || index < 0) {
      return false;
    }
    // Entry indices are positions in the series Vector, so this picks the clicked serie.
    AbstractSerie serie = (AbstractSerie) legend.series.elementAt(index);
    serie.visible = !serie.visible;
    refresh();
    return true;
  }

  /**
   * Does nothing here; a graph that reacts to the mouse overrides it.
   */
  void handleMouseEvent(MouseEvent event) {
  }
}
