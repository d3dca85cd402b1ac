package app.datafolder.ui;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks whether the folder of a diagram saved under a new name becomes a data folder.
 */
public class SaveDiagramAsDialog extends SaveDiagramsDialog {

    /**
     * All arguments go unchanged to SaveDiagramsDialog. The button with index defaultIndex gets
     * the focus.
     */
    public SaveDiagramAsDialog(DataFolderListProcessor processor, Shell parentShell, String dialogTitle,
            Image dialogTitleImage, String dialogMessage, int dialogImageType, int defaultIndex,
            String[] dialogButtonLabels) {
        super(processor, parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, defaultIndex,
            dialogButtonLabels);
    }
}
