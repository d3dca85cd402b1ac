/*
 * Shows modal messages about data folders as SWT message dialogs that list one or more folder
 * paths in a table below the text. Each public static show method picks a title and message, wraps
 * a single path in a list when needed, and calls one of three wrappers that fix the dialog kind,
 * all of which end in openDialog. openDialog chooses button labels for the kind with buttonLabels,
 * builds the dialog, opens it and returns the result of open. While the dialog is built,
 * MessageDialog calls createCustomArea, which fills the table from the stored folder list.
 */
package app.datafolder.ui;

import app.diagram.common.CommonMessages;
import app.diagram.datafolder.DiagramLibraryMessages;

import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DataFoldersMessageDialog extends MessageDialog {

    /**
     * Paths shown as table rows; kept by the constructor and given to the viewer as its input in
     * createCustomArea, so it must be set before the dialog opens.
     */
    private List<Path> folders;
    
    /**
     * Goes through showOkCancel, which uses the QUESTION kind, so the user sees Yes and No
     * buttons; the result is the pressed button's index, 0 for Yes.
     */
    static public int showNotWritable(Shell shell, Path path) {
        return showOkCancel(shell, 
                DiagramLibraryMessages.DataFoldersMessageDialog_addDataFolderText,
                DiagramLibraryMessages.DataFoldersMessageDialog_dataFolderIsNotWritableMessage, 
                Arrays.asList(path));
    }
    
    /**
     * Error dialog with only an OK button; the message is used as given, not formatted with the
     * path, so the path appears only in the table.
     */
    static public int showInvalidFolder(Shell shell, Path path) {
        return showMessage(shell, 
                DiagramLibraryMessages.DataFoldersMessageDialog_addDataFolderText,
                DiagramLibraryMessages.DataFoldersMessageDialog_invalidDataFolderMessage, 
                Arrays.asList(path));
    }
    
    static public int showDriveRootInvalid(Shell shell, Path path) {
        return showMessage(shell, 
                DiagramLibraryMessages.DataFoldersMessageDialog_addDataFolderText,
                DiagramLibraryMessages.DataFoldersMessageDialog_invalidDataFolderDriveRootMessage, 
                Arrays.asList(path));
    }
    
    /**
     * Unlike the other error messages, this one has the path inserted by MessageFormat, and the
     * resolution text is appended straight after it with no separator added here.
     */
    static public int showProtectedOnMac(Shell shell, Path path) {
        String message = MessageFormat.format(DiagramLibraryMessages.DataFoldersMessageDialog_invalidDataFolderProtectedOnMacMessage,
                path.toString());
        String howToResolve = CommonMessages.SharedMessage_HowToResolveInvalidDataFolderProtectedLocationMessage;
        return showMessage(shell, 
                DiagramLibraryMessages.DataFoldersMessageDialog_addDataFolderText,
                message + howToResolve, Arrays.asList(path));
    }
    
    static public int showEqualsBackupFolder(Shell shell, Path path) {
        return showMessage(shell, 
                DiagramLibraryMessages.DataFoldersMessageDialog_addDataFolderText,
                DiagramLibraryMessages.DataFoldersMessageDialog_equalsBackupFolderMessage, 
                Arrays.asList(path));
    }
    
    /**
     * The chosen folder goes into the text while the overlapping folders fill the table;
     * QUESTION_WITH_CANCEL gives Yes, No and Cancel, returned as indexes 0, 1 and 2.
     */
    static public int showOverlapsOther(Shell shell, Path folder, List<Path> other) {
        String message = MessageFormat.format(DiagramLibraryMessages.DataFoldersMessageDialog_dataFolderOvelapsOtherMessage, folder.toString());
        return openDialog(QUESTION_WITH_CANCEL, shell,
                DiagramLibraryMessages.DataFoldersMessageDialog_addDataFolderText, message, 0, other);
    }
    
    /**
     * Lists the parents in the table; the QUESTION kind gives Yes and No buttons.
     */
    static public int showOverlapped(Shell shell, Path folder, List<Path> parents) {
        String message = MessageFormat.format(DiagramLibraryMessages.DataFoldersMessageDialog_dataFolderIsOverlappedMessage, folder.toString());
        return showOkCancel(shell, 
                DiagramLibraryMessages.DataFoldersMessageDialog_addDataFolderText, message, parents);
    }
        
    /**
     * CONFIRM gives OK and Cancel, so a result of 0 means the user confirmed removing the listed
     * folders.
     */
    static public int showRemoveFolders(Shell shell, List<Path> folders) {
        return showConfirm(shell, 
                DiagramLibraryMessages.DataFoldersMessageDialog_removeDataFoldersText, 
                DiagramLibraryMessages.DataFoldersMessageDialog_removeDataFoldersConfirmation, folders);
    }
    
    static public int showMessage(Shell shell, String title, String message, List<Path> folders) {
        return openDialog(ERROR, shell, title, message, 0, folders);
    }
    
    static public int showConfirm(Shell shell, String title, String message, List<Path> folders) {
        return openDialog(CONFIRM, shell, title, message, 0, folders);
    }
    private static final String invalidButtonsMessage = decode("");

    // Reverses the XOR encoding applied to the stored message text.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
            case 0:
                key = 103;
                break;
            case 1:
                key = 89;
                break;
            case 2:
                key = 113;
                break;
            case 3:
                key = 66;
                break;
            case 4:
                key = 28;
                break;
            case 5:
                key = 28;
                break;
            default:
                key = 101;
                break;
            }
            chars[i] = (char) (chars[i] ^ (29 ^ key));
        }
        return new String(chars).intern();
    }
    
    static public int showOkCancel(Shell shell, String title, String message, List<Path> folders) {
        return openDialog(QUESTION, shell, title, message, 0, folders);
    }
    
    /**
     * shellStyle is ORed onto the dialog's own style together with SWT.SHEET, which attaches the
     * dialog to its parent window where the platform supports it; every caller here passes 0. The
     * default button index is fixed at 0, the first label from buttonLabels.
     */
    static public int openDialog(int type, Shell shell, String title, String message, int shellStyle, List<Path> folders) {
        DataFoldersMessageDialog dialog = new DataFoldersMessageDialog(folders, shell, title, message, type, 0, buttonLabels(type));
        dialog.setShellStyle(dialog.getShellStyle() | (shellStyle | SWT.SHEET));
        // open blocks until the dialog closes and returns its return code, the index of the
        // pressed button.
        return dialog.open();
    }
    
    /**
     * Maps a MessageDialog kind to its button labels in display order, so an index returned by
     * open matches this array; for example CONFIRM yields OK then Cancel, so index 1 means Cancel.
     * Any other kind, such as NONE, throws.
     */
    public static String[] buttonLabels(int imageType) {
        String labels[];
        switch (imageType) {
        case ERROR:
        case INFORMATION:
        case WARNING:
            labels = new String[] { IDialogConstants.OK_LABEL };
            break;

        case CONFIRM:
            labels = new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL };
            break;

        case QUESTION:
            labels = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL };
            break;

        case QUESTION_WITH_CANCEL:
            labels = new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL };
            break;

        default:
            throw new IllegalArgumentException(invalidButtonsMessage);
        }
        return labels;
    }

    public DataFoldersMessageDialog(List<Path> folders, Shell parentShell,
            String dialogTitle, String dialogMessage, int imageType, int defaultIndex,
            String[] dialogButtonLabels) {
        // Passes null as the title image; imageType alone chooses the icon beside the message.
        super(parentShell, dialogTitle, null, dialogMessage, imageType, defaultIndex, dialogButtonLabels);
        this.folders = folders;
    }

    /**
     * Called by MessageDialog while building the dialog contents, below the message, to add a
     * table of the stored paths.
     */
    @Override
    protected Control createCustomArea(Composite parent) {
        // SWT.MULTI lets several rows be selected at once; the grid data below lets the table take
        // extra space when the dialog grows.
        TableViewer viewer = new TableViewer(parent, SWT.MULTI | SWT.BORDER);
        TableViewerColumn column = new TableViewerColumn(viewer, SWT.LEFT);
        column.getColumn().setWidth(100);
        column.setLabelProvider(new PathLabelProvider());
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        viewer.getControl().setLayoutData(data);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        viewer.setInput(folders);
        // The listener receives the dialog, column and viewer and is notified when the table moves
        // or is resized; the column starts at 100 pixels wide.
        viewer.getTable().addControlListener(new ColumnResizeListener(this, column, viewer));
        // Needed so tooltips supplied by the column's label provider are shown; JFace viewers show
        // none without it.
        ColumnViewerToolTipSupport.enableFor(viewer);
        return viewer.getControl();
    }

}
