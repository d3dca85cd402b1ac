/*
 * Folder collection tied to one root path, as DataFolders.createAt builds.
 */
package app.diagram.datafolder;

import java.nio.file.Path;

public interface LocalDataFolder extends DataFolderCollection {
	Path getPath();
}
