/*
 * Hands out folder watchers that share one underlying registration per folder path. The first
 * request for a path registers it with the manager's watcher service and stores the outcome in a
 * reference-counted entry; later requests for the same path reuse that entry. Each returned
 * watcher wraps this factory and the shared entry, and the caller's handler is attached through
 * the watcher's source. The package-level getCache accessor exposes the same map to other classes
 * in the package.
 */
package app.watch.impl;

import app.diagram.datafolder.ChangeHandler;
import app.diagram.datafolder.DataFolderManager;
import app.diagram.datafolder.DataFolderPlugin;
import app.diagram.datafolder.FolderWatcher;
import app.diagram.datafolder.WatcherFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class EntryCache implements WatcherFactory {
  /**
   * Keyed by folder path; every access in this class happens under a lock on this map.
   */
  private final Map<Path, RefCountedEntry> cache = new HashMap<>();
  private static final String errorMessage;

  static {
    char[] chars = "".toCharArray();
    int index = 0;
    // XOR-decodes the text with a key that cycles every seven characters
    while (index < chars.length) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 21;
          break;
        case 1:
          mask = 101;
          break;
        case 2:
          mask = 45;
          break;
        case 3:
          mask = 21;
          break;
        case 4:
          mask = 49;
          break;
        case 5:
          mask = 90;
          break;
        default:
          mask = 21;
          break;
      }
      chars[index] = (char) (chars[index] ^ (105 ^ mask));
      index++;
    }
    errorMessage = new String(chars).intern();
  }

  @Override
  public FolderWatcher newWatcher(Path folder, ChangeHandler handler) throws CoreException {
    // Reusing the shared entry means several watchers on one folder share a registration while
    // each keeps its own handler.
    RefCountedEntry entry = getOrCreateEntry(folder);
    FolderWatcher registration = new CachedFolderWatcher(this, entry);
    registration.getSource().addHandler(handler);
    return registration;
  }

  private RefCountedEntry getOrCreateEntry(Path key) throws CoreException {
    RefCountedEntry entry;
    // Lookup and insert run under one lock so two threads asking for the same new path cannot both
    // register it; registration itself also runs inside the lock, so a slow register call holds up
    // other lookups.
    synchronized (this.cache) {
      entry = this.cache.get(key);
      if (entry == null) {
        entry = new RefCountedEntry(loadWatch(key));
        this.cache.put(key, entry);
      }
    }
    return entry;
  }

  private FolderWatch loadWatch(Path path) throws CoreException {
    WatcherService source = DataFolderManager.getInstance().getWatcherService();
    IStatus status;
    try {
      // An I/O failure becomes an ERROR CoreException with the path formatted into the message and
      // the original exception as cause; because it propagates before the put, nothing is cached
      // for that path.
      status = source.register(path);
    } catch (IOException e) {
      String msg = MessageFormat.format(errorMessage, path.toString());
      throw new CoreException(new Status(IStatus.ERROR, DataFolderPlugin.getPluginId(), msg, e));
    }
    return new FolderWatch(new SourceStatus(source, status));
  }

  static Map<Path, RefCountedEntry> getCache(EntryCache factory) {
    return factory.cache;
  }
}
