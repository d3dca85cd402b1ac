package app.diagram.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads a diagram file of a data folder.
 */
public class FolderReader extends BufferedReader {

	public FolderReader(Path file) throws IOException {
		// Files.newBufferedReader reads the file as UTF-8.
		super(Files.newBufferedReader(file));
	}
}
