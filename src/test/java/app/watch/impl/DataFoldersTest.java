/*
 * Tests how data folders are opened from the datafolders system property, from a path and from an
 * existing folder node. It also checks how the resulting collections count, list, filter, find and
 * refresh their nodes. Each test starts from the same small tree built in makeTree, so the
 * expected counts follow from it: two sub-folders, three diagram files and one text file that no
 * filter is expected to pick up.
 */
package app.watch.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.diagram.datafolder.ClosableNode;
import app.diagram.datafolder.DataFolderIndex;
import app.diagram.datafolder.DataFolderSet;
import app.diagram.datafolder.DataFolders;
import app.diagram.datafolder.FolderFilter;
import app.diagram.datafolder.FolderNode;
import app.diagram.datafolder.LocalDataFolder;
import app.diagram.datafolder.OpenResult;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataFoldersTest {
  /**
   * This filter array is passed to countMatching and filter so that only diagram nodes count.
   */
  private static final FolderFilter[] DIAGRAMS = {FolderFilter.DIAGRAM};

  @TempDir
  Path dir;

  /** dir: diagram d1, notes.txt, folder g1 with diagram d2 and folder g2 with diagram d3. */
  @BeforeEach
  void makeTree() throws IOException {
    Files.createDirectories(dir.resolve("g1/g2"));
    for (String file : new String[] {"d1", "notes.txt", "g1/d2", "g1/g2/d3"}) {
      // Each file holds its own relative name, so reading d1 gives back the line d1.
      Files.writeString(dir.resolve(file), file);
    }
  }

  /**
   * Reduces a node list to a set of paths so comparisons ignore order; every element must be a
   * FolderNode or the cast fails.
   */
  private static Set<Path> paths(List<?> nodes) {
    return nodes.stream().map(node -> ((FolderNode) node).getPath()).collect(Collectors.toSet());
  }

  @Test
  void createDefaultOpensTheConfiguredFolders() {
    Path other = dir.resolve("g1/g2");
    // The property lists folders separated by the platform's path separator, and the test expects
    // them back in this order.
    System.setProperty("datafolders", dir + File.pathSeparator + other);
    OpenResult result = DataFolders.createDefault(false);
    // The property is cleared at once, before any assertion can fail, so later tests do not see
    // it.
    System.clearProperty("datafolders");
    DataFolderIndex folders = (DataFolderIndex) result.folders;
    assertTrue(result.status.isOK());
    assertEquals(List.of(dir, other), folders.getFolders());
    assertEquals(2, folders.getCount());
    assertFalse(folders.isEmpty());
    assertEquals(Set.of(dir, other), paths(folders.getPaths()));
    // The g2 node is expected first by name, which holds only while the temporary folder's name
    // sorts after g2.
    assertEquals(other, ((FolderNode) folders.getSorted(Comparator.comparing(FolderNode::getName)).get(0)).getPath());
    // find reaches a file one level below a configured folder, not just that folder's direct
    // entries.
    assertEquals(dir.resolve("g1/d2"), folders.find(dir.resolve("g1/d2")).getPath());
  }

  @Test
  void createAtOpensTheFolderAndAllItsSubFoldersWithTheirItems() throws IOException {
    LocalDataFolder folder = (LocalDataFolder) DataFolders.createAt(dir, false).folders;
    // The count is of folders, not files: dir, g1 and g2 give 3.
    assertEquals(3, folder.getCount());
    assertEquals(Set.of(dir, dir.resolve("g1"), dir.resolve("g1/g2")), paths(folder.getPaths()));
    // The first path node is expected to be the top folder itself.
    DataFolderSet top = (DataFolderSet) folder.getPaths().get(0);
    // Items are direct children only: notes.txt is left out, and d2 belongs to g1.
    assertEquals(Set.of(dir.resolve("d1"), dir.resolve("g1")), paths(top.getItems()));
    assertEquals(2, top.count());
    assertEquals(1, top.countMatching(DIAGRAMS));
    ClosableNode diagram = (ClosableNode) top.filter(DIAGRAMS).get(0);
    // The reader opened by getReader is released by the close call below.
    assertEquals("d1", diagram.getReader().readLine());
    diagram.close();

    DataFolderSet g1 = (DataFolderSet) folder.find(dir.resolve("g1"));
    // Opening from the g1 node covers g1 and g2, hence 2.
    assertEquals(2, ((LocalDataFolder) DataFolders.createFrom(g1, false).folders).getCount());
  }

  @Test
  void theScannerCollectsWhatEachFilterAcceptsAtAnyDepth() {
    assertEquals(Set.of(dir.resolve("g1"), dir.resolve("g1/g2")),
        Set.copyOf(FolderScanner.collectPaths(dir, List.of(FolderFilter.GROUP))));
    assertEquals(Set.of(dir.resolve("d1"), dir.resolve("g1/d2"), dir.resolve("g1/g2/d3")),
        Set.copyOf(FolderScanner.collectPaths(dir, List.of(FolderFilter.DIAGRAM))));
    // Five is the two groups plus the three diagrams, so even with every filter notes.txt is not
    // collected.
    assertEquals(5, FolderScanner.collectPaths(dir, List.of(FolderFilter.values())).size());
  }

  @Test
  void containsAndFindAnswerOnlyForWhatLiesInTheFolders() {
    LocalDataFolder folder = (LocalDataFolder) DataFolders.createAt(dir.resolve("g1"), false).folders;
    assertTrue(folder.contains(dir.resolve("g1/g2/d3")));
    assertFalse(folder.contains(dir.resolve("d1")));
    // A path outside the folder and a missing path inside it both give null rather than a node.
    assertNull(folder.find(dir.resolve("d1")));
    assertNull(folder.find(dir.resolve("g1/missing")));
    assertTrue(folder.find(dir.resolve("g1/g2")).accepts(FolderFilter.GROUP));
  }

  @Test
  void refreshSeesAChangeOnDisk() throws IOException {
    LocalDataFolder folder = (LocalDataFolder) DataFolders.createAt(dir, false).folders;
    assertTrue(folder.find(dir.resolve("d1")).accepts(FolderFilter.DIAGRAM));
    Files.delete(dir.resolve("d1"));
    // d1 turns from a file into a folder of the same name, and refresh must rescan so that the
    // node now counts as a group.
    Files.createDirectory(dir.resolve("d1"));
    folder.refresh();
    assertTrue(folder.find(dir.resolve("d1")).accepts(FolderFilter.GROUP));
  }
}
