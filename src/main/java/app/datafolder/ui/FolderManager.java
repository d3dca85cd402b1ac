package app.datafolder.ui;

import app.diagram.core.files.PathValidator;
import app.diagram.datafolder.FolderFilter;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The configured data folders: the system property "datafolders", the folders joined by the path
 * separator, read each time it is asked.
 */
public class FolderManager {

    private static final FolderManager INSTANCE = new FolderManager();

    public static FolderManager instance() {
        return INSTANCE;
    }

    public static FolderFilter[] getFolderFilters() {
        return FolderFilter.values();
    }

    /**
     * Returns an empty list when the setting is missing. Empty pieces, such as the middle of
     * "a::b" with ":" as separator, give no path.
     */
    public List<Path> getPaths() {
        return Arrays.stream(System.getProperty("datafolders", "").split(File.pathSeparator))
            .filter(folder -> !folder.isEmpty()).map(Paths::get).collect(Collectors.toList());
    }

    /**
     * True only when FolderChecker.validate gives VALID.
     */
    public boolean isValid(Path path) {
        return PathValidator.isValid(path);
    }
}
