package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.util.Vector;

/**
 * Keeps the scale labels drawn in the current layout pass: text, place, font and color.
 */
class LabelRecorder {
	/**
	 * Static and shared by every graph; GraphLayout.reset clears it each layout pass. Each record
	 * is {text, Point, font, color}.
	 */
	static Vector records = new Vector();

	static void recordRightAligned(String text, int x, int y, Font font, Color color) {
		records.addElement(new Object[] { text, new Point(x, y), font, color });
	}

	/**
	 * Same record as recordRightAligned; nothing in it marks the alignment.
	 */
	static void recordCentered(String text, int x, int y, Font font, Color color) {
		records.addElement(new Object[] { text, new Point(x, y), font, color });
	}
}
