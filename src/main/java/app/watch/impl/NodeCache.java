/*
 * Keeps at most one node per path, made on first request: a path that is a folder at that moment
 * becomes a folder-set node, and anything else, including a missing path, becomes a diagram node.
 * Parents and children are looked up through the same cache, so repeated lookups return the same
 * node objects until removeNode or clear.
 */
package app.watch.impl;

import app.diagram.datafolder.ClosableNode;
import app.diagram.datafolder.DataFolderSet;
import app.diagram.datafolder.FolderFilter;
import app.diagram.datafolder.FolderNode;
import app.diagram.io.FolderReader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

/**
 * The nodes of a collection, one for each path: a folder node for a folder, a diagram node for a
 * file.
 */
class NodeCache {
  /**
   * computeIfAbsent on a ConcurrentHashMap is atomic, so two threads asking for one path get the
   * same node.
   */
  private final Map<Path, FolderNode> nodes = new ConcurrentHashMap<>();

  FolderNode getNode(Path path) {
    // The kind of node is fixed when it is made and stays so until the path is removed or the
    // cache is cleared.
    return this.nodes.computeIfAbsent(path, this::createNode);
  }

  /**
   * Drops the node of the path and returns it; a path without one gets a new node.
   */
  FolderNode removeNode(Path path) {
    FolderNode node = this.nodes.remove(path);
    // A removed path is usually gone from disk, so a fresh node made here becomes a diagram node.
    return node != null ? node : createNode(path);
  }

  void clear() {
    this.nodes.clear();
  }

  private FolderNode createNode(Path path) {
    return Files.isDirectory(path) ? new FolderSetNode(path) : new DiagramNode(path);
  }

  private abstract class PathNode implements FolderNode {
    final Path path;

    PathNode(Path path) {
      this.path = path;
    }

    @Override
    public String getName() {
      return this.path.getFileName().toString();
    }

    @Override
    public FolderNode getParent() {
      Path parent = this.path.getParent();
      // The parent comes through the cache, so walking up reuses nodes and ends with null at the
      // root.
      return parent == null ? null : getNode(parent);
    }

    @Override
    public Path getPath() {
      return this.path;
    }
  }

  private class FolderSetNode extends PathNode implements DataFolderSet {
    FolderSetNode(Path path) {
      super(path);
    }

    @Override
    public boolean accepts(FolderFilter filter) {
      return filter == FolderFilter.GROUP;
    }

    @Override
    public List getItems() {
      return filter(FolderFilter.values());
    }

    @Override
    public int count() {
      // Counting builds or reuses a node for each child.
      return getItems().size();
    }

    @Override
    public List filter(FolderFilter[] filters) {
      // Depth 1 lists only direct children.
      return FolderScanner.collectNodes(this.path, 1, NodeCache.this, Arrays.asList(filters));
    }

    @Override
    public int countMatching(FolderFilter[] filters) {
      // Counts matching paths without making nodes.
      return FolderScanner.collectPaths(this.path, 1, Arrays.asList(filters)).size();
    }
  }

  private class DiagramNode extends PathNode implements ClosableNode {
    private FolderReader reader;

    DiagramNode(Path path) {
      super(path);
    }

    @Override
    public boolean accepts(FolderFilter filter) {
      return filter == FolderFilter.DIAGRAM;
    }

    @Override
    public synchronized FolderReader getReader() throws IOException {
      // Opened on the first call and returned after that, so callers share one reader and its
      // position.
      if (this.reader == null) {
        this.reader = new FolderReader(this.path);
      }
      return this.reader;
    }

    @Override
    public synchronized void close() {
      // closeQuietly ignores a null reader and close errors; setting it to null lets the next
      // getReader open a new one.
      IOUtils.closeQuietly(this.reader);
      this.reader = null;
    }
  }
}
