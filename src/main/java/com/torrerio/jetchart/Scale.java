/*
 * Holds the settings of one chart axis and turns them into tick values, label text and drawing.
 * compute() finds the value range, either from data or from the values set, and fills cache[1]
 * with the tick values and leftLabels, rightLabels and bottomLabels with their formatted text.
 * drawScale then draws a label and a small square mark at each pixel position in cache[0]. It
 * indexes the label arrays with those same positions, so compute must run first and produce at
 * least as many labels as cache[0] has positions.
 */
package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Scale {	
	
	/**
	 * Values 0 to 7, and setPosition replaces any other value with LEFT. The vertical branch of
	 * drawScale tests the first six, and the horizontal branch tests only TOP_BOTTOM.
	 */
	public final static int LEFT=0;
	public final static int RIGHT=1;
	public final static int LEFT_RIGHT=2;
	public final static int INNER_LEFT=3;
	public final static int INNER_RIGHT=4;
	public final static int INNER_LEFT_RIGHT=5;
	public final static int BOTTOM=6;
	public final static int TOP_BOTTOM=7;
	
	/**
	 * Slot 0 holds the int pixel positions that drawScale reads, and slot 1 holds the double tick
	 * values that compute writes.
	 */
	Object cache[];
	boolean autoScale=true;
	boolean labelsEnabled=true;
	boolean marksEnabled=true;
	double data[];
	double maxValue;
	double minValue;
	double increment=1;
	Font font;
	Color color;
	Color marksColor;
	int position=LEFT;
	Double maxBoxed;
	Double minBoxed;
	String valueFormat=decodeString("");
	/**
	 * Once both flags are true, compute keeps the automatic range it found. Only
	 * setAutoScaleEnabled clears them, so setting new data or values does not trigger a new
	 * automatic range.
	 */
	boolean autoMaxComputed;
	boolean autoMinComputed;
	String labels[];
	/**
	 * When null, every index is shown. An empty array hides all labels and marks; otherwise only
	 * the listed indexes get a label and a mark.
	 */
	int visibleLabelsIndexes[];
	float startPoint;
	float endPoint=1;
	boolean logEnabled;
	boolean logIncrementEnabled=true;
	double logBase=10;

	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled=logEnabled;
		changed=true;
	}

	/**
	 * A base below 2 becomes 10, because base 1 would make log(base) zero and compute divides by
	 * it.
	 */
	public void setLogBase(int base) {
		if(base<2) base=10;
		this.logBase=base;
		changed=true;
	}

	public void setLogIncrementEnabled(boolean logIncrementEnabled) {
		this.logIncrementEnabled=logIncrementEnabled;
		changed=true;
	}

	public void setStartPoint(float startPoint) {
		this.startPoint=startPoint;
		changed=true;
	}	

	public void setEndPoint(float endPoint) {
		this.endPoint=endPoint;
		changed=true;
	}	

	public void setLabels(String labels[]) {
		this.labels=labels;
		changed=true;
	}

	public void setVisibleLabelsIndexes(int visibleLabelsIndexes[]) {
		this.visibleLabelsIndexes=visibleLabelsIndexes;
	}

	public void setPosition(int position) {
		if(position<LEFT||position>TOP_BOTTOM) position=LEFT;
		this.position=position;
		changed=true;
	}
	
	/**
	 * Clearing both flags makes the next compute work out the automatic range again.
	 */
	public void setAutoScaleEnabled(boolean autoScale) {
		this.autoScale=autoScale;
		autoMaxComputed=false;
		autoMinComputed=false;
		changed=true;
	}

	public void setMaxValue(double maxValue) {
		this.maxValue=maxValue;
		changed=true;
	}

	public void setMinValue(double minValue) {
		this.minValue=minValue;
		changed=true;
	}

	public void setIncrement(double increment) {
		this.increment=increment;
		changed=true;
	}

	public void setValueFormat(String valueFormat) {
		this.valueFormat=valueFormat;
	}
	
	public void setFont(Font font) {
		this.font=font;
		changed=true;
	}

	public void setColor(Color color) {
		this.color=color;
	}

	public void setMarksColor(Color marksColor) {
		this.marksColor=marksColor;
	}

	public void setLabelsEnabled(boolean labelsEnabled) {
		this.labelsEnabled=labelsEnabled;
	}
	
	public void setValuesEnabled(boolean valuesEnabled) {
	}

	public void setMarksEnabled(boolean marksEnabled) {
		this.marksEnabled=marksEnabled;
	}

	// true when index is listed in visibleLabelsIndexes
	boolean isVisibleIndex(int index) {
		boolean visible=false;
		for(int i=0;i<visibleLabelsIndexes.length;i++) {
			if(index==visibleLabelsIndexes[i]) {
				visible=true;
				if(GenericGraph.controlFlag==0) break;
			}
		}
		return visible;
	}
	
	Scale() {
		font=new Font(Scale.decodeString(""),Font.BOLD,10);	
		color=Color.black;
		marksColor=Color.black;
		cache=new Object[2];
	}

	protected void finalize()throws Throwable {
		super.finalize();
	}
	
	int offset;
	Rectangle bounds;
	Rectangle bottomBounds;
	boolean horizontal;
	boolean offsetEnabled;
	String rightLabels[];
	String leftLabels[];
	String bottomLabels[];
	boolean changed;
	
	void drawScale(Graphics d) {
		d.setFont(font);
		d.setColor(color);
		FontMetrics fMetrics=d.getFontMetrics(font);		
		// cache[0] holds the pixel coordinates of the scale points
		int scalePoints[]=(int[])cache[0];
		if(startPoint>endPoint) startPoint=endPoint;
		for(int i=0;i<scalePoints.length;i++) {
			d.setColor(color);
			// Moves the baseline so the text sits centred on the tick. With ascent 10 and descent
			// 2 it gives 12/2-2=4, so the text spans from the tick minus 6 to the tick plus 6.
			int yAdjustment=(fMetrics.getMaxAscent()+fMetrics.getMaxDescent())/2-fMetrics.getMaxDescent();
			int x;
			int y=scalePoints[i];
			// A label is skipped only when visibleLabelsIndexes is set and is either empty or does
			// not list i.
			if(labelsEnabled&&!(visibleLabelsIndexes!=null&&(visibleLabelsIndexes.length==0||!isVisibleIndex(i)))){
				if(!horizontal) {
					if(position==LEFT||position==LEFT_RIGHT) {
						x=bounds.x-5;
						y=scalePoints[i]+yAdjustment;
						String v="";
						// A non-null entry in labels replaces the computed text. A null entry, or
						// an index past the end of labels, leaves the label blank, and the
						// computed text is used only when labels itself is null.
						if(labels!=null) {
							if(i<labels.length) {
								if(labels[i]!=null){
									v=labels[i];
									if(GenericGraph.controlFlag!=0) v=leftLabels[i];
								}
							}
						} else {
							v=leftLabels[i];
						}
						LabelRecorder.recordRightAligned(v,x,y,font,color);
						// Subtracting the string width right-aligns the text, so it ends 5 px left
						// of the axis.
						d.drawString(v,x-fMetrics.stringWidth(v),y);
					}
					if(position==RIGHT||position==LEFT_RIGHT) {
						x=bounds.x+bounds.width+5;
						y=scalePoints[i]+yAdjustment;
						// With offsetEnabled, the label moves offset pixels right and the same
						// number up.
						if(offsetEnabled) {
							x+=offset;
							y-=offset;
						}
						String v="";
						if(labels!=null) {
							if(i<labels.length) {
								if(labels[i]!=null){
									v=labels[i];
									if(GenericGraph.controlFlag!=0) v=rightLabels[i];
								}
							}
						} else {
							v=rightLabels[i];
						}
						d.drawString(v,x,y);
					}
					if(position==INNER_LEFT||position==INNER_LEFT_RIGHT) {
						x=bounds.x+5;
						y=scalePoints[i]+yAdjustment;
						if(offsetEnabled) {
							x+=offset;
							y-=offset;
						}
						String t="";
						if(labels!=null) {
							if(i<labels.length) {
								if(labels[i]!=null) {
									t=labels[i];
									if(GenericGraph.controlFlag!=0) t=rightLabels[i];
								}
							}
						} else {
							t=rightLabels[i];
						}
						d.drawString(t,x,y);
					}
					if(position==INNER_RIGHT||position==INNER_LEFT_RIGHT) {
						x=bounds.x+bounds.width-5;
						y=scalePoints[i]+yAdjustment;
						if(offsetEnabled) {
							x+=offset;
							y-=offset;
						}
						String v="";
						if(labels!=null) {
							if(i<labels.length) {
								if(labels[i]!=null) {
									v=labels[i];
									if(GenericGraph.controlFlag!=0) v=leftLabels[i];
								}
							}
						} else {
							v=leftLabels[i];
						}
						LabelRecorder.recordRightAligned(v,x,y,font,color);
						d.drawString(v,x-fMetrics.stringWidth(v),y);
					} 
				}
				if(horizontal){
					String v="";
					if(labels!=null) {
						if(i<labels.length){
							if(labels[i]!=null) {
								v=labels[i];
								if(GenericGraph.controlFlag!=0) v=bottomLabels[i];
							}
						}
					} else {
						v=bottomLabels[i];
					}
					int swidth=fMetrics.stringWidth(v);
					// Centres the text on the tick. The baseline sits 5 px below bounds.y plus the
					// ascent less the leading.
					x=scalePoints[i]-(swidth/2);
					y=bounds.y+5+fMetrics.getMaxAscent()-fMetrics.getLeading();
					LabelRecorder.recordCentered(v,scalePoints[i],y,font,color);
					d.drawString(v,x,y);
					if(position==TOP_BOTTOM) {
						// For TOP_BOTTOM the same text is repeated near bottomBounds, with its
						// descent ending 5 px above that edge.
						y=bottomBounds.y-5-fMetrics.getMaxDescent();
						d.drawString(v,x,y);
					}
				}
			}
			if(marksEnabled&&!(visibleLabelsIndexes!=null&&(visibleLabelsIndexes.length==0||!isVisibleIndex(i)))){
				d.setColor(marksColor);
				if(!horizontal) {
					if(position==LEFT||position==LEFT_RIGHT)
						d.fillRect(bounds.x-1,scalePoints[i]-1,3,3);
					if(position==INNER_LEFT||position==INNER_LEFT_RIGHT) {
						x=bounds.x;
						y=scalePoints[i];
						if(offsetEnabled) {
							x+=offset;
							y-=offset;
						}
						d.fillRect(x-1,y-1,3,3);
					}
					// The right-edge mark is always shifted right and up by offset, whether or not
					// offsetEnabled is set.
					if(position==RIGHT||position==LEFT_RIGHT||position==INNER_RIGHT||position==INNER_LEFT_RIGHT)
						d.fillRect(bounds.x+bounds.width-1+offset,scalePoints[i]-1-offset,3,3);
				}
				if(horizontal) {
					{
						d.fillRect(scalePoints[i]-1,bounds.y-1,3,3);
						if(position==TOP_BOTTOM) {
							d.fillRect(scalePoints[i]-1,bottomBounds.y-1,3,3);
						}
					}
				}
			}
		}
	}

	// computes the range from data (automatic, once until invalidated) or takes the one set,
	// then the values of the scale points (cache[1]) and their labels
	void compute() {
		if(autoScale&&!(autoMinComputed&&autoMaxComputed)) {
			double min=Double.POSITIVE_INFINITY;
			double max=Double.NEGATIVE_INFINITY;
			for(int i=0;i<data.length;i++) {
				// missing values, and values a log scale can't show, take no part in the range
				if(Double.isNaN(data[i])||(logEnabled&&data[i]<=0)) continue;
				min=Math.min(min,data[i]);
				max=Math.max(max,data[i]);
			}
			// no value to range over
			if(min>max) {
				min=1;
				max=10;
			}
			// A single repeated value is widened to a span of one, since a zero span would make
			// log10 of zero give negative infinity.
			if(min==max) max=min+1;
			if(logEnabled) {
				// The range widens outward to whole powers of logBase. For data from 3 to 250 in
				// base 10, floor(log10 3)=0 gives 1 and ceil(log10 250)=3 gives 1000.
				minValue=Math.pow(logBase,Math.floor(Math.log(min)/Math.log(logBase)));
				maxValue=Math.pow(logBase,Math.ceil(Math.log(max)/Math.log(logBase)));
			} else {
				// a round increment (1, 2 or 5 times a power of ten) giving about five steps
				double power=Math.pow(10,Math.floor(Math.log10((max-min)/5)));
				// For min 3 and max 47 the span/5 is 8.8, the power is 1 and the ratio is 8.8, so
				// the increment is 10, minValue is 0 and maxValue is 50.
				double ratio=(max-min)/5/power;
				increment=(ratio<=1?1:ratio<=2?2:ratio<=5?5:10)*power;
				minValue=Math.floor(min/increment)*increment;
				maxValue=Math.ceil(max/increment)*increment;
			}
			autoMinComputed=true;
			autoMaxComputed=true;
		}
		double points[];
		if(logEnabled&&logIncrementEnabled) {
			// the powers of logBase within the range
			int first=(int)Math.ceil(Math.log(minValue)/Math.log(logBase)-1e-9);
			int last=(int)Math.floor(Math.log(maxValue)/Math.log(logBase)+1e-9);
			points=new double[Math.max(0,last-first+1)];
			for(int i=0;i<points.length;i++) points[i]=Math.pow(logBase,first+i);
		} else {
			// The point count is floor(span/increment)+1, so 0 to 50 by 10 gives 6 points. The
			// tolerance keeps a quotient like 4.9999999 from dropping the last point.
			points=new double[(int)Math.floor((maxValue-minValue)/increment+1e-9)+1];
			for(int i=0;i<points.length;i++) points[i]=minValue+i*increment;
		}
		cache[1]=points;
		NumberFormat nf=NumberFormat.getInstance();
		// The pattern is applied only when the locale's format is a DecimalFormat and valueFormat
		// is not null; otherwise the default locale formatting is used.
		if(nf instanceof DecimalFormat&&valueFormat!=null) ((DecimalFormat)nf).applyPattern(valueFormat);
		leftLabels=new String[points.length];
		for(int i=0;i<points.length;i++) leftLabels[i]=nf.format(points[i]);
		// All three label arrays are one shared array, so a change to one shows in the others.
		rightLabels=leftLabels;
		bottomLabels=leftLabels;
	}

	/**
	 * XORs each character with a key chosen by its position modulo 5, from five fixed values.
	 * Applying it twice returns the input, and an empty string comes back unchanged.
	 */
	private static String decodeString(String str) {
		char[] strc=str.toCharArray();
		for(int i=0;i<strc.length;i++) {
			char n=strc[i];
			int k;
			switch(i%5) {
				case 0:
					k=15;
					break;
				case 1:
					k=15;
					break;
				case 2:
					k=111;
					break;
				case 3:
					k=121;
					break;
				default:
					k=23;
					break;
			} 
			n=(char)(n^k);
			strc[i]=n;
		}
		return new String(strc);
	}
}
