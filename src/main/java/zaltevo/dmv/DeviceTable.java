package zaltevo.dmv;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;

class DeviceTable extends SortableJTable {

  // The store selection is a value used to maintain the selection when the table is deleted by
  // a rediscover or other action.  Every time the selection changes in the table, this
  // value is updated.

  //
  // Members
  //
  private DeviceView m_DeviceView;
  private DeviceModel m_DeviceModel;
  private ActionMap m_ActionMap;
  private int m_StoredTableRowSelection;

  public DeviceTable(DeviceView deviceView, DeviceModel model, ActionMap actionMap) {
    super(model.getDeviceTableModel());
    final int MAX_TABLE_COLUMNS = 5;

    // The column widths coorespond to respective column constants from DeviceTableModel
    final int[] colWidths = {80, 20, 105, 165, 60};

    m_DeviceView = deviceView;
    m_DeviceModel = model;
    m_ActionMap = actionMap;
    setDefaultRenderer(Integer.class, new DeviceTableStatusRenderer());
    setDefaultRenderer(DeviceNode.class, new DeviceTableDeviceNodeRenderer());
    setShowGrid(false);
    setRowSelectionAllowed(true);
    setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setMinimumSize(new Dimension(400, 200));
    setRowHeight(18);

    TableColumnModel colModel = this.getTableHeader().getColumnModel();
    for (int ndx = 0; ndx < MAX_TABLE_COLUMNS; ndx++) {
      colModel.getColumn(ndx).setPreferredWidth(colWidths[ndx]);
    }

    // Add a list selection listener
    getSelectionModel().addListSelectionListener(
      new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          handleTableSelectionEvent(e);
        }
      }
      );
  }

  /**
   * Returns the row selection value that was last in effect.  This is necessary because when
   * the table model is changed, the previous selection is typically dropped.  This value is
   * kept current whenever the table selection changes.
   */
  public int getStoredRowSelection() {
    return m_StoredTableRowSelection;
  }

  /**
   * Gets called when whenever new rows are selected in the table so we can fire off the
   * tree node event associated with the selection.
   *
   * @param e the event that contains which new row(s) were selected.
   */
  void handleTableSelectionEvent(ListSelectionEvent e) {
    int selectedRow = -1;

    // Intermediate events while the selection is still changing are skipped. An empty selection
    // yields -1 and leaves the stored row unchanged.
    if (!e.getValueIsAdjusting()) {
      selectedRow = getSelectionModel().getMinSelectionIndex();
      if (selectedRow != -1) {
        setStoredRowSelection(selectedRow);
        DeviceNode newSelectedNode = ((DeviceTableModel) getModel()).getDeviceNode(selectedRow);
        m_DeviceView.setSelectedComponent(this);
        m_DeviceView.setSelectedNode(this, newSelectedNode);
        m_DeviceView.displayPopupMenus(false);
      }
    }
  }

  /**
   * This is called to indicate whether the component managed focus for its children.
   *
   * @return true if the component manages focus
   */
  public boolean isManagingFocus() {
    // Returning false leaves the focus traversal keys to the focus manager.
    return false;
  }

  /**
   * This method was overwritten just to make sure that we were capturing
   * events when a right-click occurs and when the left button of the mouse
   * is double-clicked.
   *
   * @param e the mouse event that is to be processed by the JTable
   */
  protected void processMouseEvent(MouseEvent e) {
    // Translate click into appropriate row of table
    int clickedRow = rowAtPoint(e.getPoint());
    // Clicks below the last row are dropped entirely, including popup triggers and default
    // selection handling.
    if (clickedRow == -1) {
      // Did not click on a row
      return;
    }

    // A popup trigger is not passed to super. The row is selected first, so the view's selected
    // node matches the node the menu acts on.
    if (e.isPopupTrigger()) {
      requestFocus();
      DeviceNode clickedNode = ((DeviceTableModel) getModel()).getDeviceNode(clickedRow);
      if (clickedNode != null) {
        setRowSelectionInterval(clickedRow, clickedRow);
        m_DeviceView.showPopupMenu(clickedNode, this, e);
      }
    } else {
      // super runs first so the click's own selection is applied before the double-click check.
      super.processMouseEvent(e);
      // Only handle double clicks in this one
      if ((e.getID() == MouseEvent.MOUSE_CLICKED) && (e.getClickCount() == 2)) {
        DeviceNode selectedNode = ((DeviceTableModel) getModel()).getDeviceNode(clickedRow);
        m_DeviceView.setSelectedNode(this, selectedNode);
        if (selectedNode.getDomainNode().isManageable()) {
          ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "");
          // The ActionMap must hold an entry for ManageAction.class, or this call fails.
          m_ActionMap.get(ManageAction.class).actionPerformed(ae);
        }
      }
    }
  }

  /**
   * Indices of -1 or past the last row are ignored instead of reaching JTable. Each accepted call
   * also stores index0 and pushes that row's node to the view.
   */
  public void setRowSelectionInterval(int index0, int index1) {
    if ((index0 != -1) && (index0 < getRowCount()) && (index1 != -1) && (index1 < getRowCount())) {
      super.setRowSelectionInterval(index0, index1);
      setStoredRowSelection(index0);
      DeviceNode newSelectedNode = m_DeviceModel.getDeviceTableModel().getDeviceNode(index0);
      m_DeviceView.setSelectedNode(this, newSelectedNode);
    }
  }

  /**
   * Stores off the current row selection so that it can be set in the table after a model change
   * event.
   *
   * @param index the row selection index
   */
  public void setStoredRowSelection(int index) {
    m_StoredTableRowSelection = index;
  }


  /**
   * Intercept table model event so that when a row is deleted, we can properly forward a selected node to
   * the tree.  Show ye know, when table is built, it selects the first row in the Tree which causes an event
   * to be sent out which forces the first physical row in the table to get selected.
   */
  public void tableChanged(TableModelEvent e) {
    int currentlySelectedRow = -1;

    // super runs first so getRowCount already reflects the deleted rows.
    super.tableChanged(e);
    if (e.getType() == TableModelEvent.DELETE) {
      // Select the first row if we removed the first row
      int rowToSelect = getStoredRowSelection() - 1;
      if (rowToSelect == -1) {
        // Removed first row
        if (getRowCount() > 0) {
          setRowSelectionInterval(0, 0);
        } else {
          // Point the select node back to the root since the table has no data
          m_DeviceView.setSelectedNode(this, (DeviceNode) m_DeviceModel.getDeviceTreeModel().getRoot());
          m_DeviceView.setSelectedComponent(m_DeviceView.getDeviceTree());
        }
      } else {
        setRowSelectionInterval(rowToSelect, rowToSelect);
      }
    }

    // JTable's constructor calls setModel, which calls tableChanged before m_DeviceView is
    // assigned, so the view can be null here.
    if (m_DeviceView != null) {
      // Only set the row selection if this is the selected tabbed component in the device manager view
      if (m_DeviceView.getSelectedComponent() == this) {
        currentlySelectedRow = getStoredRowSelection();
        // The stored row is restored only while it still falls inside the table.
        if (currentlySelectedRow < getRowCount()) {
          setRowSelectionInterval(currentlySelectedRow, currentlySelectedRow);
        }
      }
    }
  }
}
