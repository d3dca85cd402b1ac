package app.datafolder.ui;

import app.diagram.datafolder.DiagramLibraryMessages;
import app.diagram.datafolder.FolderFilter;
import app.diagram.core.files.PathValidator;
import app.diagram.ui.util.UiThreadRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class processes a list of data folders, e.g. adds a folder to the list. It contains the logic checking a new
 * folder against the folders already present in the list and the handling of user interaction. The confirm methods ask
 * the user before a folder that is not yet covered by the list is added.
 */
public class DataFolderListProcessor {

    public static boolean isValidDataFolder(Path p) {
        return PathValidator.isValid(p);
    }

    private List<Path> folders;

    /**
     * Copies the given list, so later adds and removals never change the caller's list.
     */
    public DataFolderListProcessor(List<Path> folders) {
        this.folders = new ArrayList<>(folders);
    }

    /**
     * Asks only when the path is not already inside a listed folder; otherwise returns OK without
     * a dialog. Yes adds the path itself, No adds nothing but still returns OK, Cancel returns
     * CANCEL.
     */
    public AddResult confirmAddFolder(Path path) {
        // Held in an AtomicReference because the dialog callback runs in a lambda on the UI thread
        // and cannot assign a local variable.
        AtomicReference<AddResult> result = new AtomicReference<>(AddResult.OK);

        if (this.isInsideFolder(path) == false) {
            Display.getDefault().syncExec(() -> {

                String message = MessageFormat.format(DiagramLibraryMessages.DataFolderListProcessor_questionAddDataFolder2,
                    path.toString());
                SaveDiagramsDialog dialog =
                    new SaveDiagramsDialog(this, this.getShell(), DiagramLibraryMessages.DataFolderListProcessor_dialogSaveDiagramsTitle,
                        null, message, MessageDialog.QUESTION, 0, new String[] {
                            IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL });

                int resultCode = UiThreadRunner.call(() -> dialog.open());

                // Button indices follow the label array: 0 is Yes, 1 is No, 2 is Cancel.
                if (resultCode == 2) {
                    result.set(AddResult.CANCEL);
                }
                else
                    if (resultCode == 0)
                        this.addFolder(path);
            });
        }

        return result.get();
    }

    /**
     * Same flow as confirmAddFolder, but Yes adds the parent of the path instead of the path. The
     * dialog's default button is No (index 1).
     */
    public AddResult confirmAddParentFolder(Path path) {
        AtomicReference<AddResult> result = new AtomicReference<>(AddResult.OK);

        if (this.isInsideFolder(path) == false) {
            Display.getDefault().syncExec(() -> {

                // A path without a parent, such as a root, has no parent to add: nothing is asked.
                Path parent = path.getParent();
                if (parent == null) {
                    return;
                }
                String message = MessageFormat.format(DiagramLibraryMessages.DataFolderListProcessor_questionAddDataFolder,
                    path.toString(), parent.toString());
                SaveDiagramAsDialog dialog = new SaveDiagramAsDialog(this, this.getShell(),
                    DiagramLibraryMessages.DataFolderListProcessor_dialogSaveDiagramAsTitle, null, message, MessageDialog.QUESTION, 1,
                    new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL });

                int resultCode = UiThreadRunner.call(() -> dialog.open());

                if (resultCode == 2) {
                    result.set(AddResult.CANCEL);
                }
                else
                    if (resultCode == 0)
                        this.addFolder(parent);
            });
        }

        return result.get();
    }

    public void addFolder(Path folder) {
        FolderChecker checker = this.createValidator();

        Display.getDefault().syncExec(() -> {
            FolderFilter[] filters = FolderManager.getFolderFilters();

            // Equality is Path.equals, so the same folder written differently (relative or
            // absolute) is not treated as a duplicate.
            if (folders.stream().filter(Predicate.isEqual(folder)).count() > 0) {
                // this is a duplicate, don't add the folder again
                return;
            }

            Status folderStatus = checker.validate(folder);
            switch (folderStatus) {
                case INVALID_DRIVE_ROOT:
                    // do not add invalid data folder
                    DataFoldersMessageDialog.showDriveRootInvalid(this.getShell(), folder);
                    return;
                case INVALID_IS_BACKUP_FOLDER:
                    // do not add invalid data folder
                    DataFoldersMessageDialog.showEqualsBackupFolder(this.getShell(), folder);
                    return;
                case INVALID_PROTECTED_LOCATION_ON_MAC:
                    DataFoldersMessageDialog.showProtectedOnMac(this.getShell(), folder);
                    return;
                case INVALID_TOO_MANY_FILES_FOLDERS:
                    // do not add invalid data folder
                    DataFoldersMessageDialog.showInvalidFolder(this.getShell(), folder);
                    return;
                case VALID:
                    // The missing break is intended: a valid folder with filters falls through
                    // into the block below.
                    if (filters == null) {
                        // without folder filters the folder is rejected like a backup folder
                        DataFoldersMessageDialog.showEqualsBackupFolder(this.getShell(), folder);
                        return;
                    }

                {
                    final boolean writable = this.isWritableFolder(folder);
                    if (!writable) {
                        int s = DataFoldersMessageDialog.showNotWritable(this.getShell(),
                            folder);
                        // Index 1 is the No answer of the not-writable question.
                        if (s == 1) {
                            // do not add invalid data folder
                            return;
                        }
                    }

                    // Supplier so the stream can be built twice, once for the count and once for
                    // the list. Path.startsWith compares whole name elements, so /a/bc does not
                    // start with /a/b.
                    Supplier<Stream<Path>> subPaths = () -> folders.stream().filter(path -> folder
                        .startsWith(path));
                    if (subPaths.get().count() > 0) {
                        // folder is subpath of or equal to a folder in the list
                        List<Path> l = subPaths.get().collect(Collectors.toList());
                        int s = DataFoldersMessageDialog.showOverlapped(this.getShell(),
                            folder, l);

                        if (s == 1) {
                            // do not add invalid data folder
                            return;
                        }
                    }

                    Supplier<Stream<Path>> superPaths = () -> folders.stream().filter(path -> path
                        .startsWith(folder));
                    if (superPaths.get().count() > 0) {
                        // the folder contains an existing folder
                        List<Path> l = superPaths.get().collect(Collectors.toList());
                        // In this dialog 2 cancels, 0 replaces the contained folders with the new
                        // one, and any other answer keeps them next to the new folder.
                        int s = DataFoldersMessageDialog.showOverlapsOther(Display.getDefault().getActiveShell(), folder,
                            l);

                        if (s == 2) {
                            // do not add invalid data folder
                            return;
                        }
                        else
                            if (s == 0) {
                                folders.removeAll(l);
                            }
                    }

                    this.folders.add(folder);
                }
            }
        });
    }

    public List<Path> getFolders() {
        return Collections.unmodifiableList(this.folders);
    }

    /**
     * Returns an empty map for an empty list without creating a checker.
     */
    public Map getFolderValidity() {
        if (folders.isEmpty()) {
            return Collections.emptyMap();
        }
        else {
            // checks for equal folders not necessary as duplicate folders are prevented already in the add method
            return this.createValidator().validateAll(this.folders, false);
        }
    }

    private FolderChecker createValidator() {
        return new FolderChecker();
    }

    /**
     * Both sides are made absolute, so a relative path is still matched against absolute list
     * entries.
     */
    private boolean isInsideFolder(Path path) {
        Path absolutePath = path.toAbsolutePath();

        // determine if the absolute path is 'inside' a folder
        return folders.stream().filter(folder -> absolutePath.startsWith(folder.toAbsolutePath())).count() > 0;
    }

    private Shell getShell() {
        return Display.getDefault().getActiveShell();
    }

    /**
     * A path that does not exist yet counts as writable when its nearest existing ancestor
     * directory is writable. Reaching past the root returns false. An existing regular file is
     * also judged by its parent.
     */
    public static boolean isWritableFolder(Path folder) {
        if (folder == null) {
            return false;
        }

        if (Files.exists(folder) && Files.isDirectory(folder)) {
            return Files.isWritable(folder);
        }
        else
            return isWritableFolder(folder.getParent());
    }
}
