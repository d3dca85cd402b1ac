/*
 * Exercises the data folder list processor: adding duplicate, invalid, nested and containing
 * folders, the confirm questions and the validity map. Dialogs are answered by a helper that takes
 * button labels, used in order, and gives a list of the texts shown. System properties a test
 * changes are restored afterwards.
 */
package app.datafolder.ui;

import static org.eclipse.jface.dialogs.IDialogConstants.CANCEL_LABEL;
import static org.eclipse.jface.dialogs.IDialogConstants.NO_LABEL;
import static org.eclipse.jface.dialogs.IDialogConstants.OK_LABEL;
import static org.eclipse.jface.dialogs.IDialogConstants.YES_LABEL;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import app.diagram.datafolder.DataFolders;
import app.diagram.datafolder.DiagramLibraryMessages;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataFolderListProcessorTest {
    @TempDir
    Path dir;

    @AfterEach
    void clearBackupFolder() {
        // validate reads backupfolder on every call, so the value must not leak into other tests.
        System.clearProperty("backupfolder");
    }

    @Test
    void addFolderSkipsADuplicateAndRefusesAnInvalidFolderWithADialogListingIt() {
        DataFolderListProcessor processor = new DataFolderListProcessor(List.of());
        List<String> dialogs = Dialogs.answer(OK_LABEL);
        processor.addFolder(dir);
        // The repeated add is skipped without a dialog; the drive root is refused with one, so
        // exactly one dialog appears.
        processor.addFolder(dir);
        processor.addFolder(dir.getRoot());
        assertEquals(List.of(dir), processor.getFolders());
        assertEquals(1, dialogs.size());
        // The refusal dialog holds the drive-root message and the root path, each on its own line.
        assertTrue(dialogs.get(0).lines().toList().containsAll(List.of(
            DiagramLibraryMessages.DataFoldersMessageDialog_invalidDataFolderDriveRootMessage, dir.getRoot().toString())));
    }

    @Test
    void confirmYesAddsThePathOrItsParent() {
        DataFolderListProcessor processor = new DataFolderListProcessor(List.of());
        // One yes for each of the two confirms.
        Dialogs.answer(YES_LABEL, YES_LABEL);
        assertEquals(AddResult.OK, processor.confirmAddFolder(dir.resolve("a")));
        // For a file path the parent folder b is added, not b/diagram.
        assertEquals(AddResult.OK, processor.confirmAddParentFolder(dir.resolve("b/diagram")));
        assertEquals(List.of(dir.resolve("a"), dir.resolve("b")), processor.getFolders());
    }

    @Test
    void confirmNoAddsNothingCancelCancelsAndAPathInsideAListedFolderIsNotAsked() {
        DataFolderListProcessor processor = new DataFolderListProcessor(List.of(dir));
        // No answer is queued: a path inside a listed folder is OK without asking.
        assertEquals(AddResult.OK, processor.confirmAddFolder(dir.resolve("inside")));
        processor = new DataFolderListProcessor(List.of(dir.resolve("listed")));
        // No gives OK but adds nothing; cancel on the parent question gives CANCEL.
        List<String> dialogs = Dialogs.answer(NO_LABEL, CANCEL_LABEL);
        assertEquals(AddResult.OK, processor.confirmAddFolder(dir.resolve("a")));
        assertEquals(AddResult.CANCEL, processor.confirmAddParentFolder(dir.resolve("b/diagram")));
        // Both questions were shown.
        assertEquals(2, dialogs.size());
        assertEquals(List.of(dir.resolve("listed")), processor.getFolders());
    }

    @Test
    void folderValidityGivesEachFolderItsStatusInListOrder() throws IOException {
        Path missing = dir.resolve("missing");
        Path backup = dir.resolve("backup");
        Path many = Files.createDirectory(dir.resolve("many"));
        // The loop runs from 0 to the limit inclusive, making 10001 files for a limit of 10000:
        // one over, so the count check fails.
        for (int i = 0; i <= FolderChecker.MAX_FILES_FOLDERS; i++) {
            Files.createFile(many.resolve("f" + i));
        }
        System.setProperty("backupfolder", backup.toString());
        // The map keeps list order: missing is valid because a folder that does not exist yet
        // passes, the root has no parent, and backup equals the property.
        DataFolderListProcessor processor = new DataFolderListProcessor(List.of(missing, dir.getRoot(), backup, many));
        assertEquals(List.of(Status.VALID, Status.INVALID_DRIVE_ROOT, Status.INVALID_IS_BACKUP_FOLDER,
            Status.INVALID_TOO_MANY_FILES_FOLDERS), new ArrayList<>(processor.getFolderValidity().values()));
        assertTrue(DataFolderListProcessor.isValidDataFolder(missing));
        assertFalse(DataFolders.isValid(many));
        // A folder under a missing folder is expected to count as writable.
        assertTrue(DataFolderListProcessor.isWritableFolder(missing.resolve("sub")));
    }

    @Test
    void protectedLocationsAreInvalidOnlyOnMac() {
        String osName = System.getProperty("os.name");
        String home = System.getProperty("user.home");
        Path documents = dir.resolve("Documents/diagrams");
        // user.home points at the temp folder so Documents resolves under it, and os.name is
        // switched to reach the Mac branch.
        System.setProperty("user.home", dir.toString());
        try {
            System.setProperty("os.name", "Mac OS X");
            assertEquals(Status.INVALID_PROTECTED_LOCATION_ON_MAC, new FolderChecker().validate(documents));
            // Diagrams is not a protected name, so it stays valid.
            assertEquals(Status.VALID, new FolderChecker().validate(dir.resolve("Diagrams")));
            System.setProperty("os.name", "Linux");
            assertEquals(Status.VALID, new FolderChecker().validate(documents));
        }
        finally {
            // Restored in finally so a failed assertion does not leave the faked OS or home for
            // later tests.
            System.setProperty("os.name", osName);
            System.setProperty("user.home", home);
        }
    }

    @Test
    void aFolderThatIsNotWritableIsAddedOnlyOnYes() {
        Path folder = Paths.get("/proc/1/diagrams");
        // The assumption skips the test where this /proc path turns out writable.
        assumeFalse(DataFolderListProcessor.isWritableFolder(folder));
        DataFolderListProcessor processor = new DataFolderListProcessor(List.of());
        // The first add is answered no and adds nothing; the second is answered yes and adds it.
        Dialogs.answer(NO_LABEL, YES_LABEL);
        processor.addFolder(folder);
        assertEquals(List.of(), processor.getFolders());
        processor.addFolder(folder);
        assertEquals(List.of(folder), processor.getFolders());
    }

    @Test
    void aFolderInsideAListedFolderIsAddedOnlyOnYes() {
        Path outer = dir.resolve("outer");
        DataFolderListProcessor processor = new DataFolderListProcessor(List.of(outer));
        // No leaves only outer; yes then appends inner after it.
        Dialogs.answer(NO_LABEL, YES_LABEL);
        processor.addFolder(outer.resolve("inner"));
        assertEquals(List.of(outer), processor.getFolders());
        processor.addFolder(outer.resolve("inner"));
        assertEquals(List.of(outer, outer.resolve("inner")), processor.getFolders());
    }

    @Test
    void aFolderContainingListedFoldersReplacesThemOnYesKeepsThemOnNoAndIsNotAddedOnCancel() {
        Path outer = dir.resolve("outer");
        List<Path> listed = List.of(outer.resolve("inner"), dir.resolve("other"));
        DataFolderListProcessor yes = new DataFolderListProcessor(listed);
        DataFolderListProcessor no = new DataFolderListProcessor(listed);
        DataFolderListProcessor cancel = new DataFolderListProcessor(listed);
        // One answer for each of the three adds, used in order.
        Dialogs.answer(YES_LABEL, NO_LABEL, CANCEL_LABEL);
        yes.addFolder(outer);
        no.addFolder(outer);
        cancel.addFolder(outer);
        // Yes removes inner, which lies inside outer, keeps other and appends outer at the end.
        assertEquals(List.of(dir.resolve("other"), outer), yes.getFolders());
        // No keeps every listed folder and appends outer.
        assertEquals(List.of(outer.resolve("inner"), dir.resolve("other"), outer), no.getFolders());
        // Cancel leaves the list as it was.
        assertEquals(listed, cancel.getFolders());
    }
}
