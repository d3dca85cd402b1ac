/*
 * Folder node with child items that it can count, list, or narrow by an array of filters.
 */
package app.diagram.datafolder;

import java.util.List;

public interface FolderSet extends FolderNode {

	public int countMatching(FolderFilter[] filters);

	int count();

	@SuppressWarnings("rawtypes")
	public List getItems();

	@SuppressWarnings("rawtypes")
	List filter(FolderFilter[] filters);

}
