package com.zalranor.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.util.Pair;

import com.zalranor.funcs.SharedPrefManager;
import com.zalranor.funcs.Variaveis;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DriveServiceHelper {
    /**
     * A single-thread executor makes all Drive calls from one helper run one at a time, in the
     * order they were submitted.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    private final Drive mDriveService;
    private Context context = null;
    private static final String TAG = "DriveServiceHelper";

    public DriveServiceHelper(Drive driveService, Context context) {
        mDriveService = driveService;
        this.context = context;
    }

    /**
     * Creates a file in the root of the user's Drive and returns its file ID.
     */
    public Task<String> createFile(String name) {
        return Tasks.call(mExecutor, () -> {
            File metadata = new File()
                    .setParents(Collections.singletonList("root"))
                    .setMimeType("application/db")
                    .setName(name)
                    .setCreatedTime(DateTime.parseRfc3339(currentDateRfc3339()));

            File googleFile = mDriveService.files().create(metadata).execute();

            if (googleFile == null) {
                throw new IOException("Null result when requesting file creation.");
            }

            return googleFile.getId();
        });
    }

    /**
     * Downloads the file identified by {@code fileId} into {@code fullPath} and returns the local file,
     * or null if the download fails.
     */
    public Task<java.io.File> retrieveFile(String fileId, String fullPath) {
        // The output stream is opened only once the download has started, so a failed Drive request
        // leaves the local database as it was. Any exception is turned into a null result instead
        // of a failed Task.
        return Tasks.call(mExecutor, () -> {
            java.io.File filePath = new java.io.File(fullPath);
            try {
                // Retrieve the metadata as a File object.
                File metadata = mDriveService.files().get(fileId).execute();
                Log.v(TAG, "File name: " + metadata.getName() + " File ID: " + metadata.getId());

                InputStream is = mDriveService.files().get(fileId).executeMediaAsInputStream();
                OutputStream os = new FileOutputStream(filePath);
                byte buf[]=new byte[1024];
                int len;
                // Copies the media in blocks of 1024 bytes until read returns -1 at end of stream.
                while((len=is.read(buf))>0) {
                    os.write(buf,0,len);
                }

                os.flush();
                os.close();
                is.close();

                Log.v(TAG, "Tamanho do arquivo: " + filePath.length());

                if (filePath.exists()) {
                    if (metadata.getName() != null) {
                        // Remembers the ID only once the local file exists and the metadata
                        // carries a name.
                        SharedPrefManager.getInstance(context).gravarCampo(Variaveis.NOMEARQUIVO_BACKUP, fileId);
                    }
                }
                return filePath;
            } catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        });
    }

    private String currentDateRfc3339() {
        Calendar calendarData;
        calendarData = Calendar.getInstance();
        // Formats the current instant as RFC 3339 in UTC, for example "2020-01-31T13:05:09.123Z",
        // for use by DateTime.parseRfc3339.
        DateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        // the pattern marks the time as UTC
        formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatDate.format(calendarData.getTime());
    }

    /**
     * Updates the file identified by {@code fileId} with the given {@code name} and the contents
     * of the local file at {@code path}.
     */
    public Task<Void> updateFile(String fileID, String name, String path) {
        return Tasks.call(mExecutor, () -> {
            FileInputStream is;
            java.io.File filePath = new java.io.File(path);

            Log.v(TAG, "Size: " + filePath.length());
            // Create a File containing any metadata changes.
            File metadata = new File().setName(name);
            metadata.setModifiedTime(DateTime.parseRfc3339(currentDateRfc3339()));

            // Convert content to an AbstractInputStreamContent instance.
            is = new FileInputStream(filePath);
            // The buffer is sized from available(), and a single read() call fills it. The
            // uploaded bytes are whatever that one read returns.
            int tamanho = is.available();
            byte[] buffer = new byte[tamanho];
            is.read(buffer);//read the contents of bd
            is.close();

            Log.v(TAG, "Buffer " + buffer.length);

            // A null content type leaves the file's existing MIME type unchanged on update.
            ByteArrayContent contentStream = new ByteArrayContent(null, buffer);

            // Update the metadata and contents.
            mDriveService.files().update(fileID, metadata, contentStream).execute();

            return null;
        });
    }

    /**
     * Deleta o arquivo identificado por {@code fileId}.
     */
    public Task<Void> deleFile(String fileID) {
        return Tasks.call(mExecutor, () -> {
            mDriveService.files().delete(fileID).execute();

            return null;
        });
    }

    /**
     * Retorna a lista dos arquivos do drive com mimeType application/db
     */
    public Task<FileList> queryFiles() {
        return Tasks.call(mExecutor, () ->
                mDriveService.files().list().setQ("mimeType='application/db'")
                        .setSpaces("drive")
                        .setFields("files(id, name, createdTime, modifiedByMeTime)")
                        .execute());
    }

    /*Intent to open the Storage Access Framework dialog to select a file*/

    public Intent createFilePickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("text/plain");

        return intent;
    }

    /**
     * Opens the file at the {@code uri} returned by a Storage Access Framework {@code Intent}
     * created by {@code createFilePickerIntent()} using the given {@code contentResolver}.
     */
    public Task<Pair<String, String>> openFileUsingStorageAccessFramework(
            ContentResolver contentResolver, Uri uri) {
        return Tasks.call(mExecutor, () -> {
            // Retrieve the document's display name from its metadata.
            String name;
            try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                } else {
                    throw new IOException("Empty cursor returned for file.");
                }
            }

            // Read the document's contents as a String.
            String content;
            try (InputStream is = contentResolver.openInputStream(uri);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {

                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators, so the returned content has all lines
                    // joined with no newlines.
                    stringBuilder.append(line);
                }
                content = stringBuilder.toString();
            }

            return Pair.create(name, content);
        });
    }

}
