/*
 * Presents a single folder as a data folder whose entries are the folder itself followed by the
 * nodes found under it. Each listing call rescans the folder through FolderScanner with the GROUP
 * filter and turns paths into nodes via the inherited node cache. Results therefore reflect the
 * disk at call time rather than a stored list. The constructor stores the folder as the one
 * element of the inherited path list, and every method reads it from there.
 */
package app.watch.impl;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.diagram.datafolder.FolderFilter;
import app.diagram.datafolder.FolderNode;
import app.diagram.datafolder.LocalDataFolder;

public class DirectoryNode extends AbstractDataFolder implements LocalDataFolder {
  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // XOR-decodes the text with a key that cycles every seven characters
    while (index < chars.length) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 126;
          break;
        case 1:
          mask = 1;
          break;
        case 2:
          mask = 81;
          break;
        case 3:
          mask = 107;
          break;
        case 4:
          mask = 76;
          break;
        case 5:
          mask = 19;
          break;
        default:
          mask = 42;
          break;
      }
      chars[index] = (char) (chars[index] ^ (46 ^ mask));
      index++;
    }
    prefix = new String(chars).intern();
  }

  /**
   * Wraps the folder in a one-element list so the inherited paths field holds this folder at index
   * zero, which getFirstPath relies on.
   */
  public DirectoryNode(Path folder) {
    super(Arrays.asList(folder));
  }

  private Path getFirstPath() {
    return this.paths.get(0);
  }

  @Override
  public boolean isEmpty() {
    return false;
  }

  @Override
  public List getPaths() {
    // The folder's own node comes first, then the scanned nodes in scan order, collected into a
    // read-only list.
    Path base = getFirstPath();
    return Stream.concat(
            Stream.of(this.nodeCache.getNode(base)),
            FolderScanner
                .collectNodes(base, this.nodeCache, Arrays.asList(FolderFilter.GROUP))
                .stream())
        .collect(Collectors.collectingAndThen(Collectors.toList(), Collections::unmodifiableList));
  }

  @Override
  public List getSorted(Comparator<? super FolderNode> comparator) {
    // Only the scanned nodes pass through the comparator; the folder's own node stays at the front
    // whatever the ordering.
    Path base = getFirstPath();
    return Stream.concat(
            Stream.of(this.nodeCache.getNode(base)),
            FolderScanner
                .collectNodes(base, this.nodeCache, Arrays.asList(FolderFilter.GROUP))
                .stream()
                .sorted(comparator))
        .collect(Collectors.collectingAndThen(Collectors.toList(), Collections::unmodifiableList));
  }

  @Override
  public int getCount() {
    // Counts scanned paths without building nodes, then adds one for the folder itself to match
    // the leading entry of getPaths; a folder with three matching entries gives 4.
    Path base = getFirstPath();
    int count = FolderScanner.collectPaths(base, Arrays.asList(FolderFilter.GROUP)).size();
    return count + 1;
  }

  @Override
  public Path getPath() {
    return getFirstPath();
  }

  @Override
  public String toString() {
    Path path = getFirstPath();
    return prefix + path.toString() + "";
  }
}
