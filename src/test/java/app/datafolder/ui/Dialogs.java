/*
 * Plays the user for JFace dialogs. answer schedules a display timer that runs while a dialog's
 * own event loop is running. Each time it finds the visible dialog shell, records every label,
 * table row and button text in it, and presses the button with the next expected label. The
 * pending runnable sits in a static field so a later call can cancel it. controls walks a widget
 * tree and is also used by tests to find widgets.
 */
package app.datafolder.ui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Answers the dialogs that a test opens, as a user would, by pressing their buttons.
 */
final class Dialogs {
    /**
     * Holds the runnable from the last answer call, so that a new call can cancel it before
     * starting its own.
     */
    private static Runnable pending;

    /**
     * Presses the button of each label in turn in the next dialogs that open, and returns the
     * texts of each dialog it answered: its labels, table rows and buttons, one a line.
     */
    static List<String> answer(String... labels) {
        Display display = Display.getDefault();
        if (pending != null) {
            // A negative delay cancels the earlier runnable, so two answer sessions never press
            // buttons at the same time.
            display.timerExec(-1, pending);
        }
        // The list is returned at once and filled in later on the display thread, so the caller
        // should read it only after the dialogs have closed.
        List<String> answered = new ArrayList<>();
        pending = new Runnable() {
            @Override
            public void run() {
                for (Shell shell : display.getShells()) {
                    // JFace windows store themselves as their shell's data, which tells dialog
                    // shells apart from other shells. Only the first visible dialog is handled on
                    // each tick.
                    if (shell.getData() instanceof Dialog && shell.isVisible()) {
                        answered.add(controls(shell).map(Dialogs::texts).flatMap(Stream::of)
                            .collect(Collectors.joining("\n")));
                        // answered.size() - 1 is this dialog's position, so the third dialog
                        // answered gets labels[2]. If no button carries that text, nothing is
                        // pressed, yet the dialog still counts and is recorded again on the next
                        // tick against the next label.
                        controls(shell).filter(c -> c instanceof Button && labels[answered.size() - 1].equals(((Button) c).getText()))
                            .findFirst().ifPresent(button -> button.notifyListeners(SWT.Selection, new Event()));
                        break;
                    }
                }
                // Polling repeats every 20 ms until one dialog has been answered per label; the
                // timer only fires while something runs the event loop.
                if (answered.size() < labels.length) {
                    display.timerExec(20, this);
                }
            }
        };
        display.timerExec(20, pending);
        return answered;
    }

    /**
     * The walk is depth-first, parent before children. For a shell with a composite holding a
     * label and a button, this yields shell, composite, label, button.
     */
    static Stream<Control> controls(Control control) {
        Stream<Control> children = control instanceof Composite ? Arrays.stream(((Composite) control).getChildren()) : Stream.empty();
        return Stream.concat(Stream.of(control), children.flatMap(Dialogs::controls));
    }

    /**
     * Only tables, labels and buttons contribute text. A table gives the text of each row, and all
     * other controls give nothing.
     */
    private static String[] texts(Control control) {
        if (control instanceof Table) {
            return Arrays.stream(((Table) control).getItems()).map(TableItem::getText).toArray(String[]::new);
        }
        if (control instanceof Label || control instanceof Button) {
            return new String[] { control instanceof Label ? ((Label) control).getText() : ((Button) control).getText() };
        }
        return new String[0];
    }
}
