package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A scatter serie of plain points, one [x,y] row per point.
 */
public class XYLineSerie extends ScatterSerie {

	// the line settings the legend reads
	int style;
	boolean regression;
	int lineSize = 1;
	Color lineColor = Color.black;

	/**
	 * Constructs an empty serie, to be given values or a values query.
	 */
	public XYLineSerie() {
		super();
	}

	/**
	 * Constructs a serie from the given points.
	 * @param values One [x,y] row per point.
	 */
	public XYLineSerie(double[][] values) {
		super(values);
	}

	/**
	 * Constructs a serie with the given title from the given points.
	 * @param values One [x,y] row per point.
	 * @param title The title of the serie.
	 */
	public XYLineSerie(double[][] values, String title) {
		super(values, title);
	}

	// fills each point's shape; points with a missing value are skipped
	void refresh() {
		// shapes must hold one Rectangle per value row at the same index, since rowHasNaN(i) tests
		// the row of shape i.
		graphics.setColor(serieColor);
		for (int i = 0; i < shapes.length; i++) {
			// A point with NaN leaves no mark but keeps its index.
			if (rowHasNaN(i))
				continue;
			Rectangle r = (Rectangle) shapes[i];
			graphics.fillRect(r.x, r.y, r.width, r.height);
		}
	}
}
