/*
 * Sets the table's column width to the table's client-area width each time the table control is
 * resized, so the one column fills the table.
 */
package app.datafolder.ui;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;

/**
 * Keeps the one column of a dialog's table as wide as the table.
 */
public class ColumnResizeListener extends ControlAdapter {

    private final TableViewerColumn column;
    private final TableViewer viewer;

    public ColumnResizeListener(DataFoldersMessageDialog dialog, TableViewerColumn column, TableViewer viewer) {
        this.column = column;
        this.viewer = viewer;
    }

    @Override
    public void controlResized(ControlEvent e) {
        // The client area leaves out the table's border and any vertical scroll bar, so the column
        // never runs under them.
        this.column.getColumn().setWidth(this.viewer.getTable().getClientArea().width);
    }
}
