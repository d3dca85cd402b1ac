/*
 * Turns a list of data folder paths into a watched collection. validate makes one watcher per
 * folder through the shared entry cache; the first listener starts the watchers, and removing the
 * last listener stops and drops them. Changes reach listeners through fireChange. contains and
 * find answer only for paths under a listed folder, and nodes come from a per-collection cache
 * that refresh empties.
 */
package app.watch.impl;

import app.diagram.datafolder.DataFolderCollection;
import app.diagram.datafolder.DataFolderPlugin;
import app.diagram.datafolder.FolderChange;
import app.diagram.datafolder.FolderListener;
import app.diagram.datafolder.FolderNode;
import app.diagram.datafolder.FolderWatcher;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;

/**
 * A collection over data folders. Each folder is watched through one shared {@link EntryCache}
 * while the collection has listeners.
 */
public abstract class AbstractDataFolder implements DataFolderCollection {
  private static final Logger LOGGER = Logger.getLogger(AbstractDataFolder.class.getName());
  /**
   * Static, so every collection shares one cache of folder watches.
   */
  static final EntryCache ENTRY_CACHE = new EntryCache();
  protected final List<Path> paths;
  final NodeCache nodeCache = new NodeCache();
  private final List<FolderWatcher> watchers = new CopyOnWriteArrayList<>();
  /**
   * Copy-on-write lists let fireChange iterate while listeners or watchers are added or removed.
   */
  private final List<FolderListener> listeners = new CopyOnWriteArrayList<>();

  protected AbstractDataFolder(List<Path> paths) {
    this.paths = paths;
  }

  static List<FolderWatcher> getWatchers(AbstractDataFolder owner) {
    return owner.watchers;
  }

  /**
   * Watches each folder; OK, or an error status for each folder that can't be watched.
   */
  @Override
  public IStatus validate(boolean logFailed) {
    List<IStatus> failed = new ArrayList<>();
    for (Path path : this.paths) {
      try {
        // A folder that can't be watched throws CoreException; its status is kept and the loop
        // goes on, so one bad folder does not stop the rest.
        this.watchers.add(ENTRY_CACHE.newWatcher(path, new WatchEventHandler(this)));
      } catch (CoreException e) {
        failed.add(e.getStatus());
        if (logFailed) {
          LOGGER.log(Level.WARNING, path.toString(), e);
        }
      }
    }
    if (failed.isEmpty()) {
      return Status.OK_STATUS;
    }
    // Several failures become one MultiStatus whose message is the first failure's; two
    // unwatchable folders give two children and the first one's text.
    return new MultiStatus(DataFolderPlugin.getPluginId(), 0, failed.toArray(new IStatus[0]),
        failed.get(0).getMessage(), null);
  }

  @Override
  public synchronized void addListener(FolderListener listener) {
    this.listeners.add(listener);
    // Only the first listener starts the watchers; later listeners share them.
    if (this.listeners.size() == 1) {
      if (this.watchers.isEmpty()) {
        // Watchers are built here when validate has not run; failures are neither logged nor
        // returned, so an unwatchable folder just gets no watcher.
        validate(false);
      }
      this.watchers.forEach(FolderWatcher::start);
    }
  }

  @Override
  public synchronized void removeListener(FolderListener listener) {
    // Only removing the last registered listener stops the watchers; clearing them makes the next
    // first listener build new ones.
    if (this.listeners.remove(listener) && this.listeners.isEmpty()) {
      this.watchers.forEach(FolderWatcher::stop);
      this.watchers.clear();
    }
  }

  void fireChange(FolderChange change) {
    this.listeners.forEach(listener -> listener.onChange(change));
  }

  @Override
  public boolean contains(Path rootPath) {
    Path path = rootPath.toAbsolutePath();
    // Both sides are made absolute, and startsWith compares whole name elements, so /data/a2 is
    // not inside /data/a.
    return this.paths.stream().anyMatch(folder -> path.startsWith(folder.toAbsolutePath()));
  }

  @Override
  public FolderNode find(Path path) {
    // A path outside every folder, or missing on disk, gives null instead of a node.
    return contains(path) && Files.exists(path) ? this.nodeCache.getNode(path) : null;
  }

  @Override
  public void refresh() {
    // Only forgets nodes; watchers and listeners keep running.
    this.nodeCache.clear();
  }
}
