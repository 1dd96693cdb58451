package zaltevo.dmv.util;

import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
*	The TextTablePrinter class will supply a formatted plain text table with proper
*	indentations and column widths as requested.  The output of the getColHeader()
*	and getTableData() methods will return text strings with formatting similar to the following:
*	<p>
*	<pre><code>
*	Header1       Header2    Header3
*	Item 1        aaaaaaa    xxxx
*	Item 2        bbbbbbbb   yyy
*	 .
*	 .
*	 .
*	</code></pre>
*	<p>
*	Special formatting and columns widths can be specified using the proper set
*	methods.  By default, the column headings will widen as the number of records
*	grow.  This may be undesirable if a layout has been designed for the column widths.
*	To avoid this effect, max column widths can be set to limit the size of columns.
*	If the column widths are truncated, a partial number of characters will be displayed
*	for the contents that reside in the limited column.
*	<p>
*	In order to invoke setMaxColWidths, or getColHeader more than once on a single object
*	instance,
*	clear() must be called.
*	<p>
*/
public class TextTablePrinter {


	//----------------------------------------------
	//  Instance data
	//----------------------------------------------

	private String[] m_ColumnHeads;
	/**
	 * Gap after every cell, including the last column. Reset to 2 by clear(); negative values are
	 * ignored.
	 */
	private int      m_InterColumnSpaces;
	/**
	 * When this holds fewer entries than there are headings, calcDefaultMaxColWidths fills the
	 * rest.
	 */
	private int[]    m_MaxColumnWidths;
	/**
	 * Empty until the first width calculation. After that it is the per-column render width.
	 */
	private int[]	 m_ColumnHeadWidths;
	private Vector   m_ColumnData;
	/**
	 * Once true, later rows no longer widen the columns.
	 */
	private boolean  m_IsHeaderRendered;

	/**
	 * The default maximum is heading length times 1.15, truncated. "Header1" (7) gives 8, and
	 * "Name" (4) stays 4.
	 */
	static final float DEFAULT_COLUMN_WIDTH_PERCENT = 1.15f;

	/*
	* This constructor accepts the column heading set for the class.  It should be
	* define after the max column widths are set, if those are being used.
	* @param     columnHeads   A String array containing  the column headings.
	*
	*/
	//----------------------------------------------------------------------------------------------
	public TextTablePrinter(String[] columnHeads)
	//----------------------------------------------------------------------------------------------
	{
		String[] columnHeadSet = new String[columnHeads.length];

		// clear() resets m_ColumnHeads to empty, so the copy is assigned after it.
		clear();

		// The array is copied so that later changes to the caller's array do not affect the table.
		System.arraycopy(columnHeads, 0, columnHeadSet, 0, columnHeads.length);
		m_ColumnHeads = columnHeadSet;
	}


	//----------------------------------------------------------------------------------------------
	/*
	* this method allows a heading to be added to the list of column headings
	* @param	head 	String to be added to the end of the column heading list.
	*
	*/
	//----------------------------------------------------------------------------------------------
	public void addColHead(String head)
	//----------------------------------------------------------------------------------------------
	{
		// add the column
		String[] tempSet = new String[m_ColumnHeads.length + 1];
		// Copy contents
		for (int i = 0, columns = m_ColumnHeads.length; i<columns; i++)
		{
			tempSet[i] = m_ColumnHeads[i];
		}

		// Headings must be added before the first addRowData or getColHeader. After that the
		// widths are fixed, and rows of the new length fail the max-width check.
		tempSet[tempSet.length - 1] = head;
		m_ColumnHeads = tempSet;
	}


	//----------------------------------------------------------------------------------------------
	/*
	*  This method will accept an array of strings containing the last row of strings
	*  to be printed in the table.
	*
	*  WARNING - addRowData will not work unless the column headings are set first.  If they weren't
	*   an exception will be thrown.
	*/
	//----------------------------------------------------------------------------------------------
	public void addRowData(String[] sboData)
		throws IndexOutOfBoundsException
	//----------------------------------------------------------------------------------------------
	{
	    int index;

		// create a duplicate safe copy
		String[] sbo = new String[sboData.length];
		// Computed before the length checks because m_MaxColumnWidths may still be empty until
		// this derives the defaults.
		calcColHeadWidths();

		int length;

		// verify the array lengths match
		if (sboData.length != m_ColumnHeads.length)
		{
			// The row is rejected before storing, but the widths computed above stay fixed.
			Trace.println(79, "Error occured in addRowData, columns length different from column headers length");
			throw new IndexOutOfBoundsException(UtilResource.getString("ERROR_INVALID_COLUMN_HEADER_ARRAY_LENGTH"));
		}

		if (sboData.length != m_MaxColumnWidths.length)
		{
			Trace.println(79, "Error occured in addRowData, columns length different from max column widths length");
			throw new IndexOutOfBoundsException(UtilResource.getString("ERROR_INVALID_MAX_COLUMN_ARRAY_LENGTH"));
		}

		// Create a safe copy so we don't do anything wierd
		System.arraycopy(sboData, 0, sbo, 0, sboData.length);

		// resize the column widths as necessary.
		for(index = 0; index < sbo.length; index++)
		{
			// A null cell throws NullPointerException here.
			length = sbo[index].length();

			// Should we overwrite existing headers
			if (length > m_ColumnHeadWidths[index] &&
				length <= m_MaxColumnWidths[index] &&
				m_IsHeaderRendered == false)
				{
					// increase the header width
					m_ColumnHeadWidths[index] = length;
				}

			// Should we truncate data?
			if (length > m_MaxColumnWidths[index])
			{
				// remove the extra characters
				StringBuffer truncatedString = new StringBuffer(sbo[index]);
				// For example, with a maximum of 5, "abcdefgh" is stored as "abcde".
				truncatedString.setLength(m_MaxColumnWidths[index]);
				sbo[index] = truncatedString.toString();

				// Increase the width of the header
				if (m_IsHeaderRendered == false)
					m_ColumnHeadWidths[index] = m_MaxColumnWidths[index];
			}
		}
		// The stored row is the copy, possibly truncated, never the caller's array.
		m_ColumnData.addElement(sbo);
	}


	//----------------------------------------------------------------------------------------------
	private void calcColHeadWidths()
	//----------------------------------------------------------------------------------------------
	{
		int i;
		
		// Widths are computed once. Later calls do nothing until clear().
		if (m_ColumnHeadWidths.length > 0) return;

		// derive defaults for any heading without a max width
		if (m_MaxColumnWidths.length == 0 || m_ColumnHeads.length > m_MaxColumnWidths.length)
			calcDefaultMaxColWidths();

		// Each width is the smaller of the heading length and its maximum. For example,
		// "Description" (11) with a maximum of 8 gives 8.
		m_ColumnHeadWidths = new int[m_ColumnHeads.length];

		for (i=0; i < m_ColumnHeads.length; i++)
		{
			m_ColumnHeadWidths[i] = (
				(m_ColumnHeads[i].length() > m_MaxColumnWidths[i]) ?
					m_MaxColumnWidths[i] :
				    m_ColumnHeads[i].length());
		}
	}


	//----------------------------------------------------------------------------------------------
	private void calcDefaultMaxColWidths()
	//----------------------------------------------------------------------------------------------
	{
		// i carries on from the copy loop, so only headings beyond the given widths get defaults.
		// Widths {10} with three headings keep 10 and default the other two.
		int i = 0;
		boolean copy = true;
		int defaultMaxWidths[] = new int[m_ColumnHeads.length];

		if (m_MaxColumnWidths.length == 0)
		{
			copy = false;
			m_MaxColumnWidths = new int[m_ColumnHeads.length];
		}

		// transfer existing max column width values to new array
		if (copy)
		{
			for (i=0; i<m_MaxColumnWidths.length; i++)
				defaultMaxWidths[i] = m_MaxColumnWidths[i];
		}

		for (; i < m_ColumnHeads.length; i++)
			defaultMaxWidths[i] = (int)(DEFAULT_COLUMN_WIDTH_PERCENT * m_ColumnHeads[i].length());

		m_MaxColumnWidths = defaultMaxWidths;
	}


	//----------------------------------------------------------------------------------------------
	public void clear()
	//----------------------------------------------------------------------------------------------
	{
		// Also resets the inter-column spaces and max widths set earlier, so set those again after
		// clearing.
		m_ColumnHeads = new String[0];
		m_InterColumnSpaces = 2;
		m_MaxColumnWidths = new int[0];
		m_ColumnHeadWidths = new int[0];
		m_IsHeaderRendered = false;
		m_ColumnData = new Vector();
	}


	//----------------------------------------------------------------------------------------------
	/*
	* The getColHeader method will print out the header for the table and lock the
	* column widths.  In its intended use, this method should be one of the first
	* calls and should only be used once before the table is generated.  This is because calcColHeadWidths()
	* is not reset for the printer, which will lock columns in after the first set of rows. A second
	* invocation will print incorrectly unless the table is cleared first.
	*
	* @return		String containing the column headings.
	*/
	//----------------------------------------------------------------------------------------------
	public String getColHeader()
	//----------------------------------------------------------------------------------------------
	{
		StringBuffer headers = null;
		StringBuffer tempHeader = null;
		int          i;
		String       result;


		// calculate the header widths
		calcColHeadWidths();

		// Build it
		headers = new StringBuffer(256);
		tempHeader = new StringBuffer(50);

		// iterate through the columns, render the headers
		for (i = 0; i<m_ColumnHeads.length; i++)
		{
			// See if we trucate the column.
			if ((m_ColumnHeads[i].length() > m_MaxColumnWidths[i]))
			{
				tempHeader.append(m_ColumnHeads[i]);
				// A heading is cut to its maximum, like a cell in addRowData.
				tempHeader.setLength(m_MaxColumnWidths[i]);
				headers.append(tempHeader.toString());
				tempHeader.setLength(0);
			}
			else
			{
				headers.append(m_ColumnHeads[i]);
			}

			// fill in space for column
			headers.append(spaceFillForColumn(i, m_ColumnHeads[i].length()));
		}

		// Locks the widths for all later rows.
		m_IsHeaderRendered = true;

		result = headers.toString();
		return result;
	}


	//----------------------------------------------------------------------------------------------
	/*
	* This method will generate the table data and return it as a String.
	* Each row is laid out as follows:
	*
	* <data_index><spaces_index_x><eol>
	*
	* @return    String containing the formatted table rows.
	*
	*/
	//----------------------------------------------------------------------------------------------
	public String getTableData()
	//----------------------------------------------------------------------------------------------
	{
		StringBuffer  table = null;
		String[]      rowData = null;
		int           i = 0;
		Enumeration   records = null;
		String        result;

		table = new StringBuffer(2048);

		// for each of the rowData records, do the following
		for (records = m_ColumnData.elements(); records.hasMoreElements(); )
		{
			// Get the column data and put onto the next line
			rowData = (String[])records.nextElement();

			// iterate through the column records
			for (i = 0; i < rowData.length; i++)
			{
				table.append(rowData[i]);
				// The untruncated length is passed. When a cell or heading is at or past its
				// width, only the inter-column spaces follow it.
				table.append(spaceFillForColumn(i, rowData[i].length()));
			}

			// Every row ends with '\n'; the header string does not.
			table.append('\n');
		}

		result = table.toString();
		return result;
	}

	//----------------------------------------------------------------------------------------------
	/*
	* Inter column spaces are the number of spaces separating 2 columns. A column will be
	* sized to the width of its longest record plus the spaces.
	*
	*/
	//----------------------------------------------------------------------------------------------
	public void setInterColSpaces(int spaces)
	//----------------------------------------------------------------------------------------------
	{
		// Zero is allowed and runs the columns together.
		if (spaces > -1)
			m_InterColumnSpaces = spaces;
	}


	//----------------------------------------------------------------------------------------------
	/*
	* The maxColWidths parameter represents the maximum widths allowed per column.  If the array
	* is empty, default widths will be derived from the column headings.
	*
	* @param	maxColWidths 	array of column widths to be applied to the maximum column
	* 							widths
	*
	*/
	//----------------------------------------------------------------------------------------------
	public void setMaxColWidths(int[] maxColWidths)
	//----------------------------------------------------------------------------------------------
	{
		// The array is stored without copying. Call this after construction, whose clear() resets
		// it, and before the first addRowData or getColHeader.
		m_MaxColumnWidths = maxColWidths;
	}


	//----------------------------------------------------------------------------------------------
	/*
	* Method to return a String of white space
	* characters which pads the table.
	* @param			column				Index of the column for which the spaces
	*										will be added.
	* @param	        currentLength		Length of the string representing the data
	*                                      for the current column width
	*
	* @return		String representing a blank space to be applied to the
	*				column.
	*/
	//----------------------------------------------------------------------------------------------
	private String spaceFillForColumn(int column, int currentLength)
	//----------------------------------------------------------------------------------------------
	{
		StringBuffer fillString = new StringBuffer(35);
		int          spacesNeeded = 0;
		int          i;

		// index exceeds the data array
		if (column >= m_ColumnHeadWidths.length)
			return "";

		// headerWidth - currentLength = fillerSpace
		spacesNeeded = m_ColumnHeadWidths[column] - currentLength;

		// For example, width 8 and cell "abc" give 5 + 2 = 7 spaces, so each column spans its
		// width plus the gap.
		if (spacesNeeded > 0)
			spacesNeeded += m_InterColumnSpaces;
		else
			spacesNeeded = m_InterColumnSpaces;


		// render spaces
		for (i = 0; i < spacesNeeded; i++) {
      fillString.append(" ");
		}

    return fillString.toString();
  }
}
