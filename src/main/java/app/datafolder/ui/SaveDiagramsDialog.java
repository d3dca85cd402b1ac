package app.datafolder.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks whether the folder of the diagrams being saved becomes a data folder.
 */
public class SaveDiagramsDialog extends MessageDialog {

    /**
     * The other arguments go to MessageDialog unchanged, and open() returns the index of the
     * button pressed in dialogButtonLabels.
     */
    public SaveDiagramsDialog(DataFolderListProcessor processor, Shell parentShell, String dialogTitle,
            Image dialogTitleImage, String dialogMessage, int dialogImageType, int defaultIndex,
            String[] dialogButtonLabels) {
        super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, defaultIndex,
            dialogButtonLabels);
    }
}
