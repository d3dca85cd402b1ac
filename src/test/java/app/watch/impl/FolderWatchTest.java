/*
 * Tests folder watching from four angles. A listener on a collection must receive ADDED, CHANGED
 * and REMOVED events for diagrams and groups at any depth. Collections on the same folder must
 * share one cached watch entry. GatedRegistry must pass handlers to its source only between start
 * and stop, including one added from another thread during start. A folder that cannot be watched
 * must give an error status.
 */
package app.watch.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import app.diagram.datafolder.ChangeHandler;
import app.diagram.datafolder.DataFolderCollection;
import app.diagram.datafolder.DataFolders;
import app.diagram.datafolder.FolderListener;
import app.diagram.datafolder.WatchSource;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FolderWatchTest {
  @TempDir
  Path dir;

  /**
   * Holds every event polled by await across the test, kept for failure messages and for checks
   * made after the awaits.
   */
  private final List<String> seen = new ArrayList<>();

  private void await(BlockingQueue<String> changes, String expected) throws InterruptedException {
    // Each poll waits up to 10 seconds, so a slow watcher passes as long as events keep coming. A
    // 10-second silence without the expected event fails the test and lists everything seen so
    // far.
    for (String change; (change = changes.poll(10, TimeUnit.SECONDS)) != null; ) {
      this.seen.add(change);
      if (change.equals(expected)) {
        return;
      }
    }
    fail("no " + expected + " in " + this.seen);
  }

  @Test
  void aListenerSeesWhatIsAddedChangedAndRemovedAtAnyDepth() throws Exception {
    DataFolderCollection folders = DataFolders.createAt(this.dir, false).folders;
    BlockingQueue<String> changes = new LinkedBlockingQueue<>();
    // Events become strings such as ADDED g/h, relative to the watched folder. They are queued
    // because they arrive on another thread.
    folders.addListener(change -> changes.add(change.getKind() + " " + this.dir.relativize(change.getNode().getPath())));
    Files.createDirectories(this.dir.resolve("g/h"));
    // g is created along with g/h, and its ADDED event is checked at the end from seen rather than
    // awaited here.
    await(changes, "ADDED g/h");
    // A text file created and removed in between must give no event at all; this is checked at the
    // end.
    Files.writeString(this.dir.resolve("g/h/notes.txt"), "x");
    Files.delete(this.dir.resolve("g/h/notes.txt"));
    Files.writeString(this.dir.resolve("g/h/d"), "x");
    await(changes, "ADDED g/h/d");
    Files.writeString(this.dir.resolve("g/h/d"), "y", StandardOpenOption.APPEND);
    await(changes, "CHANGED g/h/d");
    Files.delete(this.dir.resolve("g/h/d"));
    await(changes, "REMOVED g/h/d");
    assertTrue(this.seen.contains("ADDED g"));
    assertFalse(this.seen.stream().anyMatch(change -> change.contains("notes.txt")), this.seen.toString());
  }

  @Test
  void collectionsOnOneFolderShareOneEntryThatLeavesTheCacheWhenBothHaveStopped() {
    DataFolderCollection first = DataFolders.createAt(this.dir, false).folders;
    DataFolderCollection second = DataFolders.createAt(this.dir, false).folders;
    // The cache map is keyed by folder path and read live, so the checks below see the entry leave
    // it.
    Map entries = EntryCache.getCache(AbstractDataFolder.ENTRY_CACHE);
    FolderListener listener = change -> { };
    first.addListener(listener);
    second.addListener(listener);
    // Both collections' first watchers have sources on the same path, which shows the single
    // shared entry.
    assertEquals(AbstractDataFolder.getWatchers((AbstractDataFolder) first).get(0).getSource().getPath(),
        AbstractDataFolder.getWatchers((AbstractDataFolder) second).get(0).getSource().getPath());
    first.removeListener(listener);
    // The entry stays while the second collection still has a listener, and it leaves only once
    // both have removed theirs.
    assertTrue(entries.containsKey(this.dir));
    second.removeListener(listener);
    assertFalse(entries.containsKey(this.dir));
  }

  /**
   * This is a field rather than a local so the adder thread's lambda can refer to a registry
   * created after the thread.
   */
  private GatedRegistry gate;

  @Test
  void aHandlerReachesTheSourceOnlyWhileTheGateIsOpen() throws InterruptedException {
    List<ChangeHandler> reached = new ArrayList<>();
    // The three no-op handlers are told apart only by identity in the reached list.
    ChangeHandler first = (root, event, path) -> { };
    ChangeHandler second = (root, event, path) -> { };
    ChangeHandler late = (root, event, path) -> { };
    Thread adder = new Thread(() -> this.gate.addHandler(late));
    this.gate = new GatedRegistry(new WatchSource() {
      public Path getPath() {
        return null;
      }

      public void removeHandler(ChangeHandler handler) {
        reached.remove(handler);
      }

      public void addHandler(ChangeHandler handler) {
        reached.add(handler);
        // Only the first handler the source receives starts the adder, so late is added while
        // start is still passing handlers on.
        if (adder.getState() == Thread.State.NEW) {
          // another thread adds a handler while the gate starts
          adder.start();
          try {
            // The wait is bounded so start cannot hang if the registry makes the adder wait until
            // start returns; the test joins the adder fully afterwards.
            adder.join(500);
          } catch (InterruptedException e) {
            fail(e);
          }
        }
      }

      public boolean contains(Path path) {
        return false;
      }
    });
    this.gate.addHandler(first);
    // Before start, a handler is only held by the registry and never reaches the source.
    assertEquals(List.of(), reached);
    this.gate.start();
    adder.join();
    this.gate.addHandler(second);
    // late must come after first, since it was added during start, and second goes straight
    // through once the gate is open.
    assertEquals(List.of(first, late, second), reached);
    this.gate.stop();
    // stop removes every handler from the source.
    assertEquals(List.of(), reached);
  }

  @Test
  void validateGivesAnErrorForAFolderThatCannotBeWatched() throws IOException {
    assertTrue(DataFolders.createAt(this.dir, false).status.isOK());
    IStatus status = DataFolders.createAt(this.dir.resolve("missing"), false).status;
    assertEquals(IStatus.ERROR, status.getSeverity());
    // The error status holds a single child status.
    assertEquals(1, status.getChildren().length);
  }
}
