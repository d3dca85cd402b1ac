/*
 * Contract for a set of data folders that can be refreshed, counted, validated into an IStatus,
 * searched by path, sorted by a FolderNode comparator and observed through FolderListener
 * registrations.
 */
package app.diagram.datafolder;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

public interface DataFolderCollection {

	public void refresh();

	public int getCount();

	/**
	 * The DataFolders factory methods pass their logFailed flag here and store the returned status
	 * in OpenResult.status.
	 */
	public IStatus validate(boolean logFailed);

	public boolean isEmpty();

	@SuppressWarnings("rawtypes")
	public List getPaths();

	@SuppressWarnings("rawtypes")
	public List getSorted(Comparator<? super FolderNode> comparator);

	public boolean contains(Path rootPath);

	public void removeListener(FolderListener folderListener);

	public FolderNode find(Path path);

	public void addListener(FolderListener listener);
}
