/*
 * Mutable pair that the DataFolders openers fill with the opened collection and its validation
 * status.
 */
package app.diagram.datafolder;

import org.eclipse.core.runtime.IStatus;

public final class OpenResult {
	public DataFolderCollection folders;
	public IStatus status;
}
