package app.datafolder.ui;

/**
 * A task without arguments and result.
 */
public interface FolderTask {
    /**
     * Execute the task.
     */
    void execute();
}
