package app.diagram.datafolder;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

public interface DataFolderCollection {

	public void refresh();

	public int size2();

	public IStatus validate(boolean b);

	public boolean isEmpty();

	@SuppressWarnings("rawtypes")
	public List getPaths();

	@SuppressWarnings("rawtypes")
	public List sorted2(Comparator comparator);

	public boolean contains(Path rootPath);

	public void removeListener(FolderListener folderListener);

	public FolderNode find(Path path);

	public void addListener(FolderListener listener);
}
