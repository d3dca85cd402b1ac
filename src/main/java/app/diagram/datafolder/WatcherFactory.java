/*
 * Builds a FolderWatcher for a path bound to one ChangeHandler, and may fail with CoreException.
 */
package app.diagram.datafolder;

import java.nio.file.Path;

import org.eclipse.core.runtime.CoreException;

public interface WatcherFactory {
	FolderWatcher newWatcher(Path path, ChangeHandler handler) throws CoreException;
}
