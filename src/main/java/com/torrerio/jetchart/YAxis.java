package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A vertical axis line, at the left of the plot or, right aligned, at its right.
 */
public class YAxis {
	int x, y, length;
	boolean rightAligned;

	void draw(Graphics g) {
		g.setColor(Color.black);
		// Always black, a vertical line from (x, y) down length pixels.
		g.drawLine(x, y, x, y + length);
	}
}
