package app.diagram.datafolder;

import java.util.EventObject;

/**
 * A node of a data folder collection was added, changed or removed on disk.
 */
public class FolderChange extends EventObject {
	private final ChangeKind kind;
	private final FolderNode node;

	public FolderChange(DataFolderCollection source, ChangeKind kind, FolderNode node) {
		// The collection is the source of the event; EventObject throws on a null source.
		super(source);
		this.kind = kind;
		this.node = node;
	}

	public ChangeKind getKind() {
		return kind;
	}

	public FolderNode getNode() {
		return node;
	}
}
