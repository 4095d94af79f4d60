package com.zalranor.backup;

import com.zalranor.chamada.BackupActivity;

/**
 * Kept by BackupActivity; the Drive work is done by DriveBackupBackground and
 * DriveRestaureBackground.
 */
public class RemoteBackup {

    private BackupActivity activity;

    public RemoteBackup(BackupActivity activity) {
        this.activity = activity;
    }
}
