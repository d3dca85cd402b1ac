/*
 * Shares one folder watch among several users by counting acquisitions. The watch starts when the
 * count goes from zero to one and stops when it falls back to zero. release returns true only on
 * the call that stopped the watch.
 */
package app.watch.impl;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.core.runtime.IStatus;

class RefCountedEntry {
  private final AtomicInteger refCount = new AtomicInteger();
  private final FolderWatch target;

  RefCountedEntry(FolderWatch target) {
    this.target = target;
  }

  GatedRegistry createListenerSet() {
    return new GatedRegistry(this.target.getWatchSource());
  }

  IStatus getStatus() {
    return this.target.getStatus();
  }

  void acquire() {
    int currentRefCount = this.refCount.incrementAndGet();
    if (currentRefCount == 1) {
      this.target.start();
    }
  }

  boolean release() {
    int currentRefCount = this.refCount.decrementAndGet();
    // The count must not drop below zero; an unmatched release is caught here only when assertions
    // are enabled.
    assert currentRefCount >= 0;
    if (currentRefCount == 0) {
      this.target.stop();
    }
    return currentRefCount == 0;
  }
}
