/*
 * Passes each mouse press, release, click, exit, move and drag on a graph to that graph's
 * handleMouseEvent. Mouse entry is left to MouseAdapter's empty default.
 */
package com.torrerio.jetchart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listens to the mouse on a graph and hands each event to the graph.
 */
class EventDispatcher
    extends MouseAdapter {

  GenericGraph graph;

  /**
   * attach must run before any event arrives, since graph stays null until then; it registers for
   * both mouse and motion events.
   */
  void attach(GenericGraph graph) {
    this.graph = graph;
    graph.addMouseListener(this);
    graph.addMouseMotionListener(this);
  }

  public void mousePressed(MouseEvent event) {
    graph.handleMouseEvent(event);
  }

  public void mouseReleased(MouseEvent event) {
    graph.handleMouseEvent(event);
  }

  public void mouseClicked(MouseEvent event) {
    graph.handleMouseEvent(event);
  }

  public void mouseExited(MouseEvent event) {
    graph.handleMouseEvent(event);
  }

  public void mouseMoved(MouseEvent event) {
    graph.handleMouseEvent(event);
  }

  public void mouseDragged(MouseEvent event) {
    graph.handleMouseEvent(event);
  }
}
