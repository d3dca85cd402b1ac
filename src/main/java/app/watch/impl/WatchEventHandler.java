/*
 * Turns raw file-system events for an owning data folder into change notifications on that folder.
 * handle sends each event kind to one of three steps: create and modify act only on directories or
 * supported diagram files, while delete is judged by file extension alone. Every step first checks
 * that the path lies under one of the owner's watchers. Each resulting FolderChange carries the
 * node taken from, or removed from, the owner's node cache.
 */
package app.watch.impl;

import app.diagram.datafolder.ChangeHandler;
import app.diagram.datafolder.ChangeKind;
import app.diagram.datafolder.ClosableNode;
import app.diagram.datafolder.FolderEvent;
import app.diagram.datafolder.FolderFilter;
import app.diagram.datafolder.FolderNode;
import app.diagram.datafolder.FolderChange;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FilenameUtils;

import app.diagram.util.DiagramFiles;

public class WatchEventHandler implements ChangeHandler {
  final AbstractDataFolder owner;
  public static final String requiredExtension;

  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // XOR-decodes the text with a key that cycles every seven characters
    while (index < chars.length) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 123;
          break;
        case 1:
          mask = 69;
          break;
        case 2:
          mask = 115;
          break;
        case 3:
          mask = 31;
          break;
        case 4:
          mask = 64;
          break;
        case 5:
          mask = 15;
          break;
        default:
          mask = 111;
          break;
      }
      chars[index] = (char) (chars[index] ^ (60 ^ mask));
      index++;
    }
    requiredExtension = new String(chars).intern();
  }

  protected WatchEventHandler(AbstractDataFolder node) {
    this.owner = node;
  }

  @Override
  public void handle(Path root, FolderEvent event, Path path) {
    // Separate checks rather than else-if; an event matches at most one branch, and other kinds
    // are ignored.
    if (FolderEvent.ENTRY_CREATE == event) {
      handleCreate(root, path);
    }
    if (FolderEvent.ENTRY_MODIFY == event) {
      handleModify(root, path);
    }
    if (FolderEvent.ENTRY_DELETE == event) {
      handleDelete(root, path);
    }
  }

  private void handleCreate(Path source, Path path) {
    if (isWatchedPath(path)) {
      FolderNode node = this.owner.nodeCache.getNode(path);
      this.owner.fireChange(new FolderChange(this.owner, ChangeKind.ADDED, node));
    }
  }

  private void handleModify(Path source, Path path) {
    if (isWatchedPath(path)) {
      FolderNode node = this.owner.nodeCache.getNode(path);
      // Diagram nodes are closed before the change is fired; the cast requires any node accepting
      // the DIAGRAM filter to be a ClosableNode.
      if (node.accepts(FolderFilter.DIAGRAM)) {
        ((ClosableNode) node).close();
      }
      this.owner.fireChange(new FolderChange(this.owner, ChangeKind.CHANGED, node));
    }
  }

  private void handleDelete(Path source, Path path) {
    // A deleted path no longer exists on disk, so a directory check would fail; this test relies
    // on the name only, and the node removed from the cache is the one reported.
    if (hasRequiredExtension(path)) {
      FolderNode node = this.owner.nodeCache.removeNode(path);
      this.owner.fireChange(new FolderChange(this.owner, ChangeKind.REMOVED, node));
    }
  }

  private boolean isWatchedPath(Path path) {
    if (!isInWatchedRoot(path)) {
      return false;
    }
    if (Files.isDirectory(path)) {
      return true;
    } else if (DiagramFiles.isSupportedFile(path)) {
      return true;
    } else {
      return false;
    }
  }

  private boolean hasRequiredExtension(Path path) {
    if (!isInWatchedRoot(path)) {
      return false;
    }
    // A name without an extension, such as a folder called data, is accepted, as is the required
    // extension in any letter case; for report.txt the extension is txt and passes only if it
    // equals the required one.
    String extension = FilenameUtils.getExtension(path.toFile().getName());
    if (extension.isEmpty()) {
      return true;
    } else if (requiredExtension.equalsIgnoreCase(extension)) {
      return true;
    } else {
      return false;
    }
  }

  private boolean isInWatchedRoot(Path path) {
    // True when any of the owner's watchers has a source containing the path; with no watchers it
    // is always false and every event is dropped.
    return AbstractDataFolder
        .getWatchers(this.owner)
        .stream()
        .anyMatch(watcher -> watcher.getSource().contains(path));
  }
}
