package app.diagram.core.files;

import app.datafolder.ui.FolderChecker;
import app.datafolder.ui.Status;

import java.nio.file.Path;

/**
 * Whether a folder may be a data folder, by the rules of {@link FolderChecker}.
 */
public class PathValidator {

	public static boolean isValid(Path path) {
		// A new checker on each call, so the current system properties apply.
		return new FolderChecker().validate(path) == Status.VALID;
	}
}
