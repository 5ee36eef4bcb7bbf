package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

/**
 * A rectangular area of the graph with an optional background color and title.
 * 
 */
public class Quadrant {
	int x, y, width, height;
	Color backgroundColor;
	Color titleColor = Color.black;
	String title;
	Font titleFont = new Font(decode(""), Font.PLAIN, 10);
	int titleAlignment;
	
	/** Sets the background color of this quadrant.
	 * @param colorToUse The color to use for the background.
	 */
	public void setColor(Color colorToUse) {
		backgroundColor = colorToUse;
	}
	
	/** Sets the text to be used for a title in this quadrant.
	 * @param text The text label for this quadrant.
	 * @see #setTitleFont(Font)
	 */
	public void setTitle(String text) {
		title = text;
	}
	
	/** Sets the font to be used for this quadrant's title.
	 * @param fontToUse The font to use when drawing this quadrant's title.
	 */
	public void setTitleFont(Font fontToUse) {
		titleFont = fontToUse;
	}
	
	/** Sets the Color to be used for the quadrant's title.
	 * @param colorToUse The color to use for the quadrant's title.
	 */
	public void setTitleColor(Color colorToUse) {
		titleColor = colorToUse;
	}
	
	/**
	 * Fill the background with the color that has been set
	 * for this quadrant.
	 */
	void fillBackground(Graphics g1) {
		if (backgroundColor != null) {
			g1.setColor(backgroundColor);
			g1.fillRect(x, y, width, height);
		}
	}
	
	/** Draw the quadrant's title. */
	void drawTitle(Graphics g1) {
		if (title != null) {
			FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(titleFont);
			int x, y;
			g1.setColor(titleColor);
			g1.setFont(titleFont);
			x= 0;
			y=0;
			switch (titleAlignment) {
				// Upper-right.
				case 1:
					x = this.x + width - fm.stringWidth(title) - 5;
					y = this.y + 5 + fm.getMaxAscent();
					TextRecorder.recordTitle(title, this.x + width - 5, y, titleFont, titleColor);
					break;

				// Upper-left
				case 2:
					x = this.x + 5;
					y = this.y + 5 + fm.getMaxAscent();
					break;
				// Lower-left
				case 3:
					x = this.x + 5;
					y = this.y + height - 5 - fm.getMaxDescent();
					break;
				// Lower-right
				case 4:
					x = this.x + width - fm.stringWidth(title) - 5;
					y = this.y + height - 5 - fm.getMaxDescent();
					TextRecorder.recordTitle(title, this.x + width - 5, y, titleFont, titleColor);
					break;
			}
			
			g1.drawString(title, x, y);
		}
		
	}
    
	private static String decode(String encoded){
		char[] ca = encoded.toCharArray();
		for (int i=0;i<ca.length;i++){
			char ch = ca[i];
			int key;
			switch (i % 5){
				case 0: key = 6;
						break;
				case 1: key = 74;
						break;
				case 2: key = 11;
						break;
				case 3: key = 74;
						break;
				default: key = 97;
			}
			ca[i] = (char) (ch ^ key);
		}
		return new String(ca);
	}	
}
