/*
 * Robolectric tests for the backup screen, where the Drive is a temporary folder named through the
 * chamada.drive.dir system property. conectada follows the real path from ConfigActivity to
 * BackupActivity, answers the account chooser with EMAIL, and checks which rows are visible before
 * and after. The tests cover a manual backup and disconnect, restoring the last backup including
 * the case where no backup exists, and the daily alarm that the automatic-backup switch schedules,
 * fires and cancels. Results are waited for with Dados.espera and checked through the latest toast
 * or the stored files.
 */
package com.zalranor.chamada;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalranor.backup.AlarmeBackupReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BackupActivityTest {

    private static final String EMAIL = "pessoa@example.com";

    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    @Before
    public void pastaDoDrive() {
        // Set before each test, so each run writes into its own fresh folder.
        System.setProperty("chamada.drive.dir", drive.getRoot().getPath());
    }

    @After
    public void limpa() {
        // Cleared so a later test cannot pick up a folder that TemporaryFolder has already
        // deleted.
        System.clearProperty("chamada.drive.dir");
    }

    /** Opens Backup from the settings screen, connects EMAIL through the account chooser. */
    private static BackupActivity conectada() {
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        config.findViewById(R.id.lytContaBackup).performClick();
        Intent intent = shadowOf(config).getNextStartedActivity();
        // Tapping the account row must start BackupActivity; the same intent then builds the
        // screen under test.
        assertEquals(BackupActivity.class.getName(), intent.getComponent().getClassName());
        BackupActivity a = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        assertLinhas(a, false);

        a.findViewById(R.id.btnConectar).performClick();
        Intent escolha = shadowOf(a).getNextStartedActivityForResult().intent;
        // Only the chooser's component is compared, against one built with Google accounts as the
        // only allowed type.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                null, null, null, null).getComponent(), escolha.getComponent());
        shadowOf(a).receiveResult(escolha, Activity.RESULT_OK, new Intent()
                .putExtra(AccountManager.KEY_ACCOUNT_NAME, EMAIL)
                .putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
        // Runs pending main-thread work, so the email and row visibility are updated before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EMAIL, Dados.texto(a, R.id.tvEmailDrive));
        assertLinhas(a, true);
        return a;
    }

    private static void assertLinhas(BackupActivity a, boolean conectada) {
        // llConectar is visible only while disconnected, and the four action rows only while
        // connected.
        int sim = conectada ? View.VISIBLE : View.GONE;
        assertEquals(conectada ? View.GONE : View.VISIBLE, a.findViewById(R.id.llConectar).getVisibility());
        for (int id : new int[]{R.id.llBackup, R.id.llImportar, R.id.llBackupAutomatico, R.id.llDesconectar}) {
            assertEquals(sim, a.findViewById(id).getVisibility());
        }
    }

    private static void esperaToast(String texto) throws InterruptedException {
        // Waits until the latest toast has the text, then asserts it, so a timeout fails showing
        // the toast that was actually shown.
        Dados.espera(() -> texto.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(texto, ShadowToast.getTextOfLatestToast());
    }

    private File arquivoNoDrive() {
        // Backups land in a subfolder named after the account email, and exactly one .data file is
        // expected there.
        File[] dados = new File(drive.getRoot(), EMAIL).listFiles((d, n) -> n.endsWith(".data"));
        assertEquals(1, dados.length);
        return dados[0];
    }

    @Test
    public void conectaFazBackupEDesconecta() throws Exception {
        BackupActivity a = conectada();
        Dados.grupo(a, "TURMA A");

        a.findViewById(R.id.btnBackup).performClick();
        esperaToast("Backup realizado com sucesso!");
        assertFalse(Dados.texto(a, R.id.tvDataBackup).isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnBackup).getVisibility());
        // The uploaded file must equal the local database byte for byte.
        assertArrayEquals(Files.readAllBytes(a.getDatabasePath("appchamada").toPath()),
                Files.readAllBytes(arquivoNoDrive().toPath()));

        a.findViewById(R.id.btnDesconectar).performClick();
        // Disconnecting clears the shown email and backup date.
        assertEquals("", Dados.texto(a, R.id.tvEmailDrive));
        assertEquals("", Dados.texto(a, R.id.tvDataBackup));
        assertLinhas(a, false);
    }

    @Test
    public void restauraOUltimoBackup() throws Exception {
        BackupActivity a = conectada();
        a.findViewById(R.id.btnImportar).performClick();
        // With an empty Drive folder, the import reports that no backup exists and the button
        // stays visible.
        esperaToast("Nenhum backup foi encontrado");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnImportar).getVisibility());

        Dados.grupo(a, "TURMA A");
        a.findViewById(R.id.btnBackup).performClick();
        esperaToast("Backup realizado com sucesso!");
        Dados.grupo(a, "TURMA B");
        // TURMA B was added after the backup, so the restore should drop it.
        assertEquals(List.of("TURMA A", "TURMA B"), Dados.grupos(a));

        a.findViewById(R.id.btnImportar).performClick();
        esperaToast("Importado com sucesso");
        assertEquals(List.of("TURMA A"), Dados.grupos(a));

        // The backup was deleted from Drive: the import fails and the local data stays.
        for (File arquivo : new File(drive.getRoot(), EMAIL).listFiles()) assertTrue(arquivo.delete());
        Dados.grupo(a, "TURMA B");
        a.findViewById(R.id.btnImportar).performClick();
        esperaToast("Falha ao importar!");
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnImportar).getVisibility());
        // A failed import leaves the local database as it was, with both groups.
        assertEquals(List.of("TURMA A", "TURMA B"), Dados.grupos(a));
    }

    @Test
    public void backupAutomaticoAgendaDisparaEDesliga() throws Exception {
        BackupActivity a = conectada();
        ShadowAlarmManager alarmes = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
        Dados.grupo(a, "TURMA A");

        a.findViewById(R.id.swBackupAutomatico).performClick();
        esperaToast("Backup realizado com sucesso!");
        // The switch stores "1" under AUTO_BACKUP in the "backup" preferences and runs a first
        // backup right away.
        assertEquals("1", a.getSharedPreferences("backup", 0).getString("AUTO_BACKUP", null));
        ShadowAlarmManager.ScheduledAlarm alarme = alarmes.peekNextScheduledAlarm();
        // A one-day repeat, the interval Funcs.agendarAlarme uses.
        assertEquals(AlarmManager.INTERVAL_DAY, alarme.getIntervalMs());
        Intent disparo = shadowOf(alarme.operation).getSavedIntent();
        assertEquals(AlarmeBackupReceiver.class.getName(), disparo.getComponent().getClassName());
        assertTrue(shadowOf(alarme.operation).isBroadcast());

        Dados.grupo(a, "TURMA NOVA");
        // Snapshot taken after adding TURMA NOVA; the backup the alarm triggers must overwrite the
        // same Drive file with these bytes.
        byte[] banco = Files.readAllBytes(a.getDatabasePath("appchamada").toPath());
        File noDrive = arquivoNoDrive();
        // Delivers the broadcast to AlarmeBackupReceiver, which backs up only because AUTO_BACKUP
        // is "1".
        alarmes.fireAlarm(alarme);
        Dados.espera(() -> {
            try {
                return Arrays.equals(banco, Files.readAllBytes(noDrive.toPath()));
            } catch (Exception e) {
                return false;
            }
        });
        assertArrayEquals(banco, Files.readAllBytes(noDrive.toPath()));

        a.findViewById(R.id.swBackupAutomatico).performClick();
        assertEquals("0", a.getSharedPreferences("backup", 0).getString("AUTO_BACKUP", null));
        // Switching off stores "0" and cancels the alarm, so none remains scheduled.
        assertTrue(alarmes.getScheduledAlarms().isEmpty());
    }
}
