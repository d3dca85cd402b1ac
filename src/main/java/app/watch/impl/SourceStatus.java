/*
 * Pairs a watcher service with the status its register call returned, so both are handed together
 * into a folder watch.
 */
package app.watch.impl;

import org.eclipse.core.runtime.IStatus;

class SourceStatus {
  private final WatcherService source;
  private final IStatus status;

  SourceStatus(WatcherService source, IStatus status) {
    this.source = source;
    this.status = status;
  }

  public WatcherService getSource() {
    return this.source;
  }

  public IStatus getStatus() {
    return this.status;
  }
}
