/*
 * Callback that gets a folder event along with its root and the affected path.
 */
package app.diagram.datafolder;

import java.nio.file.Path;

public interface ChangeHandler {
	void handle(Path root, FolderEvent event, Path path);
}
