package app.datafolder.ui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Checks whether folders may be data folders. A folder that does not exist yet is valid.
 */
public class FolderChecker {

    /**
     * The most files and folders that a data folder may hold, at any depth.
     */
    static final int MAX_FILES_FOLDERS = 10000;

    private static final String[] PROTECTED_ON_MAC = { "Desktop", "Documents", "Downloads" };

    public Status validate(Path folder) {
        Path absolute = folder.toAbsolutePath();
        String backupFolder = System.getProperty("backupfolder");
        // A path with no parent, such as "/" or "C:\", is a drive root. The checks run in this
        // order and the first one that fails is reported.
        if (absolute.getParent() == null) {
            return Status.INVALID_DRIVE_ROOT;
        }
        if (backupFolder != null && absolute.equals(Paths.get(backupFolder).toAbsolutePath())) {
            return Status.INVALID_IS_BACKUP_FOLDER;
        }
        // The OS name and home folder are read on each call. Desktop, Documents and Downloads
        // under the home folder are refused, and so is anything below them.
        if (System.getProperty("os.name").startsWith("Mac")) {
            Path home = Paths.get(System.getProperty("user.home"));
            for (String name : PROTECTED_ON_MAC) {
                if (absolute.startsWith(home.resolve(name))) {
                    return Status.INVALID_PROTECTED_LOCATION_ON_MAC;
                }
            }
        }
        if (Files.isDirectory(absolute)) {
            try (Stream<Path> tree = Files.walk(absolute)) {
                // skip(1) leaves out the folder itself, and limit stops the walk one entry past
                // the maximum. 10000 entries are valid and 10001 are not.
                if (tree.skip(1).limit(MAX_FILES_FOLDERS + 1).count() > MAX_FILES_FOLDERS) {
                    return Status.INVALID_TOO_MANY_FILES_FOLDERS;
                }
            }
            catch (IOException | UncheckedIOException e) {
                // a tree that can't be read to the end is not counted
            }
        }
        // A missing folder, a plain file, and a tree whose walk failed all count as valid here.
        return Status.VALID;
    }

    /**
     * Validates each folder; the map keeps the order of the list. Equal folders share one entry of
     * the map, so checkEqualFolders adds nothing to it.
     */
    public Map<Path, Status> validateAll(List<Path> folders, boolean checkEqualFolders) {
        Map<Path, Status> result = new LinkedHashMap<>();
        for (Path folder : folders) {
            result.put(folder, this.validate(folder));
        }
        return result;
    }
}
