/*
 * Folder collection that also lists its folders; DataFolders.createDefault builds one from
 * FolderManager paths.
 */
package app.diagram.datafolder;

import java.util.List;

public interface DataFolderIndex extends DataFolderCollection {

	@SuppressWarnings("rawtypes")
	List getFolders();

}
