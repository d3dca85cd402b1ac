package app.diagram.datafolder;

/**
 * What happened to an entry of a watched folder.
 */
public enum FolderEvent {
	/**
	 * The names must match the standard watch kinds, since WatcherService maps them with valueOf
	 * on the kind's name.
	 */
	ENTRY_CREATE, ENTRY_MODIFY, ENTRY_DELETE
}
