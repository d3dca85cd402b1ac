/*
 * Gives the plug-in's identifier, used for statuses and thread names.
 */
package app.diagram.datafolder;

/**
 * The data folder plug-in.
 */
public class DataFolderPlugin {
	private static final String PLUGIN_ID = "app.diagram.datafolder";

	public static String getPluginId() {
		return PLUGIN_ID;
	}
}
