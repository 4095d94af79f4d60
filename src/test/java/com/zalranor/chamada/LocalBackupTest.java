/*
 * Checks local backup and restore. performBackup copies the database file into a folder named
 * after the app on external storage. performRestore lists that folder's files in a dialog, and
 * picking one puts the copy back in place of the live database. When the folder is absent, or a
 * plain file stands at its path, restore shows an error toast and no dialog.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListAdapter;

import com.zalranor.backup.LocalBackup;
import com.zalranor.banco.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalBackupTest {

    @Test
    public void copiaNaPastaDoAppERestauraPelaLista() throws Exception {
        // A set-up activity gives LocalBackup a context on which to show its dialog and toast.
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
        LocalBackup local = new LocalBackup(a);
        DatabaseHelper helper = new DatabaseHelper(a);
        Dados.grupo(a, "TURMA A");

        File pasta = new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name));
        // Given the folder path with a trailing separator, the copy lands at that folder plus
        // AppChamada.db, byte for byte the same as the appchamada database file.
        local.performBackup(helper, pasta.getPath() + File.separator);
        File copia = new File(pasta, "AppChamada.db");
        assertArrayEquals(Files.readAllBytes(a.getDatabasePath("appchamada").toPath()),
                Files.readAllBytes(copia.toPath()));

        // Added after the backup, so a working restore drops it and only TURMA A remains at the
        // end.
        Dados.grupo(a, "TURMA B");
        local.performRestore(helper);
        AlertDialog lista = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter itens = lista.getListView().getAdapter();
        assertEquals(1, itens.getCount());
        assertEquals("AppChamada.db", itens.getItem(0));
        // Picks the single listed backup; idling lets the restore finish before the groups are
        // read.
        shadowOf(lista).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("TURMA A"), Dados.grupos(a));
    }

    @Test
    public void semPastaDeBackupAvisa() throws Exception {
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class).setup().get();
        new LocalBackup(a).performRestore(new DatabaseHelper(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(a.getString(R.string.msgErroRestaurarBackup), ShadowToast.getTextOfLatestToast());

        // A file where the folder should be cannot be listed, and is reported the same way.
        ShadowToast.reset();
        // createNewFile returns true only when nothing existed at that path, which also confirms
        // the folder was absent in the first half.
        assertTrue(new File(Environment.getExternalStorageDirectory(), a.getString(R.string.app_name)).createNewFile());
        new LocalBackup(a).performRestore(new DatabaseHelper(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(a.getString(R.string.msgErroRestaurarBackup), ShadowToast.getTextOfLatestToast());
    }
}
