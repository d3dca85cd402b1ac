/*
 * Base lifecycle for watchers. Once a start call has gone through, repeated start calls are
 * ignored, and the same holds for stop. stop does nothing unless start ran first.
 */
package app.diagram.datafolder;

import org.eclipse.core.runtime.IStatus;

public abstract class FolderWatcher {

	private volatile boolean stopped;
	private volatile boolean started;

	public abstract IStatus getStatus();

	public abstract WatchSource getSource();

	public final void start() {
		if (started)
			return;
		started = true;
		this.onStart();
	}

	protected abstract void onStart();

	/**
	 * A stop before start leaves stopped false, so a later stop still runs onStop. Once started it
	 * cannot restart, because started stays true.
	 */
	public final void stop() {
		if (stopped || !started)
			return;

		stopped = true;
		onStop();
	}

	protected abstract void onStop();

}
