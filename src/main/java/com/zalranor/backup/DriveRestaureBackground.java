/*
 * Restores the app's SQLite database "appchamada" from the user's Google Drive without showing a
 * sign-in screen. The constructor builds a Google API client that asks for the Drive file scope.
 * silentLogin then connects and signs in silently on a new thread, and on success
 * onSilentLoginFinished builds a Drive service and a DriveServiceHelper and hands over to
 * restaurarBD. restaurarBD either downloads the file whose ID is kept in SharedPrefManager or,
 * when no ID is stored, first searches Drive for the newest matching backup. Results arrive in
 * Task listeners, which update a BackupActivity's views only when the retorno flag passed to
 * silentLogin is true.
 */
package com.zalranor.backup;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalranor.chamada.BackupActivity;
import com.zalranor.funcs.Funcs;
import com.zalranor.funcs.SharedPrefManager;
import com.zalranor.funcs.Variaveis;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class DriveRestaureBackground {
    private static final String TAG = "DriveBackground";
    private Context context = null;
    /**
     * Stays null until a silent sign-in succeeds; each Drive step in this class checks it and does
     * nothing while it is null.
     */
    private DriveServiceHelper mDriveServiceHelper;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Mode codes for buscarArquivoDB: NONE only records the newest backup's date, RESTAURAR
     * downloads that backup, and CRIAR records its date and uploads over it, or creates a new file
     * when none matches.
     */
    private static final int NONE = 0;
    private static final int RESTAURAR = 1;
    private static final int CRIAR = 2;
    /**
     * When true, the context is cast to BackupActivity so the listeners can show the import button
     * and hide the progress layout; when false, the listeners only log or show toasts.
     */
    private boolean retorno;

    public DriveRestaureBackground(Context context) {
        this.context = context;
        // The client is only built here; silentLogin connects it.
        createGoogleClient();
    }

    private void createGoogleClient() {
        // Asking for DRIVE_FILE at sign-in means the account returned by a silent sign-in already
        // carries the scope that createDriveService uses.
        GoogleSignInOptions signInOptions =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestId()
                        .requestScopes(new Scope(DriveScopes.DRIVE_FILE))
                        .build();

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    /**
     * Start silent login if an account already exists. Note: this does not prompt the user.
     * <p>
     * The connection and sign-in run on a background thread.
     */
    public void silentLogin(boolean retorno) {
        // Kept in a field because the Drive listeners read it later; calling this again before the
        // first run ends changes what the earlier listeners see.
        this.retorno = retorno;
        Log.v(TAG, "SilentLogin is called");

        new Thread(() -> {
            try {
                // blockingConnect blocks the calling thread, which is why this runs on a new
                // thread and not on the main thread.
                ConnectionResult connectionResult = mGoogleApiClient.blockingConnect();

                if (connectionResult.isSuccess()) {
                    // await blocks this worker until the silent sign-in resolves, so
                    // onSilentLoginFinished and restaurarBD run off the main thread.
                    onSilentLoginFinished(Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient).await());
                }
            } finally {
                Log.v(TAG, "Disconnect API Client");
                // Runs whether the connect failed or the sign-in finished; the Drive tasks started
                // meanwhile use their own credential, not this client.
                mGoogleApiClient.disconnect();
            }
        }).start();
    }

    /**
     * Called when a silent login attempt is finished.
     */
    private void onSilentLoginFinished(GoogleSignInResult result) {
        Log.v(TAG, "onSilentLoginFinished is called");
        if (result != null) {
            if (!result.isSuccess()) {
                Log.v(TAG, "Wasn't signed in");
            } else {
                GoogleSignInAccount signInAccount = result.getSignInAccount();
                if (signInAccount != null) {
                    Log.v(TAG, "emailAddress = " + signInAccount.getEmail());

                    Drive googleDriveService = createDriveService(signInAccount);
                    mDriveServiceHelper = new DriveServiceHelper(googleDriveService, context);

                    //fileID salvo no mecanismo de persistencia, caso ja exista
                    String fileID = SharedPrefManager.getInstance(context).pegarCampo(Variaveis.NOMEARQUIVO_BACKUP);
                    // Both branches call restaurarBD, which reads the same preference again and
                    // makes the real choice; only the log line differs.
                    if (!fileID.equals("")) {//arquivo com este ID ja foi encontrado
                        restaurarBD();
                    } else {//arquivo no drive nao foi encontrado
                        restaurarBD();
                        Log.v(TAG, "FileID not found");
                    }

                } else {
                    Log.v(TAG, "Sign Account is NULL");
                }
            }
        } else {
            Log.v(TAG, "Sign Result is NULL");
        }
    }

    private Drive createDriveService(GoogleSignInAccount googleSignInAccount) {
        GoogleAccountCredential credential =
                GoogleAccountCredential.usingOAuth2(context, Collections.singleton(DriveScopes.DRIVE_FILE));

        // Ties the OAuth2 credential to the signed-in account; with the DRIVE_FILE scope the
        // service reaches only files this app created or opened.
        credential.setSelectedAccount(googleSignInAccount.getAccount());

        return new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName("Drive API Migration")
                .build();
    }

    /**
     * Uploads the local database to the Drive file identified by {@code fileID}.
     */
    private void saveFile(String fileID) {
        // Nothing is uploaded before sign-in or when no file ID is known.
        if (mDriveServiceHelper != null && !fileID.equals("")) {
            Log.d(TAG, "Saving " + fileID);
            // This is the same local path that restaurarArquivo downloads into, so uploads and
            // restores go through one database file.
            String fullPath = context.getDatabasePath("appchamada").toString();
            Log.v(TAG, fullPath);
            mDriveServiceHelper.updateFile(fileID, "appchamada", fullPath)
                    .addOnSuccessListener(fileContent -> {
                        Log.v(TAG, "Banco de dados salvo com sucesso");
                        Toast.makeText(context, "Banco salvo com sucesso!", Toast.LENGTH_SHORT).show();
                    })
                    .addOnFailureListener(exception ->
                            {
                                Log.e(TAG, "Unable to save file via REST.", exception);
                                Toast.makeText(context, "Erro ao tentar salvar banco de dados", Toast.LENGTH_SHORT).show();
                            }
                    );

        }
    }

    private void restaurarBD() {
        String fileID = SharedPrefManager.getInstance(context).pegarCampo(Variaveis.NOMEARQUIVO_BACKUP);
        // An empty string means no backup ID has been saved yet, so Drive has to be searched.
        if (!fileID.equals("")) {//arquivo com este ID ja foi encontrado
            restaurarArquivo(fileID);
        } else {//arquivo no drive nao foi encontrado
            buscarArquivoDB(RESTAURAR);
        }
    }

    /**
     * Downloads the Drive file identified by {@code fileID} over the local database.
     */
    private void restaurarArquivo(String fileID) {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Reading file " + fileID);

            // The ID is saved before the download starts, so later restores go straight to this
            // file even if this download fails.
            SharedPrefManager.getInstance(context).gravarCampo(Variaveis.NOMEARQUIVO_BACKUP, fileID);

            String fullPath = context.getDatabasePath("appchamada").toString();

            // retrieveFile turns any error into a null result rather than a failed Task, so the
            // success listener must also treat a null file as a failure.
            mDriveServiceHelper.retrieveFile(fileID, fullPath)
                    .addOnSuccessListener(fileContent -> {
                        if (retorno) {
                            ((BackupActivity) context).importar.setVisibility(View.VISIBLE);
                            ((BackupActivity) context).lytProgressRestaurar.setVisibility(View.GONE);
                            if (fileContent != null && fileContent.exists()) {
                                Toast.makeText(context, "Importado com sucesso", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(context, "Falha ao importar!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnFailureListener(exception ->
                            {
                                Log.e(TAG, "Couldn't read file.", exception);
                                if (retorno) {
                                    ((BackupActivity) context).importar.setVisibility(View.VISIBLE);
                                    ((BackupActivity) context).lytProgressRestaurar.setVisibility(View.GONE);
                                }
                                // This sits outside the retorno check, so the failure toast is
                                // shown even when no activity views are updated.
                                Toast.makeText(context, "Falha ao importar!", Toast.LENGTH_SHORT).show();
                            }
                    );
        }
    }

    /**
     * Buscar o arquivo mais recente do banco de dados
     *
     * @param que - 0 para apenas obter a data, 1 para restaurar, 2 para salvar
     */
    private void buscarArquivoDB(int que) {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Querying for files.");

            mDriveServiceHelper.queryFiles()
                    .addOnSuccessListener(fileList -> {
                        Log.v(TAG, "Quantidade de arquivos retornados: " + fileList.size());
                        // An empty list skips to the final else, which creates a file in CRIAR
                        // mode and otherwise reports that no backup exists.
                        if (fileList.getFiles().size() > 0) {
                            File arquivo = null;
                            ArrayList<File> arquivos = new ArrayList<>();

                            for (File file : fileList.getFiles()) {
                                // The query already limits results to mimeType application/db;
                                // this keeps only names that contain "appchamada".
                                if (file.getName().contains("appchamada"))
                                    arquivos.add(file);
                            }
                            if (arquivos.size() > 0)
                                arquivo = arquivos.get(0);

                            //descobre o arquivo mais recente
                            for (File file : arquivos) {
                                // The loop only runs when arquivos is non-empty, so arquivo is
                                // set; the strict comparison keeps the earlier entry on ties, e.g.
                                // times 100, 300, 200 select the 300 file.
                                if (file.getModifiedByMeTime().getValue() > arquivo.getModifiedByMeTime().getValue())
                                    arquivo = file;
                            }

                            // Still null when files came back but none had a matching name.
                            if (arquivo != null) {
                                Log.v(TAG, "File ID: " + arquivo.getId());
                                Log.v(TAG, "Modified DateTime: " + arquivo.getModifiedByMeTime());

                                //Pegar do arquivo ID e a data do backup
                                if (que == RESTAURAR) {
                                    restaurarArquivo(arquivo.getId());
                                } else if (que == CRIAR) {
                                    // The date recorded here is the Drive file's modification time
                                    // from before saveFile uploads the new content.
                                    DateTime dateTime = arquivo.getModifiedByMeTime();
                                    Calendar calendarData = Calendar.getInstance();
                                    calendarData.setTimeInMillis(dateTime.getValue());
                                    SharedPrefManager.getInstance(context).gravarCampo(Variaveis.DATA_BACKUP, Funcs.formatDataHoraUsuario(calendarData.getTime()));
                                    saveFile(arquivo.getId());
                                } else if (que == NONE) {
                                    DateTime dateTime = arquivo.getModifiedByMeTime();
                                    Calendar calendarData = Calendar.getInstance();
                                    calendarData.setTimeInMillis(dateTime.getValue());
                                    SharedPrefManager.getInstance(context).gravarCampo(Variaveis.DATA_BACKUP, Funcs.formatDataHoraUsuario(calendarData.getTime()));
                                }
                            } else if (que == CRIAR) {
                                createFile();
                            } else {
                                Log.e(TAG, "Nenhum backup foi encontrado.");
                                if (retorno) {
                                    ((BackupActivity) context).importar.setVisibility(View.VISIBLE);
                                    ((BackupActivity) context).lytProgressRestaurar.setVisibility(View.GONE);
                                    Toast.makeText(context, "Nenhum backup foi encontrado", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            if (que == CRIAR)
                                createFile();
                            else {
                                if (retorno) {
                                    ((BackupActivity) context).importar.setVisibility(View.VISIBLE);
                                    ((BackupActivity) context).lytProgressRestaurar.setVisibility(View.GONE);
                                    Toast.makeText(context, "Nenhum backup foi encontrado", Toast.LENGTH_SHORT).show();
                                }
                                Log.e(TAG, "Nao possui arquivos no drive.");
                            }
                        }
                    })
                    .addOnFailureListener(exception -> {
                        Log.e(TAG, "Unable to query files.", exception);
                        if (retorno) {
                            ((BackupActivity) context).importar.setVisibility(View.VISIBLE);
                            ((BackupActivity) context).lytProgressRestaurar.setVisibility(View.GONE);
                            Toast.makeText(context, "Falha ao importar!", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /*Criar um arquivo chamado appchamada no drive do usuario*/
    private void createFile() {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Creating a file.");

            mDriveServiceHelper.createFile("appchamada")
                    .addOnSuccessListener(fileId -> {
                        // The new ID is stored first, then saveFile uploads the database;
                        // DriveServiceHelper.createFile sets mimeType application/db, so later
                        // queries find this file.
                        SharedPrefManager.getInstance(context).gravarCampo(Variaveis.NOMEARQUIVO_BACKUP, fileId);
                        saveFile(fileId);
                    })
                    .addOnFailureListener(exception -> Log.e(TAG, "Couldn't create file.", exception));
        }
    }

}
