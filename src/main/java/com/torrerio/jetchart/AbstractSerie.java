package com.torrerio.jetchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public abstract class AbstractSerie
//=================================
{
    double[] values;
    double[][] multipleValues;
    GenericGraph graph;
    Graphics graphics;
    int hoverIndex;
    int pressIndex;
    int plotWidth;
    int labelIndex;
    int width;
    int serieId;
    boolean dirty;
    boolean highlightEnabled;
    boolean legendEnabled = true;
    boolean visible = true;
    boolean selected;
    boolean toolTipEnabled = true;
    boolean needsRepaint;
    boolean queryChanged = true;
    Color highlightColor = Color.cyan;
    String valuesQuery;
    String[] toolTipContent;
    String valueFormat = decryptString("");
    String[] svgURLs;
    public final static int CLIENT_SIDE = 0;
    public final static int SERVER_SIDE_NCSA = 1;
    public final static int SERVER_SIDE_CERN = 2;
    Shape[] shapes;
    boolean updated;



    public void setId(int id)
    //=======================
    {
        serieId = id;
    }


    public int getId()
    //================
    {
        return serieId;
    }

    public void setValues(double[] values)
        //=======================
    {
        this.values = values;

        if (valuesQuery != null)
            queryChanged = true;

        needsRepaint = true;

        if (graph != null)
            graph.refresh();
    }
    
    public void setValues(double[] values, int start, int count)
    //===========================================================
    {
    	if (values != null)
    	{
    		if (start < 0)
    			start = 0;
    		
    		if (count <= 0)
    			count = 1;

    		values = (double[])copyRange(values, start, count);
    	}
    	
    	setValues(values);
    }
    
    public double[] getValues()
    //==========================
    {
    	return values;
    }

    public void setMultipleValues(double[][] values)
    //===============================================
    {
        this.multipleValues = values;

        if (valuesQuery != null)
            queryChanged = true;

        needsRepaint = true;

        if (graph != null)
            graph.refresh();
    }
    
    public void setMultipleValues(double[][] values, int start, int count)
    //=====================================================================
    {
    	if (values != null)
    	{
    		if (start < 0)
    			start = 0;
    		
    		if (count <= 0)
    			count = 1;

    		values = (double[][])copyRange(values, start, count);
    	}
    	
    	setMultipleValues(values);
    }
    
    public double[][] getMultipleValues()
    //====================================
    {
    	return multipleValues;
    }

    public void setValueFormat(String format)
        //=======================
    {
        valueFormat = format;
        needsRepaint = true;
    }


    public void setHighlightEnabled(boolean highlight)
    //==============================================
    {
        highlightEnabled = highlight;
    }


    public void setToolTipEnabled(boolean toolTipEnabled)
    //===================================================
    {
        this.toolTipEnabled = toolTipEnabled;
    }


    public void setToolTipContent(String[] content)
    //=============================================
    {
        toolTipContent = content;
    }


    public void setHighlightColor(Color color)
    //========================================
    {
        highlightColor = color;
    }


    public void setLegendEnabled(boolean enabled)
    //============================================
    {
        legendEnabled = enabled;
    }

    public void setValuesQuery(String query)
        //==================================
    {
        valuesQuery = query;
        queryChanged = true;
        needsRepaint = true;

        if (graph != null)
            graph.refresh();
    }


    public void setSVGURLs(String[] urls)
        //===============================
    {
        svgURLs = urls;
    }


    public abstract String getSerieMap(String[] toolTipContent, int serverSideType, String urlAndName);	
	abstract void setGraph(GenericGraph graph);
	abstract boolean isHit(int orientation, int x, int y);
	abstract double[] calculateValues();
	abstract void refresh();    


    void loadValuesFromQuery(GenericGraph graph)
    throws SQLException, ClassNotFoundException
    //=========================================
    {
        Connection conn = null;
        Statement stmt = null;

        try
        {
            Class.forName(graph.jdbcDriver);
            conn = DriverManager.getConnection(graph.jdbcUrl,
                                                    graph.jdbcUser,
                                                    graph.jdbcPassword);

            stmt = conn.createStatement();

            ResultSet rs = stmt.executeQuery(valuesQuery);

            int l = rs.getMetaData().getColumnCount();

            // must have only 1 column
            if (l != 1)
                throw new SQLException(decryptString(""));

            // Collect the values of the single column
            Vector queryData = new Vector();

            while (rs.next())
            {
                 Double val = new Double(rs.getDouble(1));
                 queryData.addElement(val);
            }

            values = null;

            if (queryData.size() != 0)
            {
                // Copy the collected values into the array
                values = new double[queryData.size()];

                for (int i = 0; i < queryData.size(); i += 1)
                    values[i] = ((Double)queryData.elementAt(i)).doubleValue();
            }
        }

        finally
        {
            // errors while closing are ignored
            try
            {
                if (stmt != null)
                    stmt.close();

                if (conn != null)
                    conn.close();
            }

            catch (SQLException ignore)
            { }
        }
    }
    
    Object copyRange(Object sourceArray, int start, int length)
    //=========================================================
    {
    	Object result = null;
    	
        if (sourceArray instanceof double[])
        {
        	double[] sourceValues = (double[])sourceArray;
        	
            if (length > (sourceValues.length - start))
            	length = Math.max(0, sourceValues.length - start);

            double[] tmpValues = new double[length];
            
            int s = 0;
            
            for (int i = start; i < (start + length); i += 1)
            	tmpValues[s++] = sourceValues[i];

            result = tmpValues;
        }
        else
        {
        	double[][]sourceValues = (double[][])sourceArray;
        	
            if (length > (sourceValues.length - start))
            	length = Math.max(0, sourceValues.length - start);

            double[][] tmpValues = new double[length][];
            
            int s = 0;
            
            // each row is copied whole: 2 values for scatter points, 3 for bubbles
            for (int i = start; i < (start + length); i += 1)
            	tmpValues[s++] = (double[])sourceValues[i].clone();

            result = tmpValues;
        }
        
        return result;
    }
    
    
    protected void finalize()
        //=======================
        throws Throwable
    {
        values = null;
        multipleValues = null;
        graph = null;
        graphics = null;
        highlightColor = null;
        valuesQuery = null;
        valueFormat = null;
        toolTipContent = null;
        shapes = null;
        
        super.finalize();
    }
    
    
    // Decodes an obfuscated string literal with a repeating XOR key
	private static String decryptString(String str)
	//=============================================
	{
	    char[] crypted = str.toCharArray();
	    char[] decrypted = crypted;
	    int cryptedLength = crypted.length;

	    char mask;
	    
	    for (int i = 0; i < cryptedLength; i += 1)
	    {
	        switch (i % 5)
	        {
	            case 0: mask = 'p'; break;
	            case 1: mask = 'L'; break;
	            case 2: mask = 'r'; break;
	            case 3: mask = 19+6; break;
	            default: mask = '\u0006'; break;
	        }

	        decrypted[i] = (char)(crypted[i] ^ mask);
	    }

	    return new String(decrypted);
	}    
}
