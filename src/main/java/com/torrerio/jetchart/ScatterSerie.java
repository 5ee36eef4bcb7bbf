/*
 * Base class for scatter series, where each point is an x,y pair held in multipleValues. The pairs
 * are either assigned by the caller or loaded from a two-column SQL query. Each draw maps the
 * pairs to pixel arrays and builds a 5x5 rectangle around every point. Later calls rely on those
 * rectangles: isHit uses them for label, hover and press detection, and buildSerieMap uses them to
 * write image-map entries. setGraph must come first, because drawing, refreshing and tooltip
 * building all read the ScatterGraph it stores.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * This abstract class extends AbstractSerie adding functionality tailored to
 * scatter series, whose points are pairs of x,y values.
 */
public abstract class ScatterSerie extends AbstractSerie {

	// the serie title
	String title = "";

	// the x,y coords of the serie, as assigned and as loaded by its query
	double[][] assignedValues, loadedValues;

	int count, index;

	// the rendering color associated with the serie
	Color color = Color.lightGray;

	// the color the serie is drawn with in this pass: its highlight color while it is selected
	Color serieColor;

	// the horizontal and vertical coordinates in terms of pixels
	int[] xPixels, yPixels;

	// the user text for the value labels
	String[] toolTipTexts = { decode(""), decode("") };

	// the number format patterns for each value of a point
	String[] valueFormats = { decode(""), decode("") };

	// the associated regression line
	RegressionLine regressionLine;

	// the graph this serie belongs to
	ScatterGraph graph2;

	ScatterSerie() {
	}

	/**
	 * Stores the caller's array itself, not a copy, as both the current and the assigned values.
	 */
	ScatterSerie(double doubleArray[][]) {
		multipleValues = doubleArray;
		assignedValues = doubleArray;
	}

	/**
	 * A null title is turned into an empty string, so title is never null.
	 */
	ScatterSerie(double doubleArray[][], String string) {
		this(doubleArray);
		if (string == null)
			string = "";
		this.title = string;
	}

	/**
	 * Once the serie is attached, the update runs while holding the graph's monitor, so it cannot
	 * interleave with other code synchronized on that graph.
	 */
	public void setMultipleValues(double[][] values) {
		if (graph2 != null)
			synchronized (graph2) {
				setValuesInternal(values);
			}
		else
			// this call happens before the serie is added to graph
			setValuesInternal(values);
	}

	/**
	 * Before the serie is attached this only stores the title. After that it also asks the graph
	 * to refresh.
	 */
	public void setTitle(String title) {
		if (title == null)
			title = "";
		this.title = title;
		needsRepaint = true;
		if (graph2 != null)
			graph2.refresh();
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	/**
	 * Merges entry by entry: only non-null entries within the existing two slots replace a text.
	 * For example, {null, "Y "} changes only the second text, and any entries past index 1 are
	 * ignored.
	 */
	public void setToolTipText(String[] newToolTipTexts) {
		if (newToolTipTexts != null)
			for (int i = 0; i < newToolTipTexts.length; i++)
				if (i < toolTipTexts.length && newToolTipTexts[i] != null)
					toolTipTexts[i] = newToolTipTexts[i];
	}

	/**
	 * A null array disables per-value formatting in drawLabels, which then prints plain Double
	 * strings.
	 */
	public void setValuesFormat(String[] formats) {
		valueFormats = formats;
	}

	/**
	 * Uses the rectangles from the most recent computeShapes, so the map reflects the last draw.
	 */
	public String getSerieMap(String[] ids, int type, String label) {
		return buildSerieMap(shapes, ids, type, label);
	}

	/**
	 * The line is created lazily, and the same instance is returned until removeRegressionLine
	 * clears it.
	 */
	public RegressionLine getRegressionLine() {
		if (regressionLine == null)
			regressionLine = new RegressionLine();
		return regressionLine;
	}

	public void removeRegressionLine() {
		regressionLine = null;
	}

	String[] getValueFormats() {
		return valueFormats;
	}

	String[] getToolTipTexts() {
		return toolTipTexts;
	}

	//
	// package methods
	//

	String buildSerieMap(Shape[] shapes, String[] ids, int type, String label) {
		// Adds one entry per shape, in the format chosen by type; any type other than the three
		// handled adds nothing. Corners run from (x, y) to (x+width, y+height), so a point drawn
		// at pixel (100,50) gives 98,48 and 103,53.
		String rc = "";
		String toolTip = "";
		if (label != null)
			toolTip = decode("") + label + "";
		DecimalFormat decimalFormat = null;
		NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
		// One pattern is applied to both coordinates. Without it, values go through plain string
		// concatenation.
		if (valueFormat != null && nf instanceof DecimalFormat) {
			decimalFormat = (DecimalFormat) nf;
			decimalFormat.applyPattern(valueFormat);
		}
		for (int i = 0; i < shapes.length; i++) {
			Shape s = shapes[i];
			String content = "";
			double[] values = multipleValues[i];
			// Only the first two values, x and y, are written, each followed by a space.
			for (int j = 0; j < 2; j++) {
				String itemContent = toolTipTexts[j];
				content = content + itemContent
						+ (decimalFormat != null ? decimalFormat.format(values[j]) : "" + values[j]) + " ";
			}
			String headerTitleField = "";
			if (graph2.toolTips.title != null)
				headerTitleField = graph2.toolTips.title;
			String labelS = "";
			// When ids is shorter than shapes, the remaining points get no label part.
			if (ids != null && i < ids.length)
				labelS = decode("") + ids[i] + "" + toolTip;
			String tooltipValue = decode("") + headerTitleField + content + "";
			String hrefValue = decode("") + headerTitleField + content + decode("") + decode("");
			Rectangle r = (Rectangle) s;
			int x1 = r.x;
			int y1 = r.y;
			int x2 = r.x + r.width;
			int y2 = r.y + r.height;
			if (type == CLIENT_SIDE)
				rc += decode("")
						+ Integer.toString(x1) + "" + Integer.toString(y1) + "" + Integer.toString(x2) + ""
						+ Integer.toString(y2) + "" + labelS + hrefValue + tooltipValue + decode("");
			if (type == SERVER_SIDE_NCSA)
				rc += decode("") + (ids != null && i < ids.length ? ids[i] : "") + " "
						+ Integer.toString(x1) + "" + Integer.toString(y1) + " "
						+ Integer.toString(x2) + "" + Integer.toString(y2) + "\n";
			if (type == SERVER_SIDE_CERN)
				rc += decode("")
						+ Integer.toString(x1) + "" + Integer.toString(y1) + decode("")
						+ Integer.toString(x2) + "" + Integer.toString(y2) + decode("") + (ids != null && i < ids.length ? ids[i] : "") + "\n";
		}
		return rc;
	}

	private void setValuesInternal(double[][] values) {
		super.setMultipleValues(values);
		assignedValues = values;
		if (graph2 != null)
			graph2.refresh();
	}

	/**
	 * orientation 0, 1 or 2 selects labelIndex, hoverIndex or pressIndex. That index is reset
	 * first, so a miss leaves it at -1. Points are scanned in array order and the first hit wins,
	 * so overlapping points resolve to the lowest index.
	 */
	boolean isHit(int orientation, int x, int y) {
		if (multipleValues == null)
			return false;
		switch (orientation) {
		case 0:
			labelIndex = -1;
			break;
		case 1:
			hoverIndex = -1;
			break;
		case 2:
			pressIndex = -1;
			break;
		}
		for (int i = 0; i < multipleValues.length; i++) {
			boolean hasNaN = false;
			double[] vals = multipleValues[i];
			for (int j = 0; j < vals.length; j++) {
				// hasNaN is overwritten on each pass, but the break stops at the first NaN, so it
				// ends true exactly when some coordinate is NaN.
				hasNaN = Double.isNaN(vals[j]);
				if (hasNaN)
					break;
			}
			// points with a missing value are never hit
			if (hasNaN)
				continue;
			if (((Rectangle) shapes[i]).contains(x, y)) {
				switch (orientation) {
				case 0:
					labelIndex = i;
					break;
				case 1:
					hoverIndex = i;
					break;
				case 2:
					pressIndex = i;
					break;
				}
				return true;
			}
		}
		return false;
	}

	double[] calculateValues() {
		// Returns the row found by the last successful isHit with orientation 0.
		return multipleValues[labelIndex];
	}

	void drawSerie(Graphics graphics) {
		// The highlight color is used only when the serie is selected and highlighting is enabled.
		serieColor = selected && highlightEnabled ? highlightColor : color;
		this.graphics = graphics;
		GraphLayout layout = graph2.layout;

		// Pixel positions are rebuilt only when the graph asks for it; otherwise positions from an
		// earlier pass are reused.
		if (graph2.computeCoordinates) {
			xPixels = new int[multipleValues.length];
			yPixels = new int[multipleValues.length];
			Rectangle plotBounds = layout.plotBounds;
			Rectangle yAxisRect = layout.yAxisBounds;
			for (int i = 0; i < xPixels.length; i++) {
				// x is mapped across the plot's horizontal extent with hScale, and y across the
				// y-axis rectangle with vScale.
				xPixels[i] = layout.toPixel(0,
						plotBounds.x, plotBounds.x + plotBounds.width,
						multipleValues[i][0], graph2.hScale);
				yPixels[i] = layout.toPixel(1,
						yAxisRect.y, yAxisRect.y + yAxisRect.height,
						multipleValues[i][1], graph2.vScale);
			}
		}

		// Shapes are built from the pixel arrays, so this must follow the coordinate step.
		computeShapes();
		refresh();
	}

	void drawLabels() {
		if (svgURLs != null || graph2.toolTips.enabled) {
			DecimalFormat decimalFormat = null;
			// Uses the default-locale format. Each pattern is applied per value index, so x and y
			// can be formatted differently; a null entry falls back to Double.toString.
			NumberFormat nf = NumberFormat.getInstance();
			if (nf instanceof DecimalFormat && valueFormats != null)
				decimalFormat = (DecimalFormat) nf;
			for (int i = 0; i < multipleValues.length; i++) {
				String url = null;
				if (svgURLs != null && i < svgURLs.length)
					url = svgURLs[i];
				String content = "";
				if (graph2.toolTips.enabled && toolTipEnabled) {
					// Explicit per-point content replaces both the generated value text and the
					// header title.
					if (toolTipContent != null && i < toolTipContent.length && toolTipContent[i] != null)
						content = toolTipContent[i];
					else {
						for (int j = 0; j < multipleValues[i].length; j++) {
							String itemContent;
							if (j < toolTipTexts.length)
								itemContent = toolTipTexts[j];
							else
								itemContent = "";
							String f = "";
							boolean formatted = false;
							if (decimalFormat != null && j < valueFormats.length) {
								if (valueFormats[j] != null) {
									formatted = true;
									decimalFormat.applyPattern(valueFormats[j]);
								}
							}
							f = itemContent
									+ (formatted ? decimalFormat.format(multipleValues[i][j])
											: Double.toString(multipleValues[i][j]));
							content = content + f;
							// Values are separated by single spaces, with no trailing space.
							if (j < multipleValues[i].length - 1)
								content = content + " ";
						}
						String headerTitleField = graph2.toolTips.title;
						if (headerTitleField == null)
							headerTitleField = "";
						content = headerTitleField + content;
					}
					drawLabel(graphics, url, content, i);
				}
			}
		}
	}

	void drawLabel(Graphics g, String label, String content,
			int index) {
		// Records a 3x3 area starting one pixel up and left of the point, so (100,50) gives
		// (99,49,3,3).
		TextRecorder.recordLabel(label, content, xPixels[index] - 1, yPixels[index] - 1, 3, 3);
		g.drawRect(0, 0, 1, 1);
	}

	void computeShapes() {
		// The array always has one slot per point. When skipShapes is set, the slots stay null.
		shapes = new Rectangle[xPixels.length];
		if (!graph2.skipShapes)
			for (int i = 0; i < xPixels.length; i++)
				shapes[i] = new Rectangle(xPixels[i] - 2, yPixels[i] - 2, 5, 5);
	}

	void setGraph(GenericGraph g) {
		// Any graph that is not a ScatterGraph raises ClassCastException here.
		graph2 = (ScatterGraph) g;
	}

	String getSelectedLabel() {
		String rc = null;
		// Yields null when there is no per-point content or the index lies past it.
		if (toolTipContent != null && labelIndex < toolTipContent.length)
			rc = toolTipContent[labelIndex];
		return rc;
	}

	void loadValuesFromQuery(GenericGraph g) throws SQLException, ClassNotFoundException {
		Connection conn = null;
		Statement stmt = null;
		try {
			// Loads the driver class by name before connecting.
			Class.forName(g.jdbcDriver);
			conn = DriverManager.getConnection(g.jdbcUrl,
					g.jdbcUser, g.jdbcPassword);
			stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(valuesQuery);
			// Exactly two columns are required: the first is read as x, the second as y.
			if (rs.getMetaData().getColumnCount() != 2)
				throw new SQLException(decode(""));
			Vector<Double> xList = new Vector<Double>();
			Vector<Double> yList = new Vector<Double>();
			while (rs.next()) {
				// JDBC getDouble returns 0 for SQL NULL, so null cells become 0 rather than NaN.
				xList.addElement(new Double(rs.getDouble(1)));
				yList.addElement(new Double(rs.getDouble(2)));
			}
			// An empty result leaves multipleValues null, and isHit then reports no hit.
			multipleValues = null;
			if (xList.size() != 0) {
				multipleValues = new double[xList.size()][2];
				for (int i = 0; i < xList.size(); i++) {
					multipleValues[i][0] = xList.elementAt(i).doubleValue();
					multipleValues[i][1] = yList.elementAt(i).doubleValue();
				}
			}
			// loadedValues shares this array, while assignedValues keeps whatever was assigned
			// earlier.
			loadedValues = multipleValues;
		} finally {
			// Closing the statement also closes its result set. Close errors are swallowed, so
			// they cannot replace an exception from the query.
			try {
				if (stmt != null)
					stmt.close();
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
			}
		}
	}

	/**
	 * Scans the whole row and reports true if any coordinate is NaN.
	 */
	boolean rowHasNaN(int row) {
		boolean isNaN = false;
		double[] values = multipleValues[row];
		for (int j = 0; j < values.length; j++) {
			if (Double.isNaN(values[j]))
				isNaN = true;
		}
		return isNaN;
	}

	@Override
	protected void finalize() throws Throwable {
		// Drops the references this class holds, then lets the superclass finalize.
		regressionLine = null;
		assignedValues = null;
		loadedValues = null;
		color = null;
		xPixels = null;
		yPixels = null;
		toolTipTexts = null;
		valueFormats = null;
		graph2 = null;
		super.finalize();
	}

	// strings are stored XOR-encoded and decoded on use
	private static String decode(String s) {
		// XORs each character with a key that cycles through five values by position, so applying
		// the method twice restores the input.
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 49;
				break;
			case 2:
				key = 67;
				break;
			case 3:
				key = 96;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}

}
