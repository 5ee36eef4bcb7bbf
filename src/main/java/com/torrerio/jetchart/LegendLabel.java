package com.torrerio.jetchart;

/**
 * The text of a legend entry.
 */
class LegendLabel {
  String text;

  /**
   * The text sizes and labels one legend row.
   */
  LegendLabel(String text) {
    this.text = text;
  }
}
