package com.torrerio.jetchart;

/**
 * The tooltip settings of a graph, read from XML.
 */
class ToolTips {
  // the first line of every tooltip and the prefix of every map entry
  String title;
  /**
   * On by default; when false, mouse moves do not call drawLabels. XmlDataReader can switch it.
   */
  boolean enabled = true;
}
