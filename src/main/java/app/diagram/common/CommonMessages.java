/*
 * Fills its public static String fields, matched by name, from the messages bundle in this class's
 * package, when the class loads.
 */
package app.diagram.common;

import org.eclipse.osgi.util.NLS;

@SuppressWarnings("nls")
public class CommonMessages extends NLS {
	private static final String BUNDLE_NAME = CommonMessages.class.getPackage().getName() + ".messages";

	static {
		NLS.initializeMessages(BUNDLE_NAME, CommonMessages.class);
	}

	private CommonMessages() {
		// Do not instantiate
	}

	public static String SharedMessage_HowToResolveInvalidDataFolderProtectedLocationMessage;
}
