/*
 * Copies the app database to and from a folder named after the app under external storage, through
 * DatabaseHelper's backup and importDB. After a restore attempt it resets the BackupActivity's
 * progress layout and import button. Both operations do nothing further on disk when
 * Permissions.verifyStoragePermissions returns false.
 */
package com.zalranor.backup;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.zalranor.banco.DatabaseHelper;
import com.zalranor.chamada.BackupActivity;
import com.zalranor.chamada.R;
import com.zalranor.funcs.Permissions;

import java.io.File;

public class LocalBackup {

    private BackupActivity activity;

    public LocalBackup(BackupActivity activity) {
        this.activity = activity;
    }

    public void performBackup(DatabaseHelper db, final String outFileName) {
        boolean success = false;
        if (Permissions.verifyStoragePermissions(activity)) {
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.app_name));
            // success ends true only when the folder already existed or mkdirs created it;
            // otherwise no backup is attempted.
            success = dir.exists();
            if (!success)
                success = dir.mkdirs();
            if (success)
                db.backup(outFileName + "AppChamada.db");
            else
                Toast.makeText(activity, "Não foi possível criar o diretorio", Toast.LENGTH_SHORT).show();
        }
    }

    public void performRestore(DatabaseHelper db) {
        // restore from sdcard database to application database
        if (Permissions.verifyStoragePermissions(activity)) {

            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + activity.getResources().getString(R.string.app_name));
            // A folder that cannot be listed is reported like a missing one; an empty folder
            // produces a dialog with no entries.
            File[] listFile = dir.listFiles();
            if (dir.exists() && listFile != null) {

                final ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.select_dialog_item);

                // Names are added in listFile order, so the dialog's item index at the import call
                // picks the same File.
                for (File file : listFile) {
                    adapter.add(file.getName());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Restore:");
                builder.setNegativeButton("cancel", (dialog, which) -> dialog.dismiss());
                builder.setAdapter(adapter, (dialog, item) -> {
                    try {
                        db.importDB(listFile[item].getPath());
                        activity.lytProgressRestaurar.setVisibility(View.GONE);
                        activity.importar.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        // Any import exception only shows a toast; the views are reset the same
                        // way as on success.
                        Toast.makeText(activity.getApplicationContext(), "Unable to restore. Retry", Toast.LENGTH_SHORT).show();
                        activity.lytProgressRestaurar.setVisibility(View.GONE);
                        activity.importar.setVisibility(View.VISIBLE);
                    }
                });

                builder.show();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.msgErroRestaurarBackup), Toast.LENGTH_SHORT).show();
            }
            // builder.show() returns without waiting for a choice, so the progress layout is
            // hidden while the dialog is still open.
            activity.lytProgressRestaurar.setVisibility(View.GONE);
            activity.importar.setVisibility(View.VISIBLE);
        } else {
            activity.lytProgressRestaurar.setVisibility(View.GONE);
            activity.importar.setVisibility(View.VISIBLE);
        }
    }
}
