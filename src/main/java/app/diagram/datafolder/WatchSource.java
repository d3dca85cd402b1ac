/*
 * Event source rooted at a path, with ChangeHandler registration and a path containment test.
 */
package app.diagram.datafolder;

import java.nio.file.Path;

public interface WatchSource {

	Path getPath();

	void removeHandler(ChangeHandler handler);

	void addHandler(ChangeHandler handler);

	boolean contains(Path path);

}
