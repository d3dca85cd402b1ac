/*
 * Accepts a path only when it is a regular file whose extension equals the watch handler's
 * required extension, ignoring case.
 */
package app.diagram.util;

import app.watch.impl.WatchEventHandler;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

/**
 * Tells diagram files from other files.
 */
public class DiagramFiles {

	public static boolean isSupportedFile(Path path) {
		return Files.isRegularFile(path)
				&& WatchEventHandler.requiredExtension.equalsIgnoreCase(FilenameUtils.getExtension(path.toString()));
	}
}
