package app.diagram.datafolder;

import java.nio.file.Path;

public interface ChangeHandler {
	void handle(Path path, FolderEvent kind, Path filter);
}
