package com.zalranor.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalranor.funcs.SharedPrefManager;
import com.zalranor.funcs.Variaveis;

/**
 * Runs the automatic backup when the alarm set by Funcs.agendarAlarme goes off, while the
 * automatic backup is switched on.
 */
public class AlarmeBackupReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The alarm may still fire after the switch is turned off. Only a stored "1" runs the
        // backup; "0", or "" when nothing was ever stored, does nothing.
        if (SharedPrefManager.getInstance(context).pegarCampo(Variaveis.AUTO_BACKUP).equals("1")) {
            new DriveBackupBackground(context).silentLogin(false);
        }
    }
}
