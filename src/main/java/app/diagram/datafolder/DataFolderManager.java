package app.diagram.datafolder;

import app.watch.impl.WatcherService;

/**
 * Hands out the services of the data folders.
 */
public class DataFolderManager {
	private static final DataFolderManager INSTANCE = new DataFolderManager();

	public static DataFolderManager getInstance() {
		return INSTANCE;
	}

	/**
	 * A new watch service, for one folder.
	 */
	public WatcherService getWatcherService() {
		// The service is not registered yet. register must run before start, since the started
		// thread reads the service that register opens.
		return new WatcherService();
	}
}
