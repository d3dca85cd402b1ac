/*
 * Opens either an index of every path FolderManager returns or a single directory at a given path.
 * Each opener validates the collection it builds and returns both in an OpenResult.
 */
package app.diagram.datafolder;

import java.nio.file.Path;

import app.datafolder.ui.FolderManager;
import app.watch.impl.DirectoryNode;
import app.watch.impl.PathListNode;

public class DataFolders {

	public static OpenResult createDefault(boolean logFailed) {
		OpenResult result = new OpenResult();
		DataFolderIndex index = new PathListNode(FolderManager.instance().getPaths());
		result.folders = index;
		// folders is assigned before validation, so a caller gets the collection whatever status
		// validate returns.
		result.status = index.validate(logFailed);
		return result;
	}

	public static OpenResult createFrom(FolderSet selected, boolean logFailed) {
		// Only the selected set's own path is used, opened as a standalone directory collection.
		return createAt(selected.getPath(), logFailed);
	}

	public static OpenResult createAt(Path rootPath, boolean logFailed) {
		OpenResult result = new OpenResult();
		LocalDataFolder collection = new DirectoryNode(rootPath);
		result.folders = collection;
		result.status = collection.validate(logFailed);
		return result;
	}

	public static boolean isValid(Path path) {
		return FolderManager.instance().isValid(path);
	}

}
