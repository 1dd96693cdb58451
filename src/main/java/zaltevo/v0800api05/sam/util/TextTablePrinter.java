package zaltevo.v0800api05.sam.util;

import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class implements the functionality of rendering data in a column style.
 * Each instance of this class will render one table of data.
 * 
 */

public class TextTablePrinter {
	
    private String[] m_ColumnHeads; // array containing the titles of the columns
    
    private int m_InterColumnSpaces; // number of spaces between each columns 
    
    private int m_Indentation=0; // spaces used to set default indentation.
                                 // Used mostly to contain the indentation in tab structures

    private int[] m_MaxColumnWidths; // the maximum width that each column is allowed to occupy.

    private int[] m_ColumnHeadWidths; // cached column header widths.

    private Vector m_ColumnData; // container that stores the row data for a table.
    
    
    // indicates whether the Header was rendered, used to determine pattern of width calculcations
    
    private boolean m_IsHeaderRendered; 
    
    // percentage to use, when calculating default width of a column
    static final float DEFAULT_COLUMN_WIDTH_PERCENT = 1.15f; 

    private static final String m_NewLine = System.getProperty("line.separator");  
    
    private static final String SPACE=" ";


    public TextTablePrinter(String[] columnHeads) {
    	String [] columnHeaders = new String[columnHeads.length];
    	// clear() also empties the header array, so it has to run before the copied headers are
    	// stored. Copying keeps later changes to the caller's array out of the table.
    	clear();
    	System.arraycopy(columnHeads, 0, columnHeaders, 0, columnHeads.length);
    	m_ColumnHeads = columnHeaders;
	}



	/**
	 * Add a column header.
	 * @param header
	 */

    public void addColHead(String header) {
    	// Widths are computed once and cached by the first addRowData or getColHeader call, so
    	// headers should be added before then. A header added later has no width entry.
    	String[] temp = new String[m_ColumnHeads.length + 1];
    	
    	int i; int length=m_ColumnHeads.length;
    	for ( i = 0; i < length ; i++ ) {	    
    		temp[i] = m_ColumnHeads[i];
    	}
   		
   		// After the loop i equals the old length, so the new header takes the last slot.
   		temp[i] = header;

   		m_ColumnHeads = temp;

    }

    
    /**
     * This method is the main mutatorr into the table renderer. All user informatation
     * are fed into the table by this method.
     * @param columnData
     * @throws IndexOutOfBoundsException if the passed in String[] is different
     * in length from the length of the String[] containing the 
     * column heads.
     */
    public void addRowData(String[] columnData) throws IndexOutOfBoundsException {
    	
    	// Cells are truncated in this copy, so the caller's array is never modified.
    	String[] workData = new String[columnData.length];
    	
       
		// do only once incase this wasn't carried out previously,
		// it won't hurt if its recalculated.

		calcColHeadWidths();
		
		// Do some validations on the data, and throw exceptions as deemed fit.
				
		if ( columnData.length != m_ColumnHeads.length ) {
			Trace.println( 7,"Error occured in addRowData, columns length different from column headers length");
			throw new IndexOutOfBoundsException(Resource.getString("ERROR_INVALID_COLUMN_HEADER_ARRAY_LENGTH"));
		}
		
		// setMaxColWidths may supply more widths than there are headers. Defaults are filled in
		// only when there are fewer, so this length is checked on its own.
		if ( columnData.length != m_MaxColumnWidths.length ) {
			Trace.println( 7,"Error occured in addRowData, columns length different from max column widths length");
			throw new IndexOutOfBoundsException(Resource.getString("ERROR_INAVLID_MAX_COLUMN_ARRAY_LENGTH"));
		}
		
		
		
		
    	System.arraycopy(columnData,0,workData,0,columnData.length);
    	
		// re-evaluate maximum column width depending on data if there
		// are no headers, or if max char width hasn't yet been met!            	
            	
        for ( int i = 0; i < workData.length; i++) {
            
            // Every cell must be non-null, because its length drives both widening and truncation.
            int temp = workData[i].length();
        
        
			// readjust the column width if the column width is greater
			// than the max column's header(s) width, and if it didn't exceed
			// the preferred maximum width. Also check if the header hasn't
			// already been rendered.
			
            if (( temp > m_ColumnHeadWidths[i] ) && ( temp <= m_MaxColumnWidths[i] ) 
                && (!m_IsHeaderRendered)) {
                
                // Columns grow to fit data only until the header is rendered. After that the
                // header layout is fixed, and rows must keep to it.
                m_ColumnHeadWidths[i] = temp;
                
            }
            
			// If the length of data exceeds that of the maximum width, truncate the 
			// data.

            if (temp > m_MaxColumnWidths[i]) {
            	// shorten the data
            	StringBuffer sb = new StringBuffer(workData[i]);
            	// For example, with a maximum of 11, a 14 character value keeps its first 11
            	// characters.
            	sb.setLength(m_MaxColumnWidths[i]);
            	workData[i] = sb.toString();
            	
            	// readjust the column header width.
            	
                if (!m_IsHeaderRendered)
                    m_ColumnHeadWidths[i] = m_MaxColumnWidths[i];
                
            }
            
        }        
    	
    	// The stored row is the possibly truncated copy, and rendering uses only this copy.
    	m_ColumnData.addElement(workData);

	}
	
	/**
	 * This method does a pass through the column headers and 
	 * evaluate the corresponding column width.
	 */
	
	private void calcColHeadWidths() {
        // don't bother if it was calculated previously.
      
        if (m_ColumnHeadWidths.length > 0) {
            // A non-empty cache means the widths were already computed. With no headers the cache
            // stays empty, so the check runs again on every call.
            return;
        }
        
        // set max column widths if not initialized properly
        
        if  (( m_MaxColumnWidths.length == 0 )||( m_ColumnHeads.length > m_MaxColumnWidths.length )){
            
            // Defaults are needed when no widths were set, or when fewer widths than headers were
            // set.
            calcDefaultMaxColWidths();
            
        }


        
		// each header width is its length, limited by the maximum column width
		
		m_ColumnHeadWidths = new int[m_ColumnHeads.length];        
        for (int i = 0; i < m_ColumnHeads.length; i++) {
        	
            // A header longer than its maximum width counts only up to that maximum, matching the
            // truncated text in getColHeader.
            m_ColumnHeadWidths[i] = (( m_ColumnHeads[i].length() > m_MaxColumnWidths[i])?m_MaxColumnWidths[i]:m_ColumnHeads[i].length());
            
        }
    }


    /**
     * Calculates the preferred maximum string length for default columns
     * taking into account the column heads.
     * Default column widths are 115% the length of the corresponding column header.
     * The default percentage of 115% is specified in the const DEFAULT_COLUMN_WIDTH_PERCENT
     */
    
    private void calcDefaultMaxColWidths() {

        // now populate any singles that do not have a max column width!
        
        int[] maxColWidths = new int[m_ColumnHeads.length];
        // dataCtr stays 1 only when the caller supplied maximum widths that must be kept.
        int dataCtr=1,       // determines whether there are pre-existing maximum widths passed in
        	colCtr=0;        // starting point for iterating through the columns.
        
        // clear out max column widths array if it wasn't initialized at all
       
        if (m_MaxColumnWidths.length == 0 ) {
            m_MaxColumnWidths = new int[m_ColumnHeads.length];
            dataCtr = 0;
        }
        
        // keep the previously passed in maximum widths
        
        if (dataCtr > 0) {
            
            // This is reached only when the supplied array is shorter than the headers. colCtr
            // ends at its length, so the next loop starts at the first column without a width.
            for (; colCtr < m_MaxColumnWidths.length; colCtr++) {
                maxColWidths[colCtr] = m_MaxColumnWidths[colCtr];
            }
        }



        // No predefined max column width for the remaining columns,
        // make each one 15% wider than its header.
        
        for (; colCtr < m_ColumnHeads.length; colCtr++) {

            // The product is truncated, not rounded. A 10 character header gets 11 (11.5), but a 6
            // character header gets 6 (6.9), so headers under 7 characters get no extra room.
            maxColWidths[colCtr] = (int)((float)(( m_ColumnHeads[colCtr].length() ) * DEFAULT_COLUMN_WIDTH_PERCENT));
        
        }

         
        m_MaxColumnWidths = maxColWidths;
    }
    
    
    


	/**
	 * Clears the table. All rows are removed and the default 
	 * inter-column spaces is set to two.
	 *
	 */
	 
	public void clear() {
		m_ColumnHeads = new String[0]; // clear out the column header array
		m_InterColumnSpaces = 2; // set the default number of spaces between
		                         // column to 2.
		                          
		m_MaxColumnWidths = new int[0]; // initialize array storing the maximum allowable
									  // width for each column 
		
		m_ColumnHeadWidths = new int[0]; // initialize to empty array
		
		// After a reset, column widths may again grow to fit incoming data. The indentation is not
		// reset here.
		m_IsHeaderRendered = false;

		m_ColumnData = new Vector(); // create a column data vector.
		

	   
	}
	
	/**
	 * Rendering the header freezes the column widths for later addRowData calls. The returned line
	 * has no line separator, unlike the rows from getTableData.
	 */
	public String getColHeader() {
		
		StringBuffer sb = null;
		StringBuffer sbData = null;

		calcColHeadWidths();
		
		sb = new StringBuffer(256);
		sbData=new StringBuffer(50);

		// apply indentation if necessary        	
		
		for (int i = 0; i < m_Indentation; i++) {
		    sb.append(SPACE);
		}
        
 		for ( int i = 0; i < m_ColumnHeads.length ; i+= 1) {
			if ( m_ColumnHeads[i].length() > m_MaxColumnWidths[i]) {
				sbData.append(m_ColumnHeads[i]);
				// Cuts the header to its column's maximum width. sbData is emptied right after, so
				// it can be reused for the next column.
				sbData.setLength(m_MaxColumnWidths[i]);
				sb.append(sbData.toString());
				sbData.setLength(0);				
			} else {
				sb.append(m_ColumnHeads[i]);
			}
			
			// retrieve the space fill and attach it to the end
			
            sb.append(spaceFillForColumn( i, m_ColumnHeads[i].length())); 

		}
		
				
		// indicate a header has indeed been rendered
		m_IsHeaderRendered = true;
		
		return sb.toString();

	}
	
	/**
	 * Every row ends with the platform line separator. Every column, including the last, is
	 * padded, so rows carry trailing spaces.
	 */
	public String getTableData() {
	    
	    StringBuffer sb = null;
		int p=0;
		String[] rowData=null;

		sb = new StringBuffer(2048);
		

		Enumeration ele = m_ColumnData.elements();

		
		/* iterate through the columns constructing each row ensuring that everything is padded and spaces filled 
		   before it gets appended to the main StringBuffer.
		 */
		
        while (ele.hasMoreElements())  
		{
            
			// apply indentation if necessary			
			for (int i = 0; i < m_Indentation; i++) {
			    sb.append(SPACE);
			}
			
			// retrieve all column data and pad each column
			// so that they will form a table looking structure.
			
			rowData = (String[])ele.nextElement();
			
			for ( int i = 0; i < rowData.length ; i+=1) {
        
                sb.append(rowData[i]);
                sb.append(spaceFillForColumn(i, rowData[i].length()));
			}
			
			sb.append(m_NewLine);
		}
		
		return sb.toString();

	}


    /**
     * Set the indentation, this will appear on all rows when the
     * table was rendered.
     */
    
    public void setIndentation( int iIndentation ) { 
        // No check is made here. A value of zero or less adds no indentation, because the padding
        // loops never run.
        m_Indentation = iIndentation;
    }
    
    /**
    * Set the number of spaces between columns.
    */
    public void setInterColSpaces( int iSpaces ) {
    	// Negative values are ignored. Zero is accepted and leaves columns touching when a cell
    	// fills its width.
    	if ( iSpaces > -1 ) {
	   		m_InterColumnSpaces = iSpaces;
	   	}
    
    }

    public void setMaxColWidths( int[] maxColWidths ) {
    	
    	// The array is stored as given, not copied. It must be set before the first addRowData or
    	// getColHeader, since widths are derived once from it.
    	m_MaxColumnWidths = maxColWidths;
    
    }

    
    /***
     * Determines the number of spaces to append to the end of a column
     * Shortfall column lengths spaces are filled while longer column
     * lengths are just given the inter-column spaces.
     *
     * @param iColIndex the column index
     * @param iLength the length of the current column
     *
     * @returns the corresponding String the shall be appended to the current
     * columns width. 
     */
     
    private String spaceFillForColumn( int iColIndex, int iLength) {
        StringBuffer sb = new StringBuffer(35);
        int iMinSpaceAllowed = 0;

        // Columns without a cached width get no padding at all.
        if ( iColIndex >= m_ColumnHeadWidths.length ) {
            return("");
        }
        
        // For example, width 8, text length 5 and 2 inter-column spaces give 3 + 2 = 5 spaces.
        // Text at or over the width gets only the 2 spaces.
        iMinSpaceAllowed = m_ColumnHeadWidths[iColIndex] - iLength;
        if ( iMinSpaceAllowed > 0) {
            iMinSpaceAllowed += m_InterColumnSpaces;
        } else {
            iMinSpaceAllowed = m_InterColumnSpaces;
        }
        

        for (int i = 0; i < iMinSpaceAllowed; i++ ) {
            sb.append(SPACE);
        }
            
        return(sb.toString());
    }

}
