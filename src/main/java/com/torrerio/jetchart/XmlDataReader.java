package com.torrerio.jetchart;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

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
    Properties settings = new Properties();
    try {
      NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new InputSource(document)).getElementsByTagName("entry");
      for (int i = 0; i < entries.getLength(); i++) {
        Element entry = (Element) entries.item(i);
        settings.setProperty(entry.getAttribute("key"), entry.getTextContent());
      }
    }
    catch (ParserConfigurationException | SAXException e) {
      throw new IOException(e);
    }
    graph.jdbcDriver = settings.getProperty("jdbcDriver", graph.jdbcDriver);
    graph.jdbcUrl = settings.getProperty("jdbcUrl", graph.jdbcUrl);
    graph.jdbcUser = settings.getProperty("jdbcUser", graph.jdbcUser);
    graph.jdbcPassword = settings.getProperty("jdbcPassword", graph.jdbcPassword);
    graph.toolTips.title = settings.getProperty("toolTipsTitle", graph.toolTips.title);
    graph.toolTips.enabled = Boolean.valueOf(settings.getProperty("toolTipsEnabled",
        String.valueOf(graph.toolTips.enabled))).booleanValue();
  }
}
