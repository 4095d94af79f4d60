/*
 * Lets the user link a Google account with Drive file access, back up or restore the local
 * "appchamada" database on Drive, and switch an automatic backup alarm on or off. The connection
 * flag, account email, last backup date, Drive file id and auto-backup flag are kept in
 * SharedPrefManager fields. onResume reads these fields to choose between the connect layout and
 * the backup, import and disconnect layouts, and to fill the email and date labels. Sign-in runs
 * through requestSignIn, onActivityResult and handleSignInResult, which builds the Drive client
 * that the Drive helper methods below depend on. The backup and import buttons pass the work, with
 * this activity, to DriveBackupBackground and DriveRestaureBackground.
 */
package com.zalranor.chamada;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalranor.backup.DriveBackupBackground;
import com.zalranor.backup.DriveRestaureBackground;
import com.zalranor.backup.DriveServiceHelper;
import com.zalranor.backup.LocalBackup;
import com.zalranor.backup.RemoteBackup;
import com.zalranor.funcs.Funcs;
import com.zalranor.funcs.SharedPrefManager;
import com.zalranor.funcs.Variaveis;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class BackupActivity extends AppCompatActivity {

    private static final String TAG = "Google Drive Activity";
    /**
     * Request code passed to startActivityForResult in requestSignIn and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_SIGN_IN = 0;
    public static final int REQUEST_CODE_OPENING = 1;
    public static final int REQUEST_CODE_CREATION = 2;
    public static final int REQUEST_CODE_PERMISSIONS = 2;
    /**
     * These are tipo values for buscarArquivoDB that choose what to do with the newest backup
     * found. RESTAURAR is also the request code of the storage permission request in restaurarBD.
     */
    private static final int NONE           = 0;
    private static final int RESTAURAR      = 1;
    private static final int CRIAR          = 2;
    private boolean isBackup = true;
    LinearLayout layout;
    /**
     * Stays null until handleSignInResult succeeds. Every Drive method below checks it first and
     * does nothing at all while it is null.
     */
    private DriveServiceHelper mDriveServiceHelper;
    public Context context;
    private BackupActivity activity;
    public LinearLayout llImportar, llConectar, llDesconectar, llBackup, lytProgressBackup,lytProgressRestaurar;
    public LinearLayout llBackupAutomatico;
    public Switch aSwitch;
    public Button importar,conectar,backup,limpar,btnDeconectar;
    /**
     * Opened as the "Persist" preferences, and read here only for the REMOVE_ADS flag.
     */
    private SharedPreferences shared = null;
    private AdView mAdView;
    private DriveBackupBackground driveBackupBackground;
    private LocalBackup localBackup;
    private RemoteBackup remoteBackup;
    /**
     * Replaced with a new instance on each import tap, so no restore state carries over from one
     * tap to the next.
     */
    private DriveRestaureBackground driveRestaureBackground;
    public TextView tvDataBackup,tvEmailDrive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);

        remoteBackup = new RemoteBackup(this);
        localBackup = new LocalBackup(this);

        // The completion callback is empty, so loading the ad below does not wait for the SDK to
        // finish initializing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        mAdView = findViewById(R.id.adViewBackup);
        shared = getSharedPreferences("Persist", MODE_PRIVATE);
        // When the REMOVE_ADS flag is true, the banner is detached from its parent so it takes no
        // space in the layout. Otherwise the test device ids are registered before the ad is
        // requested.
        if(shared.getBoolean(PrincipalActivity.REMOVE_ADS, false)){
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }else {
            // Arrays.asList of one resource string gives a list with exactly one test device id.
            List<String> testDeviceIds = Arrays.asList(getResources().getString(R.string.deviceTest));
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        // This must be created before the listeners below, because both the backup tap and the
        // auto-backup switch call silentLogin on it.
        driveBackupBackground = new DriveBackupBackground(this);

        tvDataBackup = (TextView) findViewById(R.id.tvDataBackup);
        tvEmailDrive = (TextView) findViewById(R.id.tvEmailDrive);
        lytProgressBackup = (LinearLayout) findViewById(R.id.lytProgessBackup);
        lytProgressRestaurar = (LinearLayout) findViewById(R.id.lytProgessRestaurar);

        llBackup = (LinearLayout) findViewById(R.id.llBackup);
        llConectar = (LinearLayout) findViewById(R.id.llConectar);
        llImportar = (LinearLayout) findViewById(R.id.llImportar);
        llBackupAutomatico = (LinearLayout) findViewById(R.id.llBackupAutomatico);
        llDesconectar = (LinearLayout) findViewById(R.id.llDesconectar);

        backup = (Button) findViewById(R.id.btnBackup);
        importar = (Button) findViewById(R.id.btnImportar);
        conectar = (Button) findViewById(R.id.btnConectar);
        btnDeconectar = (Button) findViewById(R.id.btnDesconectar);

        ActionBar actionBar = getSupportActionBar();
        // Java assertions are normally disabled on Android, so a missing action bar fails with a
        // NullPointerException on the next line instead.
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        btnDeconectar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                desconectar();
            }
        });
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is swapped for the progress layout before silentLogin(true) hands the
                // backup work to DriveBackupBackground.
                backup.setVisibility(View.GONE);
                lytProgressBackup.setVisibility(View.VISIBLE);
                isBackup = true;
                driveBackupBackground.silentLogin(true);
            }
        });
        importar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                importar.setVisibility(View.GONE);
                lytProgressRestaurar.setVisibility(View.VISIBLE);
                isBackup = true;
                driveRestaureBackground = new DriveRestaureBackground(BackupActivity.this);
                driveRestaureBackground.silentLogin(true);
            }
        });
        conectar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSignIn();
            }
        });

        aSwitch = (Switch) findViewById(R.id.swBackupAutomatico);
        // The auto-backup flag is "1" when on. An unset field ("") and "0" both count as off, so
        // the switch starts unchecked on first launch.
        if (SharedPrefManager.getInstance(this).pegarCampo(Variaveis.AUTO_BACKUP).equals("")
                || SharedPrefManager.getInstance(this).pegarCampo(Variaveis.AUTO_BACKUP).equals("0")) {
            aSwitch.setChecked(false);
        } else {
            aSwitch.setChecked(true);
        }
        // A click listener is used rather than a checked-change listener, so the setChecked calls
        // here and in desconectar do not trigger it. Turning the switch on stores "1", starts a
        // silent login and schedules the alarm. Turning it off stores "0" and cancels the alarm.
        aSwitch.setOnClickListener((View view) -> {
            if (((Switch) view).isChecked()) {
                SharedPrefManager.getInstance(this).gravarCampo(Variaveis.AUTO_BACKUP, "1");
                driveBackupBackground.silentLogin(true);
                Funcs.agendarAlarme(BackupActivity.this);
            }else {
                SharedPrefManager.getInstance(this).gravarCampo(Variaveis.AUTO_BACKUP, "0");
                Funcs.cancelarAlarme(BackupActivity.this);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Closes this activity so that the up arrow returns to whatever screen is below it in the
        // back stack.
        finish();
        return true;
    }

    /**
     * Builds the same sign-in options as requestSignIn, so that the client it signs out has the
     * same configuration. signOut is asynchronous and is not waited on. The connection,
     * auto-backup, email and date fields are cleared right away, the alarm is cancelled, and
     * onResume redraws the connect layout.
     */
    private void desconectar(){
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestId()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(BackupActivity.this, signInOptions);
        client.signOut();
        SharedPrefManager.getInstance(this).gravarCampo(Variaveis.CONTACONECTADA_BACKUP,  "0");
        SharedPrefManager.getInstance(this).gravarCampo(Variaveis.AUTO_BACKUP, "0");
        aSwitch.setChecked(false);
        SharedPrefManager.getInstance(this).gravarCampo(Variaveis.EMAILDRIVE_BACKUP,"");
        SharedPrefManager.getInstance(this).gravarCampo(Variaveis.DATA_BACKUP,"");
        Funcs.cancelarAlarme(BackupActivity.this);
        onResume();
    }

    /**
     * On API 23+ the write-storage permission is requested first, and the restore does not
     * continue in this method once it is granted. A stored file id restores that file directly. An
     * empty id searches Drive with tipo RESTAURAR.
     */
    private void restaurarBD(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(BackupActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(BackupActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        RESTAURAR);
            }else{
                // NOMEARQUIVO_BACKUP holds the Drive file id that createFile stored, not a file
                // name. It is passed to restaurarArquivo as idArquivo.
                String nomeArquivo = SharedPrefManager.getInstance(BackupActivity.this).pegarCampo(Variaveis.NOMEARQUIVO_BACKUP);
                if(!nomeArquivo.equals("")) {
                    importar.setVisibility(View.GONE);
                    lytProgressRestaurar.setVisibility(View.VISIBLE);
                    restaurarArquivo(nomeArquivo);
                }else {
                    importar.setVisibility(View.GONE);
                    lytProgressRestaurar.setVisibility(View.VISIBLE);
                    buscarArquivoDB(RESTAURAR);
                }
            }
        }else{
            // Below API 23, storage permission is granted at install time, so the same steps run
            // without a runtime request.
            String nomeArquivo = SharedPrefManager.getInstance(BackupActivity.this).pegarCampo(Variaveis.NOMEARQUIVO_BACKUP);
            if(!nomeArquivo.equals("")) {
                importar.setVisibility(View.GONE);
                lytProgressRestaurar.setVisibility(View.VISIBLE);
                restaurarArquivo(nomeArquivo);
            }else {
                importar.setVisibility(View.GONE);
                lytProgressRestaurar.setVisibility(View.VISIBLE);
                buscarArquivoDB(RESTAURAR);
            }
        }
    }

    /**
     * Downloads the Drive file with this id onto the app's "appchamada" database path. Both
     * listeners put the import button back and hide the progress layout. A success result shows
     * the success toast only when the returned file is non-null and exists on disk.
     */
    private void restaurarArquivo(String idArquivo){
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Reading file " + idArquivo);
            // getDatabasePath resolves the file named "appchamada" in the app's databases
            // directory. The download writes over that file.
            final String arquivoDestino = getDatabasePath("appchamada").toString();
            mDriveServiceHelper.retrieveFile(idArquivo, arquivoDestino)
                    .addOnSuccessListener(file -> {
                        importar.setVisibility(View.VISIBLE);
                        lytProgressRestaurar.setVisibility(View.GONE);
                        if (file != null && file.exists()) {
                            Toast.makeText(BackupActivity.this,"Importado com sucesso",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(BackupActivity.this,"Falha ao importar!",Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnFailureListener(exception -> {
                        importar.setVisibility(View.VISIBLE);
                        lytProgressRestaurar.setVisibility(View.GONE);
                        Log.e(TAG, "Couldn't read file.", exception);
                        Toast.makeText(BackupActivity.this,"Falha ao importar!",Toast.LENGTH_SHORT).show();
                    });
        }
    }

    /**
     * Lists the Drive files from queryFiles, keeps those whose name contains "appchamada", and
     * picks the one with the latest getModifiedByMeTime. RESTAURAR downloads that file. CRIAR
     * records its modified time and then uploads the local database over it. NONE only records the
     * time. When nothing matches, CRIAR creates a new file and the other types show a toast. A
     * failed query is only logged.
     */
    private void buscarArquivoDB(int tipo){
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Querying for files.");
            mDriveServiceHelper.queryFiles()
                    .addOnSuccessListener(fileList -> {
                        Log.v(TAG, "Quantidade de arquivos retornados: " + fileList.size());
                        if(fileList.getFiles().size() > 0) {
                            ArrayList<com.google.api.services.drive.model.File> arquivosBanco = new ArrayList<>();
                            for (com.google.api.services.drive.model.File file : fileList.getFiles()) {
                                // This is a substring match: "appchamada" and "appchamada (1)" are
                                // both kept, while "notes.txt" is not.
                                if (file.getName().contains("appchamada")) {
                                    arquivosBanco.add(file);
                                }
                            }
                            // This stays null only when no file name matched, which leads to the
                            // create-or-toast branch further down.
                            com.google.api.services.drive.model.File arquivoBackup = null;
                            if (arquivosBanco.size() > 0) {
                                arquivoBackup = arquivosBanco.get(0);
                            }

                            // Keep the most recently modified backup
                            for (com.google.api.services.drive.model.File file : arquivosBanco) {
                                // Example: modified times of 1000 ms and 2000 ms leave the 2000 ms
                                // file selected. On a tie, the earlier file in list order is kept.
                                if (file.getModifiedByMeTime().getValue() > arquivoBackup.getModifiedByMeTime().getValue()) {
                                    arquivoBackup = file;
                                }
                            }
                            if(arquivoBackup != null) {
                                Log.v(TAG, "File ID: " + arquivoBackup.getId());
                                Log.v(TAG, "Modified DateTime: " + arquivoBackup.getModifiedByMeTime());
                                if (tipo == RESTAURAR) {
                                    restaurarArquivo(arquivoBackup.getId());
                                } else if (tipo == CRIAR) {
                                    // DateTime.getValue is milliseconds since the epoch. It goes
                                    // through a Calendar to be formatted by
                                    // Funcs.formatDataHoraUsuario. The same string is stored in
                                    // DATA_BACKUP, which onResume shows, and is set on the label.
                                    // This records the modified time of the existing file, read
                                    // before saveFile uploads the new content.
                                    DateTime d = arquivoBackup.getModifiedByMeTime();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(d.getValue());
                                    SharedPrefManager.getInstance(activity).gravarCampo(Variaveis.DATA_BACKUP, Funcs.formatDataHoraUsuario(calendar.getTime()));
                                    tvDataBackup.setText(Funcs.formatDataHoraUsuario(calendar.getTime()));
                                    saveFile(arquivoBackup.getId());
                                }else if(tipo == NONE){
                                    DateTime d = arquivoBackup.getModifiedByMeTime();
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTimeInMillis(d.getValue());
                                    SharedPrefManager.getInstance(activity).gravarCampo(Variaveis.DATA_BACKUP, Funcs.formatDataHoraUsuario(calendar.getTime()));
                                    tvDataBackup.setText(Funcs.formatDataHoraUsuario(calendar.getTime()));
                                }
                            }else {
                                if (tipo == CRIAR) {
                                    createFile();
                                } else {
                                    Log.e(TAG, "Nenhum backup foi encontrado.");
                                    Toast.makeText(BackupActivity.this, "Nenhum backup foi encontrado", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }else {
                            // Drive returned no files at all. Only CRIAR continues, by creating
                            // the first backup file.
                            if (tipo == CRIAR) {
                                createFile();
                            } else {
                                Log.e(TAG, "Nao possui arquivos no drive.");
                                Toast.makeText(BackupActivity.this, "Nenhum backup foi encontrado", Toast.LENGTH_SHORT).show();
                            }
                        }
                    })
                    .addOnFailureListener(exception ->
                            Log.e(TAG, "Unable to query files.", exception));
        }
    }

    /**
     * Uploads the local "appchamada" database as new content for the existing Drive file with this
     * id, under the name "appchamada". It is skipped when the helper is null or the id is empty.
     * The result is reported with a toast.
     */
    private void saveFile(String resultado) {
        if (mDriveServiceHelper != null && !resultado.equals("")) {
            Log.d(TAG, "Saving " + resultado);
            String arquivo = getDatabasePath("appchamada").toString();
            Log.v(TAG, arquivo);
            mDriveServiceHelper.updateFile(resultado,"appchamada",arquivo)
                    .addOnSuccessListener(fileId -> {
                        Log.v(TAG, "Banco de dados salvo com sucesso");
                        Toast.makeText(BackupActivity.this,"Banco salvo com sucesso!",Toast.LENGTH_SHORT).show();
                    })
                    .addOnFailureListener(exception ->
                            {
                                Log.e(TAG, "Unable to save file via REST.", exception);
                                Toast.makeText(BackupActivity.this,"Erro ao tentar salvar banco de dados",Toast.LENGTH_SHORT).show();
                            });
        }
    }

    /**
     * Creates an "appchamada" file on Drive and stores the returned id in NOMEARQUIVO_BACKUP, so
     * that restaurarBD can later fetch it without a search. It then fills the file through
     * saveFile. A failure is only logged.
     */
    private void createFile() {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Creating a file.");
            mDriveServiceHelper.createFile("appchamada")
                    .addOnSuccessListener(fileId -> {
                        SharedPrefManager.getInstance(this).gravarCampo(Variaveis.NOMEARQUIVO_BACKUP,fileId);
                        saveFile(fileId);
                    })
                    .addOnFailureListener(exception ->
                            Log.e(TAG, "Couldn't create file.", exception));
        }
    }

    /**
     * Asks for the email, profile and id together with the DRIVE_FILE scope. That scope limits
     * Drive access to files this app creates or opens.
     */
    private void requestSignIn() {

        Log.d(TAG, "Requesting sign-in");

        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestId()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();
        GoogleSignInClient client = GoogleSignIn.getClient(BackupActivity.this, signInOptions);
        // The result of the sign-in Intent is handled in onActivityResult.
        startActivityForResult(client.getSignInIntent(), REQUEST_CODE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        // Other request codes, and cancelled or empty results, fall through to super only.
        if (requestCode == REQUEST_CODE_SIGN_IN) {
            // CONTACONECTADA_BACKUP is set to "1" as soon as the result arrives, before
            // handleSignInResult finishes its async work. If that later fails, it is set back to
            // "0".
            if (resultCode == RESULT_OK && resultData != null) {
                handleSignInResult(resultData);
                SharedPrefManager.getInstance(this).gravarCampo(Variaveis.CONTACONECTADA_BACKUP,  "1");
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData);
    }

    /**
     * On success it stores the account email and builds a GoogleAccountCredential with the
     * DRIVE_FILE scope, bound to the signed-in account. From that it builds a Drive client with
     * the Android HTTP transport and the Gson JSON factory, wraps the client in
     * DriveServiceHelper, and redraws the screen. On failure it resets the connected flag to "0"
     * and redraws.
     */
    private void handleSignInResult(Intent result) {
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener(googleAccount -> {
                    Log.d(TAG, "Signed in as " + googleAccount.getEmail());
                    SharedPrefManager.getInstance(this).gravarCampo(Variaveis.EMAILDRIVE_BACKUP, googleAccount.getEmail());
                    GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(this, Collections.singleton(DriveScopes.DRIVE_FILE));
                    credential.setSelectedAccount(googleAccount.getAccount());
                    Drive googleDriveService =
                            new Drive.Builder(
                                    AndroidHttp.newCompatibleTransport(),
                                    new GsonFactory(),
                                    credential)
                                    .setApplicationName("Drive API Migration")
                                    .build();
                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService,this);
                    // onResume is called directly to re-read the stored fields and update the
                    // layouts. This also runs super.onResume again.
                    onResume();
                })
                .addOnFailureListener(exception -> {
                    Log.e(TAG, "Unable to sign in.", exception);
                    SharedPrefManager.getInstance(this).gravarCampo(Variaveis.CONTACONECTADA_BACKUP, "0");
                    onResume();
                });
    }

    /**
     * A public wrapper that redraws the screen from the stored fields by running onResume again.
     */
    public void atualizaTela(){
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An unset connection field ("") counts as disconnected, so on first launch only the
        // connect layout is visible.
        if (SharedPrefManager.getInstance(this).pegarCampo(Variaveis.CONTACONECTADA_BACKUP).equals("0") ||
            SharedPrefManager.getInstance(this).pegarCampo(Variaveis.CONTACONECTADA_BACKUP).equals("")) {
            llImportar.setVisibility(View.GONE);
            llBackup.setVisibility(View.GONE);
            llDesconectar.setVisibility(View.GONE);
            llConectar.setVisibility(View.VISIBLE);
            llBackupAutomatico.setVisibility(View.GONE);
        }else {
            llImportar.setVisibility(View.VISIBLE);
            llBackup.setVisibility(View.VISIBLE);
            llDesconectar.setVisibility(View.VISIBLE);
            llConectar.setVisibility(View.GONE);
            llBackupAutomatico.setVisibility(View.VISIBLE);
        }
        // The labels are filled from the stored fields even when disconnected. desconectar clears
        // both fields, so after it both labels show empty text.
        tvEmailDrive.setText(SharedPrefManager.getInstance(this).pegarCampo(Variaveis.EMAILDRIVE_BACKUP));
        tvDataBackup.setText(SharedPrefManager.getInstance(this).pegarCampo(Variaveis.DATA_BACKUP));
    }

}
