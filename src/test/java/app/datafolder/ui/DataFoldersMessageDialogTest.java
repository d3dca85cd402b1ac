/*
 * Checks the dialog that lists data folders. An error dialog is opened without blocking, resized,
 * and its table is read back. Then the button set for each dialog type is checked. Finally, an
 * overlap question is answered through Dialogs, so the test can inspect both what the dialog
 * showed and what it returned.
 */
package app.datafolder.ui;

import static org.eclipse.jface.dialogs.IDialogConstants.CANCEL_LABEL;
import static org.eclipse.jface.dialogs.IDialogConstants.NO_LABEL;
import static org.eclipse.jface.dialogs.IDialogConstants.OK_LABEL;
import static org.eclipse.jface.dialogs.IDialogConstants.YES_LABEL;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.diagram.datafolder.DiagramLibraryMessages;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataFoldersMessageDialogTest {
    @TempDir
    Path dir;

    @Test
    void aDialogListsItsFoldersInAColumnAsWideAsTheTableAndMarksAMissingOne() {
        Path missing = dir.resolve("missing");
        DataFoldersMessageDialog dialog = new DataFoldersMessageDialog(List.of(dir, missing), null, "Title", "Message",
            MessageDialog.ERROR, 0, DataFoldersMessageDialog.buttonLabels(MessageDialog.ERROR));
        // Without this, open would run the dialog's own event loop and block the test until
        // someone closed the dialog.
        dialog.setBlockOnOpen(false);
        dialog.open();
        dialog.getShell().setSize(700, 400);
        // readAndDispatch returns false once the queue is empty, so this drains every pending
        // event, including the resize, before the column width is read.
        while (Display.getDefault().readAndDispatch()) {
            // let the table take its new size
        }
        // This is the first Table in a depth-first walk of the shell; get throws if the dialog
        // holds none.
        Table table = (Table) Dialogs.controls(dialog.getShell()).filter(Table.class::isInstance).findFirst().get();
        assertEquals(dir.toString(), table.getItem(0).getText());
        // The second path was never created, so its row shows the does-not-exist template filled
        // with the path rather than the bare path.
        assertEquals(MessageFormat.format(DiagramLibraryMessages.DataFolderPathsLabelProvider_pathDoesNotExistTextTemplate,
            missing.toString()), table.getItem(1).getText());
        // After the shell is widened to 700, the single column must exactly fill the table's
        // client area.
        assertEquals(table.getClientArea().width, table.getColumn(0).getWidth());
        dialog.close();
    }

    @Test
    void eachDialogTypeHasItsButtonsAndThePressedOneIsAnswered() {
        assertArrayEquals(new String[] { OK_LABEL }, DataFoldersMessageDialog.buttonLabels(MessageDialog.ERROR));
        assertArrayEquals(new String[] { OK_LABEL, CANCEL_LABEL }, DataFoldersMessageDialog.buttonLabels(MessageDialog.CONFIRM));
        assertArrayEquals(new String[] { YES_LABEL, NO_LABEL }, DataFoldersMessageDialog.buttonLabels(MessageDialog.QUESTION));
        // NONE has no button set, so it is rejected rather than given an empty one.
        assertThrows(IllegalArgumentException.class, () -> DataFoldersMessageDialog.buttonLabels(MessageDialog.NONE));

        // This must be called before showOverlapsOther, which blocks. The scheduled answer runs
        // inside that dialog's event loop and presses No, and the returned list fills in as the
        // dialog is answered.
        List<String> dialogs = Dialogs.answer(NO_LABEL);
        // The expected result after pressing No is 1, No being the second of the Yes, No and
        // Cancel buttons the dialog is expected to show.
        assertEquals(1, DataFoldersMessageDialog.showOverlapsOther(null, dir, List.of(dir.resolve("inner"))));
        String message = MessageFormat.format(DiagramLibraryMessages.DataFoldersMessageDialog_dataFolderOvelapsOtherMessage, dir.toString());
        assertEquals(1, dialogs.size());
        // The recorded text has one line per label, table row and button. So the message, the
        // inner path (which does not exist, hence the template) and all three button labels must
        // each appear as a whole line.
        assertTrue(dialogs.get(0).lines().toList().containsAll(List.of(message, MessageFormat.format(
            DiagramLibraryMessages.DataFolderPathsLabelProvider_pathDoesNotExistTextTemplate, dir.resolve("inner").toString()),
            YES_LABEL, NO_LABEL, CANCEL_LABEL)));
    }
}
