package app.diagram.ui.util;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.eclipse.swt.widgets.Display;

/**
 * Runs code on the display's thread and hands back its value.
 */
public class UiThreadRunner {

	public static <T> T call(Supplier<T> task) {
		AtomicReference<T> result = new AtomicReference<>();
		// syncExec blocks until the task has run, so the value is set before it is read. On the
		// display thread itself the task runs at once.
		Display.getDefault().syncExec(() -> result.set(task.get()));
		return result.get();
	}
}
