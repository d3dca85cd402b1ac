/*
 * Observer registered on a DataFolderCollection and called with a FolderChange.
 */
package app.diagram.datafolder;

public interface FolderListener {
	void onChange(FolderChange change);
}
