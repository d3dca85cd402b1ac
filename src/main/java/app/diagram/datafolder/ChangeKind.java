package app.diagram.datafolder;

/**
 * How a node of a data folder collection changed.
 */
public enum ChangeKind {
	ADDED, CHANGED, REMOVED
}
