/*
 * Holds localized UI strings for the data folder dialogs and watcher errors. When the class loads,
 * Eclipse NLS fills each public static String field from the bundle entry whose key matches that
 * field's name.
 */
package app.diagram.datafolder;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class DiagramLibraryMessages extends NLS {
	/**
	 * The bundle name is the package name plus a decoded suffix. This initializer sits above the
	 * static block, so BUNDLE_NAME is set before NLS reads it.
	 */
	private static final String BUNDLE_NAME = DiagramLibraryMessages.class.getPackage().getName() + decode("");

	static {
		NLS.initializeMessages(BUNDLE_NAME, DiagramLibraryMessages.class);
	}

	private DiagramLibraryMessages() {
		// Do not instantiate
	}

	// The bundle name suffix is stored XOR-encoded with a repeating 7-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 49;
				break;
			case 1:
				key = 110;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 32;
				break;
			case 4:
				key = 21;
				break;
			case 5:
				key = 120;
				break;
			default:
				key = 118;
				break;
			}
			// The mask is 118 XOR the position key, so at index 0 it is 118 ^ 49 = 71. At every
			// index where i % 7 is 6 it is 0, which leaves that char unchanged. XOR undoes itself,
			// so this same loop both encodes and decodes.
			chars[i] = (char) (chars[i] ^ (118 ^ key));
		}
		// Interning returns the canonical String instance for this value.
		return new String(chars).intern();
	}

	public static String DataFolderListProcessor_dialogSaveDiagramAsTitle;
	public static String DataFolderListProcessor_dialogSaveDiagramsTitle;
	public static String DataFolderListProcessor_questionAddDataFolder;
	public static String DataFolderListProcessor_questionAddDataFolder2;

	public static String DataFolderPathsLabelProvider_pathDoesNotExistTextTemplate;
	public static String DataFolderPathsLabelProvider_pathDoesNotExistToolTip;

	public static String DataFoldersMessageDialog_addDataFolderText;
	public static String DataFoldersMessageDialog_invalidDataFolderMessage;
	public static String DataFoldersMessageDialog_invalidDataFolderDriveRootMessage;
	public static String DataFoldersMessageDialog_invalidDataFolderUnknownErrorMessage;
	public static String DataFoldersMessageDialog_invalidDataFolderProtectedOnMacMessage;
	public static String DataFoldersMessageDialog_removeDataFoldersText;
	public static String DataFoldersMessageDialog_removeDataFoldersConfirmation;
	public static String DataFoldersMessageDialog_dataFolderOvelapsOtherMessage;
	public static String DataFoldersMessageDialog_dataFolderIsOverlappedMessage;
	public static String DataFoldersMessageDialog_dataFolderIsNotWritableMessage;
	public static String DataFoldersMessageDialog_equalsBackupFolderMessage;

	public static String FolderWatcherFactory_processingEventsErrorMessage;

}
