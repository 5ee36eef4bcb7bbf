/*
 * Copies settings from a java.util.Properties XML document onto the graph: the JDBC driver, URL,
 * user and password, and the tooltip title and switch. Any key the document leaves out keeps the
 * graph's current value.
 */
package com.torrerio.jetchart;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the graph settings that have no setter from a java.util.Properties XML document: the JDBC
 * settings and the tooltip title and switch.
 */
class XmlDataReader {

  ScatterGraph graph;

  XmlDataReader(ScatterGraph graph) {
    this.graph = graph;
  }

  void read(Reader document)
      throws IOException {
    StringWriter text = new StringWriter();
    // loadFromXML needs an InputStream, so the whole Reader is read into a string and re-encoded
    // as UTF-8.
    document.transferTo(text);
    Properties settings = new Properties();
    // A malformed document throws here, before any graph field changes.
    settings.loadFromXML(new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8)));
    graph.jdbcDriver = settings.getProperty("jdbcDriver", graph.jdbcDriver);
    graph.jdbcUrl = settings.getProperty("jdbcUrl", graph.jdbcUrl);
    graph.jdbcUser = settings.getProperty("jdbcUser", graph.jdbcUser);
    graph.jdbcPassword = settings.getProperty("jdbcPassword", graph.jdbcPassword);
    graph.toolTips.title = settings.getProperty("toolTipsTitle", graph.toolTips.title);
    // Only the text "true", in any case, gives true; any other value turns tooltips off.
    graph.toolTips.enabled = Boolean.valueOf(settings.getProperty("toolTipsEnabled",
        String.valueOf(graph.toolTips.enabled))).booleanValue();
  }
}
