/*
 * Labels a table row holding a Path: an existing path shows as its plain string, while a missing
 * one shows through a message template and gets a tooltip.
 */
package app.datafolder.ui;

import app.diagram.datafolder.DiagramLibraryMessages;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;

import org.eclipse.jface.viewers.ColumnLabelProvider;

/**
 * Shows a folder's path, and marks a folder that does not exist.
 */
public class PathLabelProvider extends ColumnLabelProvider {

    @Override
    public String getText(Object element) {
        // The cast assumes each element of the viewer is a Path; another type throws
        // ClassCastException.
        Path path = (Path) element;
        if (Files.exists(path)) {
            return path.toString();
        }
        return MessageFormat.format(DiagramLibraryMessages.DataFolderPathsLabelProvider_pathDoesNotExistTextTemplate,
            path.toString());
    }

    @Override
    public String getToolTipText(Object element) {
        // A null tooltip means existing paths show none.
        return Files.exists((Path) element) ? null : DiagramLibraryMessages.DataFolderPathsLabelProvider_pathDoesNotExistToolTip;
    }
}
