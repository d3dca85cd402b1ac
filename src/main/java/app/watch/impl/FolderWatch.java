/*
 * Gives the watch source and status held by a SourceStatus and passes start and stop straight to
 * that source, keeping no state of its own.
 */
package app.watch.impl;

import app.diagram.datafolder.WatchSource;

import org.eclipse.core.runtime.IStatus;

class FolderWatch {
  private final SourceStatus sourceStatus;

  FolderWatch(SourceStatus sourceStatus) {
    this.sourceStatus = sourceStatus;
  }

  WatchSource getWatchSource() {
    return this.sourceStatus.getSource();
  }

  IStatus getStatus() {
    return this.sourceStatus.getStatus();
  }

  void start() {
    this.sourceStatus.getSource().start();
  }

  void stop() {
    this.sourceStatus.getSource().stop();
  }
}
