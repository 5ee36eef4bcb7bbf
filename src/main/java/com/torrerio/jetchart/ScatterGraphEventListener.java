package com.torrerio.jetchart;

import java.awt.event.MouseEvent;
import java.util.Arrays;

/**
 * Follows the mouse over a scatter graph: the hit position, the hovered and the selected serie,
 * the tooltip and the hover highlight.
 */
public class ScatterGraphEventListener {

  // set when a highlight change needs a new layout pass
  boolean pending;
  ScatterGraph graph;

  ScatterGraphEventListener(ScatterGraph graph) {
    this.graph = graph;
  }

  void handleMouseEvent(MouseEvent event) {
    // Stored first because lastHit reads the hit position from the graph.
    graph.hitX = event.getX();
    graph.hitY = event.getY();
    switch (event.getID()) {
      case MouseEvent.MOUSE_MOVED:
        ScatterSerie hovered = lastHit(1);
        ScatterSerie old = graph.hoveredSerie;
        graph.hoveredSerie = hovered;
        // Cleared on every move, so no tooltip survives from an earlier position unless drawLabels
        // sets a new one.
        Arrays.fill(graph.serieLabels.cachedLabels, null);
        if (graph.toolTips.enabled) {
          graph.drawLabels();
        }
        // The highlight changes only when the hovered serie changes and the old or the new one has
        // highlighting enabled.
        if (hovered != old && ( (old != null && old.highlightEnabled) ||
                               (hovered != null && hovered.highlightEnabled))) {
          if (old != null) {
            old.selected = false;
          }
          if (hovered != null) {
            hovered.selected = true;
          }
          graph.highlightActive = true;
          graph.highlightRequested = true;
          pending = true;
        }
        break;
      case MouseEvent.MOUSE_PRESSED:
        graph.selectedSerie = lastHit(2);
        break;
      case MouseEvent.MOUSE_EXITED:
        graph.clearCachePending = true;
        break;
    }
    // Every event repaints, even kinds that change nothing here.
    graph.repaint();
  }

  // the last visible serie with a point at the mouse position
  private ScatterSerie lastHit(int orientation) {
    // The last match is kept, so of overlapping series the one added last, which drawSeries paints
    // on top, wins.
    ScatterSerie result = null;
    for (int i = 0; i < graph.series.size(); i++) {
      ScatterSerie serie = (ScatterSerie) graph.series.elementAt(i);
      if (serie.visible && serie.isHit(orientation, graph.hitX, graph.hitY)) {
        result = serie;
      }
    }
    return result;
  }
}
