package app.diagram.datafolder;

/**
 * The kinds of items in a data folder: GROUP for folders, DIAGRAM for diagram files.
 */
public enum FolderFilter {
	/**
	 * A folder node accepts only GROUP and a diagram node only DIAGRAM.
	 */
	GROUP, DIAGRAM
}
