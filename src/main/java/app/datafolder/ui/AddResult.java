package app.datafolder.ui;

/**
 * The answer of a confirm method: OK when the user did not cancel, CANCEL otherwise.
 */
public enum AddResult {
    /**
     * A No answer still gives OK; only Cancel gives CANCEL.
     */
    OK, CANCEL
}
