/*
 * Common view of a folder tree node: its name, parent, path and a filter test.
 */
package app.diagram.datafolder;

import java.nio.file.Path;

public interface FolderNode {
	String getName();

	FolderNode getParent();

	boolean accepts(FolderFilter filter);

	Path getPath();
}
