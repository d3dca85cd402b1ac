/*
 * Walks a folder tree and keeps each path, apart from the base itself, that at least one filter
 * accepts; the node variants turn those paths into nodes from the given cache. Without a depth the
 * whole tree is walked, while depth 1 gives only direct children.
 */
package app.watch.impl;

import app.diagram.datafolder.FolderFilter;
import app.diagram.datafolder.FolderNode;
import app.diagram.util.DiagramFiles;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Finds the paths below a folder that a filter accepts: folders for GROUP, diagram files for
 * DIAGRAM.
 */
class FolderScanner {

  static List<Path> collectPaths(Path base, Collection<FolderFilter> filters) {
    return collectPaths(base, Integer.MAX_VALUE, filters);
  }

  static List<FolderNode> collectNodes(Path base, NodeCache cache, Collection<FolderFilter> filters) {
    return collectNodes(base, Integer.MAX_VALUE, cache, filters);
  }

  static List<Path> collectPaths(Path base, int depth, Collection<FolderFilter> filters) {
    // The walk holds open directory handles, so its stream is closed by try-with-resources.
    try (Stream<Path> tree = Files.walk(base, depth)) {
      // Paths keep walk order, each folder before its contents; an empty filter collection accepts
      // nothing.
      return tree
          .filter(path -> !path.equals(base) && filters.stream().anyMatch(filter -> accepts(filter, path)))
          .collect(Collectors.toList());
    } catch (IOException e) {
      // Failing to open the base, such as a missing folder, surfaces unchecked, as errors met
      // during the walk already do.
      throw new UncheckedIOException(e);
    }
  }

  static List<FolderNode> collectNodes(Path base, int depth, NodeCache cache, Collection<FolderFilter> filters) {
    return collectPaths(base, depth, filters).stream().map(cache::getNode).collect(Collectors.toList());
  }

  private static boolean accepts(FolderFilter filter, Path path) {
    // Any filter other than GROUP is treated as DIAGRAM.
    return filter == FolderFilter.GROUP ? Files.isDirectory(path) : DiagramFiles.isSupportedFile(path);
  }
}
