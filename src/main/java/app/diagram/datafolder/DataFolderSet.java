/*
 * Adds nothing to FolderSet, so it fits wherever FolderSet is expected.
 */
package app.diagram.datafolder;

public interface DataFolderSet extends FolderSet {

}
