/*
 * Builds a window holding one scatter graph with a four-point XY serie, two bubble series whose
 * rows carry a third value, tinted and titled quadrants, and a legend. Closing the window ends the
 * program.
 */
import com.torrerio.jetchart.BubbleSerie;
import com.torrerio.jetchart.Legend;
import com.torrerio.jetchart.ScatterGraph;
import com.torrerio.jetchart.XYLineSerie;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A Frame with one ScatterGraph: an XY serie, two bubble series, quadrant colors and titles, and a
 * legend. Run it against the built classes: java -cp target/classes example/ScatterExample.java
 */
public class ScatterExample {
  public static void main(String[] args) {
    ScatterGraph graph = new ScatterGraph();
    graph.setBackground(Color.white);

    XYLineSerie points = new XYLineSerie(new double[][] {{1, 2}, {3, 5}, {6, 4}, {8, 9}}, "Points");
    points.setColor(Color.blue);
    BubbleSerie small = new BubbleSerie(new double[][] {{2, 3, 10}, {5, 7, 40}, {7, 2, 20}}, "Small");
    small.setColor(Color.red);
    BubbleSerie large = new BubbleSerie(new double[][] {{4, 4, 30}, {9, 8, 60}}, "Large");
    large.setColor(Color.green);
    graph.addSerie(points);
    graph.addSerie(small);
    graph.addSerie(large);

    // In GraphLayout, quadrant1 is placed in the plot's upper right and quadrant3 in its lower
    // left, which is what these titles describe.
    graph.getQuadrant(1).setColor(new Color(230, 240, 255));
    graph.getQuadrant(1).setTitle("High x, high y");
    graph.getQuadrant(3).setColor(new Color(255, 240, 230));
    graph.getQuadrant(3).setTitle("Low x, low y");
    // addLegend gives the legend the graph's own series Vector, so the legend lists all three
    // series.
    graph.addLegend(new Legend());

    Frame frame = new Frame("ScatterGraph");
    frame.add(graph);
    frame.setSize(600, 450);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent event) {
        // An AWT Frame does not close by itself, so without this listener the close button would
        // do nothing.
        System.exit(0);
      }
    });
    frame.setVisible(true);
  }
}
