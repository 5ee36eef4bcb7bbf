package com.torrerio.jetchart;

import java.util.EventListener;

/**
 * The listener interface for mouse events on the points of the series.
 */
public interface SerieListener
    extends EventListener {

  /**
   * <p>invoked when the mouse moves over a point</p>
   *
   * @param event the serie event
   */
  void mouseMoved(SerieEvent event);

  /**
   * <p>invoked when a point is clicked</p>
   *
   * @param event the serie event
   */
  void serieClicked(SerieEvent event);

  /**
   * <p>invoked when the mouse is released after a press on a point</p>
   *
   * @param event the serie event
   */
  void serieReleased(SerieEvent event);

  /**
   * <p>invoked when the mouse is dragged after a press on a point</p>
   *
   * @param event the serie event
   */
  void serieDragged(SerieEvent event);
}
