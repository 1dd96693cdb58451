/*
 * Shows rows in a sorted order without moving them. m_Map maps each display position to an
 * underlying row, and reads, writes and edit checks all go through it. The underlying data is
 * either this model's own DefaultTableModel storage or another TableModel it was built on, and row
 * and column queries are forwarded to that model. sort rebuilds m_Map with a stable merge sort
 * over a list of key columns, while a change event from any other source resets m_Map to identity
 * order. addRow and removeRow edit m_Map in step with the storage, so an existing sort order
 * survives them.
 */
package zaltevo.dmv;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Table model that keeps a sortable row index map,
 * with support for sorting Date objects.
 */

public class SortableTableModel
    extends     DefaultTableModel
    implements  TableModelListener
{
    /**
     * m_Map[i] is the underlying row shown at position i; for example, [2,0,1] shows row 2 first.
     * It stays null until setTrueModel calls resetIndex.
     */
    private int[] m_Map = null;
    private TableModel m_TrueModel = null;

    /**
     * The model wraps itself, so it sorts its own storage and receives its own events, which
     * tableChanged skips.
     */
    public SortableTableModel()
    {
        super();
        setTrueModel(this);
    }

    public SortableTableModel(TableModel model)
    {
        super();
        setTrueModel(model);
    }

    public void addRow(Vector rowData)
    {
        int[] m = new int[getRowCount() + 1];
        System.arraycopy(m_Map, 0, m, 0, m_Map.length);
        // Only the one new slot is filled, with its own underlying index, so [2,0,1] becomes
        // [2,0,1,3] and the new row appears last whatever the current sort.
        for (int i = m_Map.length; i < m.length; i++) m[i] = i;
        m_Map = m;
        // The map grows before the storage does, so listeners reacting to the insertion event
        // already see a map that covers the new row.
        super.addRow(rowData);
        setNumRows(m_Map.length);
    }

    public void addRow(Object[] rowData)
    {
        int[] m = new int[getRowCount() + 1];
        System.arraycopy(m_Map, 0, m, 0, m_Map.length);
        for (int i = m_Map.length; i < m.length; i++) m[i] = i;
        m_Map = m;
        super.addRow(rowData);
        setNumRows(m_Map.length);
    }

    /**
     * o1 and o2 must be non-null instances of columnType for the typed branches, or the casts
     * throw. The result is negative, zero or positive.
     */
    protected int compareObjects(Class columnType, Object o1, Object o2)
    {
        // This matches classes whose direct superclass is Number, such as Integer or Double, and
        // compares their values as doubles.
        if (columnType.getSuperclass() == Number.class)
        {
            double r1 = (((Number)o1).doubleValue());
            double r2 = (((Number)o2).doubleValue());
            if (r1 == r2)
                return 0;
            else if (r1 < r2)
                return -1;
            else
                return 1;
        }
        else if (columnType == String.class)
        {
            // Both strings are lowercased first, so "b" and "B" compare as equal.
            return (((String)o1).toLowerCase().compareTo(
                    ((String)o2).toLowerCase()));
        }
        else if (columnType == Boolean.class)
        {
            // false sorts before true.
            boolean b1 = ((Boolean)o1).booleanValue();
            boolean b2 = ((Boolean)o2).booleanValue();
            if (b1 == b2)
                return 0;
            else if (!b1)
                return -1;
            else
                return 1;
        }
        else if (columnType == Date.class)
        {
            long r1 = (((Date)o1).getTime());
            long r2 = (((Date)o2).getTime());
            if (r1 == r2)
                return 0;
            else if (r1 < r2)
                return -1;
            else
                return 1;
        }
        else
        {
            return (o1.toString().toLowerCase().compareTo(
                    o2.toString().toLowerCase()));
        }
    }

    /**
     * Rows are ordered by the first column in sortCols whose values differ; with [2,0], rows equal
     * in column 2 are ordered by column 0. An empty list makes every pair of rows compare equal.
     */
    protected int compareRows(int row1, int row2, Vector sortCols)
    {
        int result = 0;
        for (int i = 0; i < sortCols.size(); i++)
        {
            int x = ((Integer)sortCols.elementAt(i)).intValue();
            result = compareRowsByColumn(row1, row2, x);
            if (result != 0) break;
        }
        return result;
    }

    protected int compareRowsByColumn(int row1, int row2, int column)
    {
        Class type = getColumnClass(column);
        // row1 and row2 are underlying indices taken from m_Map, so values are read directly
        // without mapping them again.
        Object o1 = isWrapper() ? m_TrueModel.getValueAt(row1, column) : super.getValueAt(row1, column);
        Object o2 = isWrapper() ? m_TrueModel.getValueAt(row2, column) : super.getValueAt(row2, column);

        // If both values are null, return 0.
        if (o1 == null && o2 == null) return 0;
        else if (o1 == null) return -1; // Define null less than everything.
        else if (o2 == null) return 1;

        return compareObjects(type, o1, o2);
    }

    /**
     * Whether the rows are those of the model this one was made on (which it
     * sorts and passes on), not its own.
     */
    private boolean isWrapper()
    {
        return m_TrueModel != null && m_TrueModel != this;
    }

    public int getRowCount()
    {
        return isWrapper() ? m_TrueModel.getRowCount() : super.getRowCount();
    }

    public int getColumnCount()
    {
        return isWrapper() ? m_TrueModel.getColumnCount() : super.getColumnCount();
    }

    public String getColumnName(int column)
    {
        return isWrapper() ? m_TrueModel.getColumnName(column) : super.getColumnName(column);
    }

    public Class getColumnClass(int column)
    {
        return isWrapper() ? m_TrueModel.getColumnClass(column) : super.getColumnClass(column);
    }

    /**
     * Returns -1 for any position outside m_Map.
     */
    public int getTrueRowIndex(int row)
    {
        return (row < 0 || row >= m_Map.length) ? -1 : m_Map[row];
    }

    /**
     * The display position is translated through m_Map before the read.
     */
    public Object getValueAt(int row, int column)
    {
        return isWrapper() ? m_TrueModel.getValueAt(m_Map[row], column) : super.getValueAt(m_Map[row], column);
    }

    public boolean isCellEditable(int row, int column)
    {
        return isWrapper() ? m_TrueModel.isCellEditable(m_Map[row], column) : super.isCellEditable(m_Map[row], column);
    }

    /**
     * Removes by display position. With m_Map [2,0,1], removing position 1 (underlying row 0)
     * leaves [2,1]. Every index above 0 then drops by one, giving [1,0], which matches the storage
     * after its row 0 is deleted.
     */
    public void removeRow(int row)
    {
        int realRow = getTrueRowIndex(row);
        int numRows = getRowCount() - 1;
        int[] m = new int[m_Map.length - 1];
        System.arraycopy(m_Map, 0, m, 0, row);
        // numRows - row is the number of entries after the removed position, which holds while the
        // row count equals m_Map.length.
        System.arraycopy(m_Map, row + 1, m, row, numRows - row);
        for (int i = 0; i < m.length; i++)
        {
            if (m[i] > realRow) --m[i];
        }
        m_Map = m;
        super.removeRow(realRow);
        setNumRows(m_Map.length);
    }

    /**
     * Any previous sort order is discarded.
     */
    protected void resetIndex()
    {
        m_Map = new int[getRowCount()];
        for (int i = 0; i < m_Map.length; i++) {
            m_Map[i] = i;
        }
    }

    /**
     * Stores the data model, rebuilds m_Map for its row count and registers this model as its
     * listener, so changes to that model reach tableChanged.
     */
    void setTrueModel(TableModel model)
    {
        if (m_TrueModel != null)
            removeTableModelListener(this);
        m_TrueModel = model;
        resetIndex();
        m_TrueModel.addTableModelListener(this);
    }

    public void setValueAt(Object value, int row, int column)
    {
        if (isWrapper())
            m_TrueModel.setValueAt(value, m_Map[row], column);
        else
            super.setValueAt(value, m_Map[row], column);
    }

    /**
     * Use a shuttle sort to sort an array.
     * @param a            the source array
     * @param b            the destination array
     * @param from         the first item to sort
     * @param to           the end (exclusive) of the range to sort
     * @param sortCols     the columns to sort on
     * @param ascending    whether to sort in ascending order
     * @param trackedIndex the index of the value to track
     * @return the new index of the tracked value
     */
    private int shuttleSort(int a[], int b[], int from, int to,
                            Vector sortCols, boolean ascending, int trackedIndex) {

        // Descending order comes from negating every comparison.
        int mult = ascending ? 1 : -1;

        // A range of fewer than two entries is already sorted.
        if (to - from < 2) return trackedIndex;
        int mid = (from + to) / 2;

        // Each half is sorted from b into a, with the two arrays swapping roles at every level, so
        // a and b must start with identical contents.
        trackedIndex = shuttleSort(b, a, from, mid, sortCols, ascending, trackedIndex);
        trackedIndex = shuttleSort(b, a, mid, to, sortCols, ascending, trackedIndex);

        boolean trackedValueCounted = false;

        int p = from;
        int q = mid;

        for (int i = from; i < to; i++)
        {
            // The left entry is taken when the right half is used up or the left entry is not
            // greater, and preferring the left on ties keeps the sort stable.
            if (q >= to || (p < mid && compareRows(a[p], a[q], sortCols) * mult <= 0))
            {
                // trackedIndex is a position within this range. When the entry at that position is
                // copied, trackedIndex becomes its destination i, and the flag stops a later
                // source position from matching the updated value.
                if (!trackedValueCounted && trackedIndex == p) {
                    trackedIndex = i;
                    trackedValueCounted = true;
                }
                b[i] = a[p++];
            }
            else
            {
                if (!trackedValueCounted && trackedIndex == q) {
                    trackedIndex = i;
                    trackedValueCounted = true;
                }
                b[i] = a[q++];
            }
        }
        return trackedIndex;
    }

    protected int sort(Vector sortCols, boolean ascending, int trackedIndex)
    {
        // The clone is the source and m_Map the destination, so m_Map holds the result. For rows
        // valued c, a, b with an identity map, an ascending sort gives [1,2,0], and tracked
        // position 0 (value c) returns 2.
        int[] clone = (int[])m_Map.clone();
        int value = shuttleSort(clone, m_Map, 0, m_Map.length,
                                sortCols, ascending, trackedIndex);
        fireTableDataChanged();
        return value;
    }

    /* ============== TableModelListener interface =============== */

    public void tableChanged(TableModelEvent e)
    {
        // Events this model fires about itself are skipped, so the map edits made by its own
        // addRow and removeRow are not wiped. Any other event resets the order and, when wrapping
        // another model, is fired again with this model as source.
        if (!e.getSource().equals(SortableTableModel.this)) {
            resetIndex();
            if (isWrapper())
                fireTableChanged(new TableModelEvent(this, e.getFirstRow(), e.getLastRow(), e.getColumn(), e.getType()));
        }
    }

}
