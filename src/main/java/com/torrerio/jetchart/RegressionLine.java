package com.torrerio.jetchart;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * The least-squares line of a serie's points, drawn across the serie's x range in its color.
 */
public class RegressionLine {

	void draw(Graphics g, ScatterSerie serie) {
		double n = 0, sumX = 0, sumY = 0, sumXX = 0, sumXY = 0;
		double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < serie.multipleValues.length; i++) {
			// Rows with a NaN value count in neither the sums nor the x range.
			if (serie.rowHasNaN(i))
				continue;
			double x = serie.multipleValues[i][0];
			double y = serie.multipleValues[i][1];
			n++;
			sumX += x;
			sumY += y;
			sumXX += x * x;
			sumXY += x * y;
			minX = Math.min(minX, x);
			maxX = Math.max(maxX, x);
		}
		// no line fits fewer than two distinct x values
		if (!(maxX > minX))
			return;
		// Least squares. The points (1,2), (3,5), (6,4), (8,9) give n 4, sumX 18, sumY 20, sumXX
		// 110 and sumXY 113. That makes the slope 92 / 116 ≈ 0.793 and the intercept ≈ 1.431.
		double slope = (n * sumXY - sumX * sumY) / (n * sumXX - sumX * sumX);
		double intercept = (sumY - slope * sumX) / n;
		// serie.graph2 must be set; drawSeries calls setGraph before this.
		GraphLayout layout = serie.graph2.layout;
		Rectangle p = layout.plotBounds;
		ScatterGraph graph = serie.graph2;
		g.setColor(serie.color);
		// The line runs only from the smallest to the largest x, mapped by the same toPixel as the
		// points.
		g.drawLine(layout.toPixel(0, p.x, p.x + p.width, minX, graph.hScale),
				layout.toPixel(1, p.y, p.y + p.height, slope * minX + intercept, graph.vScale),
				layout.toPixel(0, p.x, p.x + p.width, maxX, graph.hScale),
				layout.toPixel(1, p.y, p.y + p.height, slope * maxX + intercept, graph.vScale));
	}
}
