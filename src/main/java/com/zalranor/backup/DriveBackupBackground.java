/*
 * Backs up the app's local database, appchamada, to Google Drive without showing a sign-in screen.
 * The constructor builds a Google API client that asks for the Drive file scope; silentLogin then
 * connects and signs in silently on a new thread, builds a Drive service for the signed-in account
 * and wraps it in a DriveServiceHelper. If SharedPrefManager already holds a backup file name, the
 * database is uploaded over that file; otherwise a file is created, its name is stored and the
 * upload follows. A successful upload records the backup time and, when silentLogin was given
 * true, refreshes the BackupActivity screen and shows a toast.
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
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.Collections;

public class DriveBackupBackground {
    private final static String TAG = "DriveBackground";

    private GoogleApiClient mGoogleApiClient;
    private Context context = null;


    public DriveBackupBackground(Context context) {
        this.context = context;
        createGoogleClient();
    }


    /**
     * Build a Google SignIn client.
     */
    private void createGoogleClient() {
        // Requests email, profile, ID and the DRIVE_FILE scope, the same scope the Drive
        // credential below uses.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestProfile()
                        .requestId()
                        .requestScopes(new Scope(Scopes.DRIVE_FILE))
                        .build();

        mGoogleApiClient = new GoogleApiClient.Builder(context).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }


    /**
     * Set by each silentLogin call and read later in saveFile's success callback, so that callback
     * sees the value from the most recent call.
     */
    private boolean retorno = false;
    public void silentLogin(boolean retorno) {
        this.retorno = retorno;
        Log.v(TAG, "SilentLogin is called");
        // blockingConnect and await both block, so the whole sign-in runs on a new thread instead
        // of the caller's.
        new Thread(() -> {
            try {
                ConnectionResult connectionResult = mGoogleApiClient.blockingConnect();
                if(connectionResult.isSuccess()){
                    // Try silent sign-in with Google Sign In API
                    OptionalPendingResult<GoogleSignInResult> opr =
                            Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
                    // await waits for the silent sign-in result, which onSilentLoginFinished then
                    // checks for null and for success.
                    onSilentLoginFinished( opr.await());
                }
            }finally{
                // Runs whether connecting succeeded, failed or threw, so the client is
                // disconnected after every attempt.
                Log.v(TAG, "Disconnect API Client");
                mGoogleApiClient.disconnect();
            }
        }).start();
    }


    /**
     * When the Silent sign-in finished, we can create the drive service and get Drive.
     */
    private void onSilentLoginFinished(GoogleSignInResult result){
        Log.v(TAG, "onSilentLoginFinished is called");
        if (result != null){
            if (result.isSuccess()){

                // Get a Sign In Account
                GoogleSignInAccount signInAccount = result.getSignInAccount();

                if (signInAccount != null ) {
                    Log.v(TAG, "emailAddress = " + signInAccount.getEmail());

                    // Create a Drive service
                    Drive googleDriveService = createDriveService(signInAccount);

                    // Create a DriveServiceHelper
                    DriveServiceHelper mDriveServiceHelper = new DriveServiceHelper(googleDriveService, context);

                    String nome_backup = SharedPrefManager.getInstance(context).pegarCampo(Variaveis.NOMEARQUIVO_BACKUP);

                    // An empty stored name means no backup file exists yet, so one is created
                    // first; otherwise the existing file is updated.
                    if(!nome_backup.equals("")){
                        saveFile(nome_backup, mDriveServiceHelper);
                    }else{
                        createFile(mDriveServiceHelper);
                        Log.v(TAG, "FileID not found");
                    }
                }else{
                    Log.v(TAG, "Sign Account is NULL");
                }
            }else{
                Log.v(TAG, "Wasn't signed in");
            }
        }else{
            Log.v(TAG, "Sign Result is NULL");
        }
    }

    /**
     * Create a Drive service.
     */
    private Drive createDriveService(GoogleSignInAccount signInAccount){
        // Create a Credential ( GoogleAccountCredential)
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                context, Collections.singleton(Scopes.DRIVE_FILE));
        // Binds the OAuth2 credential to the account from the silent sign-in, so Drive requests
        // run as that user.
        credential.setSelectedAccount(signInAccount.getAccount());

        // Create a Drive service
        return new Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                new GsonFactory(),
                credential)
                .setApplicationName("Drive API Migration")
                .build();
    }


    /**
     * Saves the file. Taps into the service (mDriveServiceHelper) and issues our save request
     * to save the file.
     */
    private void saveFile(String nome_backup, DriveServiceHelper mDriveServiceHelper) {
        if (mDriveServiceHelper != null && !nome_backup.equals("")) {
            Log.d(TAG, "Saving " + nome_backup);

            // Absolute path of the local database file named appchamada, which updateFile receives
            // together with the stored backup name.
            String nome_host = context.getDatabasePath("appchamada").toString();
            Log.v(TAG, nome_host);

            mDriveServiceHelper.updateFile(nome_backup, "appchamada", nome_host)
                    .addOnSuccessListener((aVoid) -> {
                        // Records the time of the successful backup, formatted for display.
                        SharedPrefManager.getInstance(context).gravarCampo(Variaveis.DATA_BACKUP, Funcs.formatDataHoraUsuario(Funcs.pegaDataHora()));

                        Log.v(TAG, "Banco de dados salvo com sucesso");

                        // Screen updates happen only when silentLogin was called with true, and
                        // the context must then be a BackupActivity: the backup button is shown
                        // again, the progress layout hidden and the screen refreshed.
                        if(retorno){
                            ((BackupActivity)context).backup.setVisibility(View.VISIBLE);
                            ((BackupActivity)context).lytProgressBackup.setVisibility(View.GONE);

                            ((BackupActivity)context).atualizaTela();
                            Toast.makeText(context, "Backup realizado com sucesso!", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .addOnFailureListener((Exception exception) ->
                            Log.e(TAG, "Unable to save file via REST.", exception));
        }
    }

    /**
     * Creates a file to be backuped up.
     */
    private void createFile(DriveServiceHelper mDriveServiceHelper) {
        if (mDriveServiceHelper != null) {
            Log.d(TAG, "Creating a file.");

            mDriveServiceHelper.createFile("appchamada")
                    .addOnSuccessListener((nomeBackup) -> {
                        // Stores the value returned for the new file so later runs take the update
                        // path, then uploads the database into it right away.
                        SharedPrefManager.getInstance(context).gravarCampo(Variaveis.NOMEARQUIVO_BACKUP, nomeBackup);

                        saveFile(nomeBackup, mDriveServiceHelper);
                    })
                    .addOnFailureListener((exception) ->
                            Log.e(TAG, "Couldn't create file.", exception));
        }
    }

}
