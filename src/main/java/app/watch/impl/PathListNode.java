/*
 * Presents a fixed list of paths as a data folder index, turning each path into a node through the
 * inherited node cache whenever a listing is requested. Unlike a single-folder view it does not
 * scan directories. The listing, the count and the folder list all come straight from the list
 * given to the constructor, in its order. Returned lists are read-only.
 */
package app.watch.impl;

import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import app.diagram.datafolder.DataFolderIndex;
import app.diagram.datafolder.FolderNode;

public class PathListNode extends AbstractDataFolder implements DataFolderIndex {
  private static final String prefix;

  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // XOR-decodes the text with a key that cycles every seven characters
    while (index < chars.length) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 36;
          break;
        case 1:
          mask = 85;
          break;
        case 2:
          mask = 75;
          break;
        case 3:
          mask = 111;
          break;
        case 4:
          mask = 71;
          break;
        case 5:
          mask = 26;
          break;
        default:
          mask = 33;
          break;
      }
      chars[index] = (char) (chars[index] ^ (37 ^ mask));
      index++;
    }
    prefix = new String(chars).intern();
  }

  public PathListNode(List<Path> paths) {
    super(paths);
  }

  @Override
  public boolean isEmpty() {
    // Empty exactly when the constructor received no paths.
    return this.paths.isEmpty();
  }

  @Override
  public List getPaths() {
    // One node per stored path in input order, so a path given twice appears twice.
    return this.paths
        .stream()
        .map(p -> this.nodeCache.getNode(p))
        .collect(Collectors.collectingAndThen(Collectors.toList(), Collections::unmodifiableList));
  }

  @Override
  public List getSorted(Comparator<? super FolderNode> comparator) {
    // Every node goes through the comparator, with no fixed leading entry.
    return this.paths
        .stream()
        .map(p -> this.nodeCache.getNode(p))
        .sorted(comparator)
        .collect(Collectors.collectingAndThen(Collectors.toList(), Collections::unmodifiableList));
  }

  @Override
  public int getCount() {
    // Counts stored paths without building nodes, so it equals the size of getPaths.
    return this.paths.size();
  }

  @Override
  public List getFolders() {
    // A read-only view over the stored list, so later changes to that list show through.
    return Collections.unmodifiableList(this.paths);
  }

  @Override
  public String toString() {
    return prefix + this.paths.toString() + "";
  }
}
