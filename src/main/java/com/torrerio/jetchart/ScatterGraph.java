package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.Reader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * Scatter chart component. It paints into an off-screen buffer and copies it to the screen, unless
 * directPaint is set, in which case it draws straight onto the given Graphics.
 */
public class ScatterGraph
    extends GenericGraph {

  /**
   * Accepted values for setBackgroundImageArea and setGradientColorsArea. Any other value falls
   * back to PARENT_AREA.
   */
  public static final int PARENT_AREA = 0;
  public static final int GRAPH_AREA = 1;

  // internally used flags
  boolean repaintPending;
  boolean clearCachePending;
  boolean highlightActive;
  boolean highlightRequested;
  //-----------------------------------------------------------------------------------------
  // internally used areas
  static final int AREA_UNSET = 0;
  static final int AREA_FIRST = 1;
  static final int AREA_BOTH = 2;
  //-----------------------------------------------------------------------------------------

  // internal components
  ScatterGraphEventListener eventListener;
  GraphLayout layout;
  Wall wall;

  int backgroundImageArea = PARENT_AREA;
  int gradientColorsArea = PARENT_AREA;

  //-----------------------------------------------------------------------------------------

  Scale hScale;
  Scale vScale;
  SeriesBase hSeriesBase;
  SeriesBase vSeriesBase;
  Grid grid;
  GridCrossedLines gridCrossedLines;
  XAxis xAxis;
  XAxis topXAxis;
  YAxis yAxis;
  YAxis rightYAxis;
  Quadrant quadrant1;
  Quadrant quadrant2;
  Quadrant quadrant3;
  Quadrant quadrant4;
  // internal state
  boolean pendingLayout;
  boolean pendingAxes;

  //-----------------------------------------------------------------------------------------

  ScatterSerie hoveredSerie;

  /**
   * Constructs a new object.
   */
  public ScatterGraph() {
    initComponents();
  }

  /**
   * <p>adds a new serie to the component</p>
   *
   * @param serie the serie object to be added
   */
  public void addSerie(ScatterSerie serie) {
    // Auto-computed scale limits must be recomputed so the ranges take the new serie's values into
    // account.
    super.addSerie(serie);
    invalidateScales();
  }

  /**
   * <p>removes a serie from the component if it was added previously</p>
   *
   * @param serie the serie to be removed
   */
  public void removeSerie(ScatterSerie serie) {
    // The remaining series may span a smaller range, so the auto limits are recomputed.
    super.removeSerie(serie);
    invalidateScales();
  }

  /**
   * <p>removes all series from the chart </p>
   */
  public void removeAllSeries() {
    super.removeAllSeries();
  }

  /**
   * <p>gets the bottom horizontal axis instance</p>
   *
   * @return an XAxis ojbect
   */
  public XAxis getXAxis() {
    return xAxis;
  }

  /**
   * <p>gets the top horizontal axis instance</p>
   *
   * @return an XAxis ojbect
   */
  public XAxis getTXAxis() {
    return topXAxis;
  }

  /**
   * <p>gets the left vertical axis instance</p>
   *
   * @return a YAxis ojbect
   */
  public YAxis getYAxis() {
    return yAxis;
  }

  /**
   * <p>gets the right vertical axis instance</p>
   *
   * @return a YAxis ojbect
   */
  public YAxis getRYAxis() {
    return rightYAxis;
  }

  /**
   * <p>gets the grid instance</p>
   *
   * @return a Grid ojbect
   */
  public Grid getGrid() {
    return grid;
  }

  /**
   * <p>gets the crossed grid lines instance</p>
   *
   * @return a GridCrossedLines ojbect
   */
  public GridCrossedLines getGridCrossedLines() {
    return gridCrossedLines;
  }

  /**
   * <p>gets the vertical scale instance</p>
   *
   * @return a Scale ojbect
   */
  public Scale getVScale() {
    return vScale;
  }

  /**
   * <p>gets the horizontal scale instance</p>
   *
   * @return a Scale ojbect
   */
  public Scale getHScale() {
    return hScale;
  }

  /**
   * <p>gets the vertical SeriesBase instance</p>
   *
   * @return a SeriesBase ojbect
   */
  public SeriesBase getVSeriesBase() {
    return vSeriesBase;
  }

  /**
   * <p>gets the horizontal SeriesBase instance</p>
   *
   * @return a SeriesBase ojbect
   */
  public SeriesBase getHSeriesBase() {
    return hSeriesBase;
  }

  /**
   * <p>gets the Wall instance</p>
   *
   * @return a Wall instance
   */
  public Wall getWall() {
    return wall;
  }

  /**
   * <p>gets the Quadrant instance associated with a particular quadrant number. Valid quadrant
   * numbers are 1, 2, 3 and 4. See Quadrant class for more details.</p>
   *
   * @param quadrantNumber a quadrant number
   * @return a Quadrant instance
   */
  public Quadrant getQuadrant(int quadrantNumber) {
    // Numbers other than 1 to 4 return null.
    Quadrant result = null;
    switch (quadrantNumber) {
      case 1:
        result = quadrant1;
        break;
      case 2:
        result = quadrant2;
        break;
      case 3:
        result = quadrant3;
        break;
      case 4:
        result = quadrant4;
        break;
    }
    return result;
  }

  /**
   * <p>gets the scatter graph's event listener</p>
   *
   * @return a ScatterGraphEventListener instance
   */
  public ScatterGraphEventListener getScatterGraphEventListener() {
    return eventListener;
  }

  /**
   * <p>reads properties from an XML document</p>
   *
   * @param document th document to read from
   * @throws IOException a reader related exception
   */
  public void readXMLData(Reader document)
      throws IOException {
    // The reader is created once and bound to this graph before the inherited parsing uses it.
    if (xmlReader == null)
      xmlReader = new XmlDataReader(this);
    super.readXMLData(document);
  }

  /**
   * <p>sets the area to be covered by background and overlay images</p>
   *
   * @param area the required area
   */
  public void setBackgroundImageArea(int area) {
    // Out-of-range input is not rejected. For example, 5 or -1 is stored as PARENT_AREA.
    if (area < PARENT_AREA || area > GRAPH_AREA) {
      area = PARENT_AREA;
    }
    backgroundImageArea = area;
    // The new area only takes effect on the next paint that lays the chart out again.
    layoutDirty = true;
  }

  /**
   * <p>sets the area for gradient colors</p>
   *
   * @param area the required area
   */
  public void setGradientColorsArea(int area) {
    if (area < PARENT_AREA || area > GRAPH_AREA) {
      area = PARENT_AREA;
    }
    gradientColorsArea = area;
    layoutDirty = true;
  }

  /**
   * <p>invalidates the scales, updates the layout and refreshes the scatter graph's
   * display.</p>
   */
  public void refresh() {
    // Scales are invalidated before the layout update so that the layout sees freshly computed
    // auto limits.
    invalidateScales();
    updateLayout();
    super.refresh();
  }

  /**
   * <p>avoids clearing the component's display area before redrawing it.</p>
   *
   * @param g a Graphics object
   */
  public void update(Graphics g) {
    paint(g);
  }

  /**
   * <p>overrides the default drawing implementation to paint the scatter graph's content in this
   * object</p>
   *
   * @param g a Graphics object
   */
  synchronized public void paint(Graphics g) {
    int currentWidth = getSize().width;
    int currentHeight = getSize().height;
    // With no series, only the inherited painting runs, and no buffers or layout are touched.
    if (series.size() == 0) {
      super.paint(g);
      return;
    }

    // Folds pending serie and listener repaint requests into layoutDirty, so this must run before
    // any layoutDirty check below.
    resetSerieFlags();

    // Queries are reloaded only on a dirty pass, and before the readiness check that depends on
    // their results.
    if (layoutDirty) {
      refreshSeries();
    }
    if (!allSeriesReady()) {
      super.paint(g);
      return;
    }

    if (layoutDirty) {
      updateScales();
    }
    // A resize makes the old buffer the wrong size. A new one is created, and a full layout is
    // forced onto it.
    if (lastWidth != currentWidth || lastHeight != currentHeight) {
      backBuffer = createImage(getSize().width, getSize().height);
      layoutDirty = true;
    }
    if (redrawPending) {
      // With no layout change, the existing buffer is copied to the screen and nothing is redrawn.
      if (!layoutDirty) {
        drawBuffer(g);
        return;
      }
      redrawPending = false;
      bgDirty = false;
      rebuild();
    }
    if (frameOnly) {
      Graphics backGraphics = backBuffer.getGraphics();
      drawBackground(backGraphics);
      backGraphics.dispose();
      drawFrame(g);
      return;
    }
    if (clearCachePending) {
      clearCachePending = false;
      for (int i = 0; i < serieLabels.cachedLabels.length; i++) {
        serieLabels.cachedLabels[i] = null;
      }
    }
    if (layoutDirty || repaintPending) {
      // paintGraphics is only chosen on a layout pass. A repaint-only pass reuses the target
      // picked by the last layout pass.
      if (layoutDirty) {
        prepareLayout();
        if (!directPaint) {
          if (paintGraphics != null && paintGraphics != g) {
            paintGraphics.dispose();
          }
          paintGraphics = backBuffer.getGraphics();
        }
        else {
          paintGraphics = g;
        }
        // With GRAPH_AREA, gradient drawing is limited to a rectangle built from the layout
        // bounds. With PARENT_AREA, it covers the whole component.
        if (gradientColorsArea != PARENT_AREA) {
          clipArea = new Rectangle(layout.horizontalBounds.x, layout.verticalBounds.y,
                                   layout.horizontalBounds.width,
                                   layout.verticalBounds.height);
        }
        else {
          clipArea = null;
        }
      }
      super.paint(paintGraphics);
      if (overlay != null) {
        drawOverlay(paintGraphics);
      }
      //----------------------------------------------------
      // draw axes
      xAxis.draw(paintGraphics);
      yAxis.draw(paintGraphics);
      rightYAxis.draw(paintGraphics);

      layout.drawLayout(paintGraphics);
      drawChrome(paintGraphics);
      drawOverlays(this, paintGraphics);
    }
    Graphics primaryGraphics;
    if (!directPaint) {
      primaryGraphics = createBuffer(paintGraphics);
    }
    else {
      primaryGraphics = g;
    }
    drawBackground(primaryGraphics);

    serieLabels.draw(primaryGraphics);
    if (!directPaint) {
      g.drawImage(backImage, 0, 0, null);
      primaryGraphics.dispose();
    }
    // Flags are cleared only after a complete pass. The early returns above leave them set for the
    // next paint.
    layoutDirty = false;
    repaintPending = false;
    if (highlightActive && highlightRequested) {
      highlightRequested = false;
    }
    // Stored so that the next paint can detect a size change.
    lastWidth = currentWidth;
    lastHeight = currentHeight;
    if (!painted) {
      painted = true;
    }
  }

  private void prepareLayout() {
    resetFlags();
    // Legends are refreshed before computeLayout, and the axes are positioned after it, because
    // they read the bounds it produces.
    layout.reset();
    if (legends != null) {
      for (int i = 0; i < legends.size(); i++) {
        Legend legend = (Legend) legends.elementAt(i);
        updateLegend(legend);
      }
    }
    layout.computeLayout();
    layoutBottomAxis();
    layoutLeftAxis();
    layoutRightAxis();

    resetBackground();
  }

  private void refreshSeries() {
    // Nothing is reloaded unless at least one serie has queryChanged set. In that case, every
    // serie is refreshed.
    boolean runQueries = false;
    for (int i = 0; i < series.size(); i++) {
      AbstractSerie serie = (AbstractSerie) series.elementAt(i);
      if (serie.queryChanged) {
        runQueries = true;
        break;
      }
    }
    if (!runQueries) {
      return;
    }
    for (int i = 0; i < series.size(); i++) {
      ScatterSerie serie = (ScatterSerie) series.elementAt(i);
      if (serie.valuesQuery != null) {
        try {
          serie.loadValuesFromQuery(this);
        }
        catch (Exception e) {
          e.printStackTrace();
          // On failure, the remaining series keep queryChanged set, so they are retried on the
          // next dirty paint.
          return;
        }
      } else {
        // A serie without a query uses its directly assigned values.
        serie.multipleValues = serie.assignedValues;
      }
      serie.queryChanged = false;
    }
  }

  //-----------------------------------------------------------------------------------------
  private void initComponents() {
    initialized = true;
    layout = new GraphLayout(this);
    eventDispatcher.attach(this);
    eventListener = new ScatterGraphEventListener(this);
    // create composite components
    wall = new Wall();
    hSeriesBase = new SeriesBase();
    vSeriesBase = new SeriesBase();
    grid = new Grid();
    gridCrossedLines = new GridCrossedLines();
    xAxis = new XAxis();
    topXAxis = new XAxis();
    yAxis = new YAxis();
    rightYAxis = new YAxis();
    rightYAxis.rightAligned = true;
    hScale = new Scale();
    vScale = new Scale();
    quadrant1 = new Quadrant();
    quadrant2 = new Quadrant();
    quadrant3 = new Quadrant();
    quadrant4 = new Quadrant();

    // fills part of the character table inherited from GenericGraph
    charTable[1] = "h";
    charTable[2] = "e";
    charTable[12] = "c";
    charTable[3] = "J";
    charTable[4] = "t";
    charTable[5] = "a";
    charTable[13] = "-";
    initCharTable();
  }

  /**
   * <p>draws the buffered image and a frame around the plot area</p>
   *
   * @param g the graphics object to be used to paint the inner graph area.
   */
  private void drawFrame(Graphics g) {
    g.drawImage(backBuffer, 0, 0, null);
    g.setColor(frameColor);
    layout.drawBackdrop();
    layout.drawGridLines();
    layout.drawSeries();
    layout.drawAxes();
    layout.drawLegends();
    layout.drawBorder();
    // draw frame
    Rectangle horizBounds = layout.horizontalBounds;
    Rectangle vertBounds = layout.verticalBounds;
    // The second rectangle lies one pixel outside the first, giving a two-pixel frame. For
    // example, a width of 100 gives an outer width of 102.
    g.drawRect(horizBounds.x, vertBounds.y, horizBounds.width, vertBounds.height);
    g.drawRect(horizBounds.x - 1, vertBounds.y - 1, horizBounds.width + 2,
               vertBounds.height + 2);
    //----------------------------------------------------
  }

  void resetFlags() {
    needsUpdate = false;
  }

  void handleMouseEvent(MouseEvent event) {
    eventListener.handleMouseEvent(event);
    if (series.size() != 0) {
      SerieEvent serieEvent = null;
      if (hoveredSerie != null) {
        // Hover notifications are sent only for mouse moves, not for clicks or drags.
        if (event.getID() == MouseEvent.MOUSE_MOVED) {
          int plotIndex = hoveredSerie.hoverIndex;
          serieEvent = new SerieEvent(this, hoveredSerie,
                                      plotIndex,
                                      false,
                                      event.getX(), event.getY(),
                                      event.getClickCount());
          for (int i = 0; i < serieListeners.size(); i++) {
            SerieListener listener = (SerieListener) serieListeners.elementAt(i);
            listener.mouseMoved(serieEvent);
          }
        }
      }
      if (selectedSerie != null) {
        // check legend
        boolean compact = layout.isCompact();
        boolean inLegend = false;
        if (legends != null) {
          for (int i = 0; i < legends.size(); i++) {
            Legend legend = (Legend) legends.elementAt(i);
            if (legend.contains(event.getPoint())) {
              if (legend.clickable) {
                inLegend = true;
                break;
              }
            }
          }
        }
        // Events over a clickable legend are not passed on as serie events, except in compact
        // layout.
        if (compact || !inLegend) {
          int plotIndex = selectedSerie.pressIndex;
          serieEvent = new SerieEvent(this, selectedSerie, plotIndex,
                                      false,
                                      event.getX(), event.getY(),
                                      event.getClickCount());
          for (int i = 0; i < serieListeners.size(); i++) {
            SerieListener listener = (SerieListener) serieListeners.elementAt(i);
            if (event.getID() == MouseEvent.MOUSE_CLICKED) {
              listener.serieClicked(serieEvent);
            }
            else if (event.getID() == MouseEvent.MOUSE_RELEASED) {
              listener.serieReleased(serieEvent);
            }
            else if (event.getID() == MouseEvent.MOUSE_DRAGGED) {
              listener.serieDragged(serieEvent);
            }
          }
        }
      }
      else if (legends != null) {
        // Legends get clicks and releases only when no serie is selected. Handling stops at the
        // first legend that reports it consumed the event.
        if ((event.getID() == MouseEvent.MOUSE_CLICKED) || (event.getID() == MouseEvent.
            MOUSE_RELEASED)) {
          for (int i = 0; i < legends.size(); i++) {
            Legend legend = (Legend) legends.elementAt(i);
            boolean stop = handleLegendEvent(legend, event);
            if (stop) {
              break;
            }
          }
        }
      }
    }
  }

  void drawLabels() {
    // Series are checked from last to first, and only the first serie hit gets a label.
    for (int i = series.size() - 1; i >= 0; i--) {
      ScatterSerie serie = (ScatterSerie) series.elementAt(i);
      if (serie.toolTipEnabled) {
        if (drawSerieLabels(serie)) {
          break;
        }
      }
    }
  }

  private boolean drawSerieLabels(ScatterSerie serie) {
    boolean hit = serie.isHit(0, hitX, hitY);
    if (hit) {
      int x = hitX;
      int y = hitY;
      String[] text = getSerieLabels(serie);
      Color stripeColor = null;
      // Only legend-enabled series pass their color along with the label.
      if (serie.legendEnabled) {
        stripeColor = serie.color;
      }
      serieLabels.addLabel(text, x, y, stripeColor);
    }
    return hit;
  }

  /**
   * <p> formats values involved in hit detection before labels are painted</p>
   *
   * @param serie the serie whose values are to be formatted
   * @return an array of formatted values
   */
  String[] getSerieLabels(ScatterSerie serie) {
    String[] result;
    // A custom label replaces the formatted values only when toolTipContent is set and a selected
    // label exists.
    if (serie.toolTipContent != null) {
      String customLabel = serie.getSelectedLabel();
      if (customLabel != null) {
        result = new String[] {
            customLabel};
      }
      else {
        result = formatSerieValues(serie);
      }
    }
    else {
      result = formatSerieValues(serie);
    }
    return result;
  }

  private String[] formatSerieValues(ScatterSerie serie) {
    String[] result = null;
    String[] tooltipLabels = serie.getToolTipTexts();
    // use valueFormats to format labels
    double[] values = serie.calculateValues();
    String[] valueFormats = serie.getValueFormats();
    result = formatValues(values);
    String[] formattedValues;
    // Every non-null entry refers to the same locale DecimalFormat, so the pattern is applied
    // again right before each value is formatted.
    DecimalFormat[] formatters = new DecimalFormat[valueFormats.length];
    NumberFormat rawFormat;
    rawFormat = NumberFormat.getInstance(getLocale());
    for (int j = 0; j < valueFormats.length; j++) {
      if (valueFormats[j] != null) {
        boolean valid = (rawFormat instanceof DecimalFormat);
        if (valid) {
          formatters[j] = (DecimalFormat) rawFormat;
        }
      }
    }
    // label mode 2 keeps the labels produced by formatValues unchanged
    int labelMode = serieLabels.labelMode;
    // In every other mode, the value strings are rewritten with their tooltip prefixes.
    if (labelMode != 2) {
      for (int i = values.length - 1; i >= 0; i--) {
        String formattedValue;
        if (i < formatters.length &&
            formatters[i] != null) {
          formatters[i].applyPattern(valueFormats[i]);
          formattedValue = formatters[i].format(values[i]);
        }
        else {
          formattedValue = Double.toString(values[i]);
        }
        String labelText = i < tooltipLabels.length ? tooltipLabels[i] : "";
        formattedValues = result;
        // When formatValues returns one more entry than there are values, value i is written to
        // slot i+1. For example, 3 values with 4 entries fill slots 1 to 3.
        int arrayIndex = formattedValues.length == values.length ? 0 : 1;
        formattedValues[i + arrayIndex] = labelText + formattedValue;
      }
    }
    return result;
  }

  boolean isSerieVisible(int index) {
    AbstractSerie serie = (AbstractSerie) series.elementAt(index);
    return !serie.legendEnabled;
  }

  /**
   * <p>puts the x and y values of the series that have values into the scales, computes both, and
   * sets the largest z value and bubble diameter over the bubble series</p>
   */
  void updateScales() {
    int count = 0;
    for (int i = 0; i < series.size(); i++) {
      ScatterSerie serie = (ScatterSerie) series.elementAt(i);
      if (serie.multipleValues != null) {
        count += serie.multipleValues.length;
      }
    }
    hScale.data = new double[count];
    vScale.data = new double[count];
    BubbleSerie.allMaxZValue = 0;
    BubbleSerie.allMaxDiameter = 0;
    int k = 0;
    for (int i = 0; i < series.size(); i++) {
      ScatterSerie serie = (ScatterSerie) series.elementAt(i);
      if (serie.multipleValues == null) {
        continue;
      }
      for (int j = 0; j < serie.multipleValues.length; j++, k++) {
        // a point with a missing value is skipped, so NaN keeps it out of both ranges
        boolean skipped = serie.rowHasNaN(j);
        hScale.data[k] = skipped ? Double.NaN : serie.multipleValues[j][0];
        vScale.data[k] = skipped ? Double.NaN : serie.multipleValues[j][1];
        if (serie instanceof BubbleSerie && !skipped) {
          BubbleSerie.allMaxZValue = Math.max(BubbleSerie.allMaxZValue, serie.multipleValues[j][2]);
        }
      }
      if (serie instanceof BubbleSerie) {
        BubbleSerie.allMaxDiameter = Math.max(BubbleSerie.allMaxDiameter,
                                              ( (BubbleSerie) serie).maxDiameter);
      }
    }
    hScale.compute();
    vScale.compute();
  }

  /**
   * <p>draws the quadrant titles over the series</p>
   *
   * @param graph the graph whose quadrants are drawn
   * @param g a Graphics object
   */
  void drawOverlays(ScatterGraph graph, Graphics g) {
    for (int i = 1; i <= 4; i++) {
      graph.getQuadrant(i).drawTitle(g);
    }
  }

  void invalidateScales() {
    // Clearing these flags makes both scales recompute their automatic minimum and maximum on the
    // next update.
    hScale.autoMaxComputed = false;
    vScale.autoMaxComputed = false;
    hScale.autoMinComputed = false;
    vScale.autoMinComputed = false;
  }

  /**
   * <p>updates the content of legend-specific arrays</p>
   *
   * @param legend the legend to be updated
   */
  private void updateLegend(final Legend legend) {
    Vector legendSeries = legend.series;
    if (legendSeries == null) {
      return;
    }
    // The arrays are indexed by position in legend.series. Hidden or untitled series leave null or
    // default entries at their index.
    legend.labels = new LegendLabel[legendSeries.size()];
    legend.colors = new Color[legendSeries.size()];
    legend.showLine = new boolean[legendSeries.size()];
    legend.regressionColors = new Color[legendSeries.size()];
    legend.markerFlags = new boolean[legendSeries.size()];
    legend.lineWidths = new int[legendSeries.size()];
    legend.allHidden = true;
    legend.hasLine = false;
    for (int i = 0; i < legendSeries.size(); i++) {
      // hasLine is set if any line serie with style 1 has a regression, whether or not that serie
      // is shown.
      if (legendSeries.elementAt(i) instanceof XYLineSerie) {
        if ( ( (XYLineSerie) legendSeries.elementAt(i)).style == 1) {
          if ( ( (XYLineSerie) legendSeries.elementAt(i)).regression) {
            legend.hasLine = true;
            legend.hasEntries = true;
            break;
          }
        }
      }
    }

    for (int i = 0; i < legendSeries.size(); i++) {
      // Every element of legend.series must be a ScatterSerie, or this cast throws.
      ScatterSerie serie = (ScatterSerie) legendSeries.elementAt(i);
      if (layout.isSerieHidden(serie)) {
        continue;
      }
      if (serie.legendEnabled &&
          !serie.title.equals("")) {
        legend.allHidden = false;
        legend.hasEntries = true;
        legend.labels[i] = new LegendLabel(serie.title);
        legend.colors[i] = serie.color;
        if (serie instanceof XYLineSerie) {
          XYLineSerie lineSerie = (XYLineSerie) serie;
          legend.lineWidths[i] =
              lineSerie.style == 1 &&
              lineSerie.regression ?
              lineSerie.lineSize : 0;
          legend.showLine[i] =
              lineSerie.style == 1 &&
              lineSerie.regression;
          legend.regressionColors[i] = lineSerie.lineColor;
        }
      }
    }
    // Forces the legend to be rebuilt from the refreshed arrays.
    legend.built = false;
  }

  private void layoutBottomAxis(){
          xAxis.x=layout.horizontalBounds.x;
          xAxis.length=layout.horizontalBounds.width;
          int occupiedSize=-bottomMargin;
             if(layout.isCompact()){
                occupiedSize=0;
             }
             else{
         occupiedSize=layout.measureBottom(this);
       }
          // Measured from the bottom edge. For example, a height of 400, a margin of 10 and a
          // measured 30 give y = 360.
          xAxis.y=getSize().height-bottomMargin-occupiedSize;
  }
  private void layoutLeftAxis(){
    yAxis.y=layout.verticalBounds.y;
    int occupiedSize=0;
      if(layout.isCompact()){
         occupiedSize=0;
      }
      else{
    occupiedSize=layout.measureLeft(this);
    }
    // In compact layout, the axis sits at the margin alone.
    yAxis.x=occupiedSize+leftMargin;
    yAxis.length=layout.verticalBounds.height;
  }
  private void layoutRightAxis(){
    rightYAxis.y=layout.verticalBounds.y;
    int occupiedSize=0;
      if(layout.isCompact()){
         occupiedSize=0;
      }
      else{
    occupiedSize=layout.measureRight(this);
    }
    // At the plot's right edge: the width less rightMargin and the measured right-side size. In
    // compact layout, only the margin is used.
    rightYAxis.x=getSize().width-rightMargin-occupiedSize;
    rightYAxis.length=layout.verticalBounds.height;
  }

  private void resetBackground() {
    // Labels computed for the previous layout are marked stale.
    serieLabels.labelsValid = false;
  }

  /**
   * <p>tells if at least one legend-enabled serie has no title</p>
   *
   * @return true if at least one legend-enabled serie has no title, false otherwise
   */
  private boolean hasUnnamedSerie() {
    boolean result = false;
    for (int i = 0; i < series.size(); i++) {
      ScatterSerie serie = (ScatterSerie) series.elementAt(i);
      // Only a null title counts here. An empty title is not treated as unnamed.
      if (serie.legendEnabled && serie.title == null) {
        result = true;
        break;
      }
    }
    return result;
  }

  // returns true as soon as one serie has its values available
  boolean allSeriesReady() {
    boolean result = false;
    for (int i = 0; i < series.size(); i++) {
      ScatterSerie serie = (ScatterSerie) series.elementAt(i);
      if (serie.valuesQuery != null) {
        result = serie.loadedValues != null;
      } else {
        result = serie.multipleValues != null;
      }
      if (result) {
        break;
      }
    }
    return result;
  }

  Rectangle getPlotArea() {
    // With GRAPH_AREA, the area combines the horizontal x and width with the vertical y and
    // height.
    if (backgroundImageArea == PARENT_AREA) {
      return super.getPlotArea();
    }
    Rectangle horizArea = layout.getHorizontalArea();
    Rectangle vertArea = layout.getVerticalArea();
    return new Rectangle(horizArea.x, vertArea.y, horizArea.width,
                         vertArea.height);
  }

  private void resetSerieFlags() {
    if (!layoutDirty) {
      for (int i = 0; i < series.size(); i++) {
        AbstractSerie serie = (AbstractSerie) series.elementAt(i);
        if (serie.needsRepaint) {
          layoutDirty = true;
          break;
        }
      }
      if (eventListener.pending) {
        layoutDirty = true;
      }
    }
    // Requests are cleared even when the layout was already dirty, so they do not trigger another
    // pass later.
    for (int i = 0; i < series.size(); i++) {
      AbstractSerie serie = (AbstractSerie) series.elementAt(i);
      serie.needsRepaint = false;
    }
    eventListener.pending = false;
  }

  protected void finalize() throws Throwable {
    // internal components
    eventListener = null;
    layout = null;
    wall = null;
    hSeriesBase = null;
    vSeriesBase = null;
    grid = null;
    gridCrossedLines = null;
    xAxis = null;
    yAxis = null;
    hScale = null;
    vScale = null;
    super.finalize();
  }

  private void initCharTable(){
        charTable[15] = "s";
        charTable[16] = "o";
        charTable[8] = "i";
        charTable[9] = "b";
        charTable[10] = "y";
        charTable[11] = " ";
        charTable[14] = "v";
        charTable[17] = "n";
        charTable[0] = "T";
        charTable[6] = "r";
        charTable[7] = "L";
      }
}
