package app.watch.impl;

import app.diagram.datafolder.FolderWatcher;
import app.diagram.datafolder.WatchSource;

import java.nio.file.Path;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;

/**
 * A watcher on a shared entry of an {@link EntryCache}: its handlers reach the entry's watch only
 * while it runs, and the last watcher to stop ends the watch and drops the entry.
 */
class CachedFolderWatcher extends FolderWatcher {
  private final EntryCache cache;
  private final RefCountedEntry entry;
  private final GatedRegistry registry;

  CachedFolderWatcher(EntryCache cache, RefCountedEntry entry) {
    this.cache = cache;
    this.entry = entry;
    this.registry = entry.createListenerSet();
  }

  @Override
  public IStatus getStatus() {
    return this.entry.getStatus();
  }

  @Override
  public WatchSource getSource() {
    return this.registry;
  }

  @Override
  protected void onStart() {
    // The entry is acquired before the registry starts, so it is counted while handlers can reach
    // its watch.
    this.entry.acquire();
    this.registry.start();
  }

  @Override
  protected void onStop() {
    // Handlers are cut off before the release, so no event reaches this watcher after its entry
    // may have been dropped.
    this.registry.stop();
    if (this.entry.release()) {
      // release returns true for the last user; the entry is then removed by value under the map's
      // lock.
      Map<Path, RefCountedEntry> entries = EntryCache.getCache(this.cache);
      synchronized (entries) {
        entries.values().remove(this.entry);
      }
    }
  }
}
