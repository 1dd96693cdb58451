package zaltevo.dmv;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A JTable whose rows can be sorted on a column.  The table model must be a
 * SortableTableModel: the sort only changes the model's row index map, the
 * data stays where it is.  The selected row stays selected through a sort.
 */
public class SortableJTable extends JTable {

  public SortableJTable(TableModel model) {
    super(model);
  }

  /**
   * Sorts the rows in ascending order of a column.
   *
   * @param viewColumn the column, as an index of the view.
   */
  public void sortOnColumn(int viewColumn) {
    sortOnColumn(viewColumn, true);
  }

  /**
   * Sorts the rows in ascending or descending order of a column.
   */
  public void sortOnColumn(int viewColumn, boolean ascending) {
    if (!(getModel() instanceof SortableTableModel)) {
      return;
    }

    int modelColumn = convertColumnIndexToModel(viewColumn);
    if (modelColumn < 0) {
      return;
    }

    Vector sortColumns = new Vector();
    sortColumns.addElement(new Integer(modelColumn));

    int selectedRow = getSelectedRow();
    int newSelectedRow = ((SortableTableModel) getModel()).sort(sortColumns, ascending, selectedRow);

    if ((selectedRow != -1) && (newSelectedRow != -1) && (newSelectedRow < getRowCount())) {
      setRowSelectionInterval(newSelectedRow, newSelectedRow);
    }
  }
}
