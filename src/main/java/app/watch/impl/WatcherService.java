/*
 * Watches one folder tree with a java.nio WatchService. register makes the folder absolute,
 * creates the service and registers the folder and every sub-folder. start runs a daemon thread
 * that takes keys and hands each create, modify or delete event to the handlers, and stop closes
 * the service, which ends that thread. Sub-folders created later are registered as they appear.
 * register must come before start or stop, since both use the service it creates.
 */
package app.watch.impl;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_DELETE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;
import static java.nio.file.StandardWatchEventKinds.OVERFLOW;

import app.diagram.datafolder.ChangeHandler;
import app.diagram.datafolder.DataFolderPlugin;
import app.diagram.datafolder.DiagramLibraryMessages;
import app.diagram.datafolder.FolderEvent;
import app.diagram.datafolder.WatchSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * The watch of one folder and its sub-folders, also those created later. Once started, it hands
 * each event to its handlers.
 */
public class WatcherService implements WatchSource {
  private static final Logger LOGGER = Logger.getLogger(WatcherService.class.getName());
  private final List<ChangeHandler> handlers = new CopyOnWriteArrayList<>();
  private Path folder;
  private WatchService service;

  /**
   * Watches the folder and its sub-folders; fails when the folder can't be watched.
   */
  public IStatus register(Path path) throws IOException {
    // Absolute, so contains and resolved event paths compare like with like.
    this.folder = path.toAbsolutePath();
    this.service = this.folder.getFileSystem().newWatchService();
    try {
      registerTree(this.folder, false);
    } catch (IOException e) {
      // The new service is closed before rethrowing, so a failed registration leaves no service
      // open.
      this.service.close();
      throw e;
    }
    return Status.OK_STATUS;
  }

  void start() {
    // Daemon, so the watch thread never keeps the JVM alive.
    Thread thread = new Thread(this::processEvents, DataFolderPlugin.getPluginId());
    thread.setDaemon(true);
    thread.start();
  }

  void stop() {
    try {
      // Closing makes the blocked take in the event thread throw ClosedWatchServiceException,
      // which ends its loop.
      this.service.close();
    } catch (IOException e) {
      logFailure(e);
    }
  }

  @Override
  public Path getPath() {
    return this.folder;
  }

  @Override
  public void addHandler(ChangeHandler handler) {
    this.handlers.add(handler);
  }

  @Override
  public void removeHandler(ChangeHandler handler) {
    this.handlers.remove(handler);
  }

  @Override
  public boolean contains(Path path) {
    return path.toAbsolutePath().startsWith(this.folder);
  }

  private void processEvents() {
    try {
      while (true) {
        // take blocks until some registered folder has events.
        WatchKey key = this.service.take();
        for (WatchEvent<?> event : key.pollEvents()) {
          // OVERFLOW means events were lost and carries no path, so it is skipped.
          if (event.kind() != OVERFLOW) {
            // An event's context is relative to the folder whose key fired; for sub and x.diagram
            // this gives folder/sub/x.diagram.
            Path path = ((Path) key.watchable()).resolve((Path) event.context());
            try {
              // The standard kind names are the same as the FolderEvent constant names, so valueOf
              // maps them directly.
              dispatch(FolderEvent.valueOf(event.kind().name()), path);
              if (event.kind() == ENTRY_CREATE && Files.isDirectory(path)) {
                // A new folder is registered with its whole tree, reporting what it already holds,
                // so entries made before registration are not missed.
                registerTree(path, true);
              }
            } catch (IOException | RuntimeException e) {
              // A failing event is logged and the loop goes on with the next one.
              logFailure(e);
            }
          }
        }
        // reset puts the key back in service; without it this folder reports no further events.
        key.reset();
      }
    } catch (ClosedWatchServiceException | InterruptedException e) {
      // stopped
    }
  }

  /**
   * Watches the folder and every folder below it; with report, hands on what it finds below the
   * folder as created, since it may have come before the folder was watched.
   */
  private void registerTree(Path start, boolean report) throws IOException {
    try (Stream<Path> tree = Files.walk(start)) {
      for (Path path : (Iterable<Path>) tree::iterator) {
        if (Files.isDirectory(path)) {
          // Only folders can be registered; files are still walked so they can be reported.
          path.register(this.service, ENTRY_CREATE, ENTRY_MODIFY, ENTRY_DELETE);
        }
        // The start folder is not reported, since the caller already dispatched its own create
        // event.
        if (report && !path.equals(start)) {
          dispatch(FolderEvent.ENTRY_CREATE, path);
        }
      }
    } catch (UncheckedIOException e) {
      // Errors met during the walk arrive wrapped; unwrapping lets register close the service on
      // them.
      throw e.getCause();
    }
  }

  private void dispatch(FolderEvent event, Path path) {
    for (ChangeHandler handler : this.handlers) {
      // Each handler gets the watched root folder as well as the changed path.
      handler.handle(this.folder, event, path);
    }
  }

  private void logFailure(Exception e) {
    LOGGER.log(Level.SEVERE,
        MessageFormat.format(DiagramLibraryMessages.FolderWatcherFactory_processingEventsErrorMessage, this.folder), e);
  }
}
