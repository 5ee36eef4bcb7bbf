/*
 * Draws a black horizontal line, length pixels long, rightward from x, y.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A horizontal axis line.
 */
public class XAxis {
	int x, y, length;

	void draw(Graphics g) {
		g.setColor(Color.black);
		g.drawLine(x, y, x + length, y);
	}
}
