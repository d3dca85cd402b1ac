package app.datafolder.ui;

/**
 * Whether a folder may be a data folder, and why not.
 */
public enum Status {
    /**
     * VALID is the only value that lets a folder in. Each other value names the check that failed
     * first.
     */
    VALID, INVALID_DRIVE_ROOT, INVALID_IS_BACKUP_FOLDER, INVALID_PROTECTED_LOCATION_ON_MAC, INVALID_TOO_MANY_FILES_FOLDERS
}
