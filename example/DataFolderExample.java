// The host's part, in one short example: this library is a plug-in part of a diagram editor that
// is not here. It edits the data folder list with the folders given to it, stores the list as the
// "datafolders" setting, opens the data folders and prints each change until the window closes.
import app.datafolder.ui.DataFolderListProcessor;
import app.datafolder.ui.FolderManager;
import app.diagram.datafolder.DataFolders;
import app.diagram.datafolder.FolderNode;
import app.diagram.datafolder.OpenResult;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DataFolderExample {

    public static void main(String[] args) {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("Data folders");
        shell.setSize(400, 200);
        shell.open();

        // The processor starts from the folders already in "datafolders", so the arguments are
        // added to that list and do not replace it.
        DataFolderListProcessor processor = new DataFolderListProcessor(FolderManager.instance().getPaths());
        for (String folder : args) {
            processor.addFolder(Paths.get(folder).toAbsolutePath());
        }
        System.out.println("Data folders: " + processor.getFolders());
        System.out.println("Validity: " + processor.getFolderValidity());
        // Joined with the same path separator that FolderManager.getPaths splits on, and stored
        // before the data folders are opened below.
        System.setProperty("datafolders",
            processor.getFolders().stream().map(Path::toString).collect(Collectors.joining(File.pathSeparator)));

        OpenResult result = DataFolders.createDefault(true);
        System.out.println("Status: " + result.status);
        for (Object node : result.folders.getPaths()) {
            System.out.println("Node: " + ((FolderNode) node).getPath());
        }
        result.folders.addListener(change -> System.out.println(change.getKind() + ": " + change.getNode().getPath()));

        // The event loop keeps main running, so changes go on being printed until the window is
        // closed.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
        display.dispose();
    }
}
