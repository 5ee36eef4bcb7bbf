package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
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
 * Class representing a data source for a bubble graph.
 * 
 */
public class BubbleSerie extends ScatterSerie {
	/** Constant representing a maximum Z value taken from this given series */
	public final static int SERIES = 0;
	/** Constant representing a maximum Z value taken from the complete set of series. */
	public final static int ALL_SERIES = 1;
	
	// Arrays with the bubbles diameters.
	private int[] diameters;
	
	/** 
	 * Diameter (in screen units). The maximum bubble will have this diameter.
	 * Default value <b>50</b>. */
	int maxDiameter = 50;
	
	/** 
	 * Diameter (in screen units). The maximum bubble for the complete set of series will have this diameter. */
	static int allMaxDiameter;

	/** A flag indicating whether to draw a border bubble (<b>true</b>) or not (<b>false</b>).
	 * Default value <b>false</b>.*/
	private boolean borderEnabled;

	/** Color used for the bubble's border (when enabled).
	 * Default value <b>Color.black</b>. */
	private Color borderColor = Color.black;
	
	/** A bubble border's thickness (in screen units).
	 * Default value <b>1</b>. */
	private int borderThickness = 1;
	

	/* A flag indicating whether to fill bubble (true) or not (false, drawing only a border).
	   Default value true. */
	private boolean opacityEnabled = true;
	
	/** A flag indicating whether to draw a point on the center of the bubble (<b>true)</b> or not (<b>false</b>). 
	 * Default value <b>false</b>.*/
	private boolean centerPointEnabled;
	
	/** Color used for the bubble's center point (when enabled).
	 * Default value: <b>Color.black</b>. */
	private Color centerPointColor = Color.black;
	
	/** The maximum Z value to be mapped to the maximum bubble (diameter) between a series and
	 * the complete set of series.
	 */
	static double allMaxZValue;
	
	/**
	 * Identifies the scope of the maximum Z value for the bubbles. Valid values of this 
	 * variable are {@link #SERIES} or {@link #ALL_SERIES}.
	 */	
	static int maxZValueScope;	

	/**
	 * Constructs an empty bubble series.
	 */
	public BubbleSerie() {
		super();
		toolTipTexts = new String[]{ decode(""), decode(""), decode("")};
		valueFormats = new String[]{ decode(""), decode(""), decode("")};
	}

	/**
	 * Constructs a bubble series from the given data points.
	 * @param data A double array with bubble data, one [x,y,z] row per point.
	 */
	public BubbleSerie(double[][] data) {
		super(data);
		toolTipTexts = new String[]{ decode(""), decode(""), decode("")};
		valueFormats = new String[]{ decode(""), decode(""), decode("")};
	}
	
	/**
	 * Constructs series with the given name from the given data points.
	 * @param data A double array with bubble data, one [x,y,z] row per point.
	 * @param preferredNameForThisSerie The name of this bubble series.
	 */
	public BubbleSerie(double[][] data, String preferredNameForThisSerie) {
		super(data,preferredNameForThisSerie);
		toolTipTexts = new String[]{ decode(""), decode(""), decode("")};
		valueFormats = new String[]{ decode(""), decode(""), decode("")};
	}
	
	/** Sets the maximum bubble diameter. This value overrides the default value of 50. */ 
	public void setMaxDiameter(int value) {
		if (value < 1) value = 50;
		maxDiameter = value;
		needsRepaint = true;
	}
	
	/** Sets the criterion used for calculating the maximum Z value for the set of bubbles. Valid values are:
	 * <ul>
	 * <li>{@link #SERIES}: Only values from this series are used to calculate the min and max Z values.</li>
	 * <li>{@link #ALL_SERIES}: Values from all the series added are used.</li>
	 * </ul>
	 * @param scope This can be {@link #SERIES} (default) or
	 * 		{@link #ALL_SERIES}. If another value is given, the default value will be 
	 * 		applied.
	 */
	public static void setMaxZValueScope(int scope) {
		if (scope < 0 || scope > 1) scope = SERIES;
		maxZValueScope = scope;
	}

	/** Turns on/off the bubble border frame. The default value for the border is <b>false</b>. 
	 * To set a value for the border color, use setBorderColor() method, otherwise a default value 
	 * of BLACK will be applied. 
	 * @param enable Pass true to turn on the frame using a default BLACK color.
	 * */
	public void setBorderEnabled(boolean enable) {
		borderEnabled = enable;
		needsRepaint = true;
	}

	/** Sets the border color (when enabled). You need to call setBorderEnabled() method in order to make the 
	 * border visible. */
	public void setBorderColor(Color colorToUse) {
		borderColor = colorToUse;
		needsRepaint = true;
	}
	
	/** Sets the border width in screen units, overriding the default value of <b>1</b>.
	 * If a value equal or lesser than zero is given, it will be set to 1 (default). */
	public void setBorderThickness(int pixels) {
		if (pixels < 1) pixels = 1;
		borderThickness = pixels;
		needsRepaint = true;
	}
	
	
	/** Turns on/off the bubble filling. This is useful when several bubbles are placed close to 
	 * each other and overlap. When the opacity is disabled the bubble will be drawn only by its 
	 * border.
	 * The default value is <b>enabled</b>. To change the border color, use {@link #setBorderColor(Color)}
	 * method.
	 * 
	 * @param enable Pass true to fill the bubbles. */
	public void setOpacityEnabled(boolean enable) {
		opacityEnabled = enable;
		needsRepaint = true;
	}

	/** Turns on/off the drawing of a point in the center of the
	 * bubble. The default value is false.
	 * You may want to use this when you disable the bubbles filling
	 * (using setOpacityEnabled() method), so you can see each bubble
	 * center better. Otherwise, if bubbles are too large you will
	 * have problems to see them inside the graph.  
	 * @param enable Pass <b>true</b> to turn on the centerpoint feature.
	 */
	public void setCenterPointEnabled(boolean enable) {
		centerPointEnabled = enable;
	}
	
	/** Sets the color used to draw the center point of the bubble. This is used only if the center
	 * point is enabled (see setCenterPointEnabled() method). The default color is <b>BLACK</b>.
	 */
	public void setCenterPointColor(Color colorToUse) {
		centerPointColor = colorToUse;
	}
	
	/** Builds and gets the map of clickable areas for this bubble serie using circles
	 * equally distributed.
	 */
	public String getSerieMap(String[] names, int serverSideType, String jsName) {
		return buildSerieMap(names,serverSideType,jsName);
	}

	/** Returns the headers for this serie. */
	String[] getHeaders() {
		return toolTipTexts;
	}
	
	/** Returns the footers for this serie. */
	String[] getFooters() {
		return valueFormats;
	}

	/** Builds and gets the map of clickable bubbles.
	 * @param names The names that identify the points.
	 * @param serverSideType The format of the map: {@link #CLIENT_SIDE}, {@link #SERVER_SIDE_NCSA} or {@link #SERVER_SIDE_CERN}.
	 */
	private String buildSerieMap(String[] names, int serverSideType, String jsName) 
	{
		String header = "";			// Map header.
		String serieMap = header;	// Map string.
		int i, j;

		String jscall = "";
		if (jsName != null) {
			jscall = decode("") +
				jsName + "";
		}
	
		// DecimalFormat for number format.
		DecimalFormat df = null;
		NumberFormat formatter = NumberFormat.getInstance(Locale.getDefault());
		if (valueFormat != null) {
			if (formatter instanceof DecimalFormat) {
				df = (DecimalFormat) formatter;
				df.applyPattern(valueFormat);
			}
		}

		for (i = 0; i < multipleValues.length;i++) {
			double point[] = multipleValues[i]; // Raw x,y,z values of a given point in a series.
			String pointData = ""; // String holding point data for the series map.

			// Add the caption and the value of each coordinate.
			for (j = 0; j < 3 ; j++) {
				String caption = toolTipTexts[j];
				pointData += caption;
				pointData += (df != null? df.format(point[j]):"" + point[j]) + " ";
			}
			if (graph.toolTips.title != null) {
				header = graph.toolTips.title;
			}
			else header = "";

			String name_ = "";
			if (names != null && i < names.length) {
				name_ = decode("") + names[i] + "" + jscall;
			}
								
			String dataString = decode("") + header + pointData + "";
			String dataBlock = decode("") + header + pointData + decode("") + decode("");

			if (serverSideType == CLIENT_SIDE) {
				serieMap += decode("") + buildPointsString(i, serverSideType) + "" 
					+ name_ + dataBlock + dataString + decode("");
			}
			
			if (serverSideType == SERVER_SIDE_NCSA) {					
					serieMap += decode("") + (names != null && i < names.length? " " + names[i]:"") + " "
					+ buildPointsString(i, serverSideType) + "\n";						
			}
			
			if (serverSideType == SERVER_SIDE_CERN) {					
				serieMap += decode("") + buildPointsString(i, serverSideType) +
					" " + (names != null && i < names.length? names[i]:"") + "\n";						
			}

		}

		return serieMap;
	}
	

	/* Builds the list of points on the outline of a bubble, in the given map format. */	
	private String buildPointsString(int pointIndex, int serverSideType) {
		String space ="";
		if (serverSideType == CLIENT_SIDE) space = "";
		String tag1 ="";
		String tag2 ="";
		if (serverSideType == SERVER_SIDE_CERN) {
			tag1 = "";
			tag2 = "";
		}
		int r;
		r = diameters[pointIndex] / 2;
		int centerX = xPixels[pointIndex] + r;
		int centerY = yPixels[pointIndex]; 
		String tags = tag1+centerX+""+centerY+tag2; 
		// Increment, in degrees.
		int degreeInc = 10;
		for (int i=degreeInc;i<=360;i+=degreeInc) {
			Point pointOnCircle = pointOnCircle(i, xPixels[pointIndex], yPixels[pointIndex], r);
			tags += space + tag1+pointOnCircle.x+""+pointOnCircle.y+tag2;
		}
		return tags; 
	}

	/** Gets the location on the circumference of a circle (in angle degrees) */
	private Point pointOnCircle (int angle, int centerX, int centerY,int radius) {
		int x = 0;
		int y = 0;	
		
		if ( angle == 90 ) {
			x = centerX;
			y = centerY - radius;
		}
		else if ( angle == 180 ) {
			x = centerX - radius;
			y = centerY;			
		}
		else if ( angle == 270 ) {
			x = centerX;
			y = centerY + radius;
		}
		else if ( angle == 360 ) {
			x = centerX + radius;
			y = centerY;
		}
		else if ( angle>0 && angle<90 ) {
			double angleInRadians = (angle * Math.PI)/180;
			int notCenterX = (int)(Math.cos(angleInRadians) * radius);
			int notCenterY = (int)(Math.sin(angleInRadians) * radius);
			
			x = centerX + notCenterX;
			y = centerY - notCenterY;
		}
		else if (angle>90 && angle<180) { 
			angle = 180 - angle;
			double angleInRadians = (angle * Math.PI) / 180;
			int notCenterX = (int)(Math.cos(angleInRadians) * radius);
			int notCenterY = (int)(Math.sin(angleInRadians) * radius);
			x = centerX - notCenterX;
			y = centerY - notCenterY;
		}
		else if (angle>180 && angle<270) {
			angle -= 180;
			double angleInRadians = (angle * Math.PI)/180;
			int notCenterX = (int)(Math.cos(angleInRadians) * radius);
			int notCenterY = (int)(Math.sin(angleInRadians) * radius);
			
			x = centerX - notCenterX;
			y = centerY + notCenterY;
		}	
		else if (angle>270 && angle<360) {
			angle = 360 - angle;
			double angleInRadians = (angle * Math.PI)/180;
			int notCenterX = (int)(Math.cos(angleInRadians)*radius);
			int notCenterY = (int)(Math.sin(angleInRadians)*radius);
			
			x = centerX + notCenterX;
			y = centerY + notCenterY;
		}	
		return new Point(x,y);
	}


	/** Overrides the hit test: the point hits the last bubble that contains it. */
	boolean isHit(int orientation, int x, int y ) {
		// No data series added  = nothing to do here.
		if (multipleValues== null) return false;
		
		// Clear the index first.
		switch(orientation) {
			case 0:
				labelIndex = -1; break;
			case 1:
				hoverIndex = -1; break;
			case 2:
				pressIndex = -1; break;
		}
		
		
		int i,j; // Iterators.

		// Iterate through each point, starting from the last one.
		for (i=multipleValues.length-1;i>=0;i--) {
			// The x, y, z values of this point.
			double point[] = multipleValues[i];

			// Points with a missing value are skipped.
			boolean hasNaN = false;
			for (j=0;j<point.length;j++) {
				if (Double.isNaN(point[j])) {
					hasNaN = true;
					break;
				}
			}
			if (hasNaN) continue;
			boolean inside = isInsideBubble(x, y, i);
			// This is the last bubble that happens to include the x,y coordinate.
			if (inside) {
				switch(orientation) {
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
				return inside;
			}
		}
		return false;
	}

	/**
	 * Determines whether a given point (x,y) is inside a bubble.
	 * @param x The x coordinate of the point.
	 * @param y The y coordinate of the point.
	 * @param pointIndex The index of the point whose bubble is checked.
	 * @return <b>True</b> when the (x, y) point lies inside the bubble. <b>False</b> otherwise.
	 */
	private boolean isInsideBubble(int x, int y, int pointIndex) {
		// Center of the bubble.
		int centerX, centerY;
		
		// Bubble radius.
		int r;

		centerX = xPixels[pointIndex];
		centerY = yPixels[pointIndex];
		
		r = diameters[pointIndex] /2;

		int distX = Math.abs(x - centerX);
		int distY = Math.abs(y - centerY);
		
		int distance = (int)Math.sqrt(Math.pow(distX,2) + Math.pow(distY,2));

		return (distance <= r);
	}
	
	/** Paints this serie. */
	void drawSerie(Graphics gClip) {
		int setIndex, i;
		
		// Find the maximum Z value of this series.
		double maxZ = 0;
		for (setIndex = 0; setIndex <multipleValues.length ; setIndex++) {
			double point[] = multipleValues[setIndex];
			// Skipped points are not taken into account.
			if (rowHasNaN(setIndex)) continue; 
			maxZ = Math.max(maxZ, point[2]); 
		}
		
		// Set the sizes of all bubbles.
		diameters = new int[multipleValues.length];
		
		// Use the values shared by all series when the scope is ALL_SERIES.
		if (maxZValueScope == ALL_SERIES) {
			maxZ = allMaxZValue;
		}
		else if (maxZValueScope == SERIES) {
			// Do nothing.
		}
		
		int maxD = maxDiameter;
		if (maxZValueScope == ALL_SERIES) {
			maxD = allMaxDiameter;
		}
		
		for (i = 0; i < multipleValues.length; i++) {
			if (rowHasNaN(i)) {
					continue;
			}
			diameters[i] = (int)((multipleValues[i][2] / maxZ)	* maxD);
		}
		super.drawSerie(gClip);
		
		// Draw the marks if enabled.
		if (graph.marksEnabled) {
			drawLabels();
		}
	}
	
	/** Overrides the loadValuesFromQuery() method from the parent ScatterSerie class, loading 3 columns
	 * from the database, in order to support the drawing of bubble points.
	 */
	void loadValuesFromQuery(GenericGraph prnt) throws SQLException, ClassNotFoundException {
		Connection cnn = null; Statement stmt = null; ResultSet rs = null;
		try {
			Class.forName(prnt.jdbcDriver);
			cnn = DriverManager.getConnection(prnt.jdbcUrl, prnt.jdbcUser, prnt.jdbcPassword);
			// Create a Statement object for executing a query.
			stmt = cnn.createStatement();
			
			// Send the sql statement to the db engine.
			rs = stmt.executeQuery(valuesQuery);
			
			// Validate that it has three columns.
			if (rs.getMetaData().getColumnCount() != 3) {
				throw new SQLException(decode(""));
			}
			
			Vector xValues, yValues, zValues;
			// Iterate through these rows, building the series array.
			xValues =  new Vector(); yValues =  new Vector(); zValues =  new Vector();
			while (rs.next()) {
				xValues.addElement(new Double(rs.getDouble(1)));
				yValues.addElement(new Double(rs.getDouble(2)));
				zValues.addElement(new Double(rs.getDouble(3)));
			}

			// Cleanup.
			multipleValues = null;
			
			// Finally, create series.
			if (xValues.size() != 0) {
				multipleValues = new double[xValues.size()][3];
				for (int i = 0; i < xValues.size(); i++) {
					multipleValues[i][0] = ((Double)xValues.elementAt(i)).doubleValue();
					multipleValues[i][1] = ((Double)yValues.elementAt(i)).doubleValue();
					multipleValues[i][2] = ((Double)zValues.elementAt(i)).doubleValue();
				}
			}

			loadedValues  = multipleValues;
		} finally {
			try {
				if (stmt != null) stmt.close();
				if (cnn != null) cnn.close();
			} catch (SQLException e){}
		}
	}
	
	/** Draws bubbles for the points in the serie. */
	void refresh() {
		int i;

		// Iterate for each point within this series.
		for (i = 0; i < xPixels.length;i++) {
			if (rowHasNaN(i)) continue;
			if (opacityEnabled) {
				if (borderEnabled) {
					graphics.setColor(borderColor);
					graphics.fillOval(
						xPixels[i]-diameters[i]/2, 
						yPixels[i]-diameters[i]/2, 
						diameters[i], 
						diameters[i]);
				}
				
				graphics.setColor(serieColor);
				graphics.fillOval(
					xPixels[i]-diameters[i]/2+borderThickness, 
					yPixels[i]-diameters[i]/2+borderThickness, 
					diameters[i]-2*borderThickness, 
					diameters[i]-2*borderThickness);
			}
			else {
				graphics.setColor(serieColor);
				graphics.drawOval(
					xPixels[i]-diameters[i]/2, 
					yPixels[i]-diameters[i]/2, 
					diameters[i], 
					diameters[i]);
			}
			if (centerPointEnabled) {
				graphics.setColor(centerPointColor);
				graphics.fillOval(xPixels[i]-2, yPixels[i]-2, 5, 5);
			}
		}
	}

	/** Draws label if enabled. Labels are at the center of the bubble. */
	void drawLabel(Graphics g1, String label, String content, int index) {
		TextRecorder.recordLabel(label,content,xPixels[index], 
			yPixels[index],diameters[index]/2);
		// Draws a single pixel at the origin.
		g1.fillOval(0,0,1,1);
	}
    
	private static String decode(String encoded){
		char[] ca = encoded.toCharArray();
		for (int i=0;i<ca.length;i++){
			char ch = ca[i];
			int key;
			switch (i % 5){
				case 0: key = 22;
						break;
				case 1: key = 24;
						break;
				case 2: key = 93;
						break;
				case 3: key = 17;
						break;
				default: key = 119;
			}
			ca[i] = (char) (ch ^ key);
		}
		return new String(ca);
	}	

}

// end class bubbleSerie
