/*
 * Wraps a watch source and keeps its own handler list, forwarding handlers to the wrapped source
 * only while started. Handlers added while stopped are remembered and pushed to the delegate when
 * start runs; stop detaches them from the delegate and also forgets them. All list and flag
 * changes happen under the lock on the started flag.
 */
package app.watch.impl;

import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.diagram.datafolder.ChangeHandler;
import app.diagram.datafolder.WatchSource;

class GatedRegistry implements WatchSource {
  private final WatchSource delegate;
  private final List<ChangeHandler> listeners = new LinkedList<>();
  private final AtomicBoolean started = new AtomicBoolean();

  public GatedRegistry(WatchSource registry) {
    this.delegate = registry;
  }

  @Override
  public void addHandler(ChangeHandler handler) {
    synchronized (this.started) {
      // Recorded even while stopped so a later start can attach it.
      this.listeners.add(handler);
      if (this.started.get()) {
        this.delegate.addHandler(handler);
      }
    }
  }

  @Override
  public void removeHandler(ChangeHandler handler) {
    synchronized (this.started) {
      this.listeners.remove(handler);
      if (this.started.get()) {
        this.delegate.removeHandler(handler);
      }
    }
  }

  @Override
  public Path getPath() {
    return this.delegate.getPath();
  }

  @Override
  public boolean contains(Path path) {
    return this.delegate.contains(path);
  }

  void stop() {
    synchronized (this.started) {
      // Only the first stop after a start acts; the list is then cleared, so a later start
      // attaches nothing until new handlers are added.
      if (this.started.getAndSet(false)) {
        for (ChangeHandler listener : this.listeners) {
          this.delegate.removeHandler(listener);
        }
        this.listeners.clear();
      }
    }
  }

  void start() {
    synchronized (this.started) {
      // Repeated start calls do nothing until a stop, so each handler reaches the delegate once
      // per started period.
      if (!this.started.getAndSet(true)) {
        for (ChangeHandler listener : this.listeners) {
          this.delegate.addHandler(listener);
        }
      }
    }
  }
}
