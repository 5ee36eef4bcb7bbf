package com.torrerio.jetchart;

import java.util.EventObject;

/**
 * A mouse event on a point of a serie.
 */
public class SerieEvent
    extends EventObject {

  private AbstractSerie serie;
  private int index;
  private int x;
  private int y;
  private int clickCount;

  SerieEvent(Object source, AbstractSerie serie, int index, boolean multiple, int x, int y,
             int clickCount) {
    // EventObject throws IllegalArgumentException for a null source.
    super(source);
    this.serie = serie;
    this.index = index;
    this.x = x;
    this.y = y;
    this.clickCount = clickCount;
  }

  /**
   * <p>gets the serie under the mouse</p>
   *
   * @return the serie
   */
  public AbstractSerie getSerie() {
    return serie;
  }

  /**
   * <p>gets the index of the point under the mouse</p>
   *
   * @return the point's index in the serie
   */
  public int getIndex() {
    // The index of the point's row in the serie's values.
    return index;
  }

  /**
   * <p>gets the horizontal mouse position</p>
   *
   * @return the x coordinate
   */
  public int getX() {
    // The x and y are pixel coordinates on the graph, as given at construction.
    return x;
  }

  /**
   * <p>gets the vertical mouse position</p>
   *
   * @return the y coordinate
   */
  public int getY() {
    return y;
  }

  /**
   * <p>gets the number of mouse clicks</p>
   *
   * @return the click count
   */
  public int getClickCount() {
    return clickCount;
  }
}
