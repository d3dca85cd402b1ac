/*
 * Folder node that can be closed and can open a FolderReader, which may throw IOException.
 */
package app.diagram.datafolder;

import app.diagram.io.FolderReader;

import java.io.IOException;

public interface ClosableNode extends FolderNode {
	void close();

	FolderReader getReader() throws IOException;
}
