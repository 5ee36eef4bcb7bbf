package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

/**
 * Keeps the titles and point labels drawn in the current layout pass: text, place, font or
 * content, and color.
 */
class TextRecorder {
	/**
	 * Static and shared by every graph; GraphLayout.reset clears it each layout pass.
	 */
	static Vector records = new Vector();

	static void recordTitle(String title, int x, int y, Font font, Color color) {
		records.addElement(new Object[] { title, new Point(x, y), font, color });
	}

	// place: x, y and the size of the point's hot area
	static void recordLabel(String label, String content, int... place) {
		// The place array takes the Point slot and the content takes the font slot, so readers
		// must check each record's types. Example place: {x, y, width, height}.
		records.addElement(new Object[] { label, place, content, null });
	}
}
