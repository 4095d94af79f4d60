// Stand-in for the Drive API client: keeps each account's Drive files on local disk, in the
// folder named by the system property "chamada.drive.dir" (default: java.io.tmpdir/chamada-drive),
// one sub-folder per account, and per file <id>.properties (metadata) plus <id>.data (content).
package com.google.api.services.drive;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.AbstractInputStreamContent;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Drive {
    public static final String DIR_PROPERTY = "chamada.drive.dir";

    private static final Object LOCK = new Object();
    private static final Pattern MIME_QUERY = Pattern.compile("mimeType\\s*=\\s*'([^']*)'");
    private static final Pattern VALID_ID = Pattern.compile("[A-Za-z0-9_-]+");

    private final Path dir;

    private Drive(String account) {
        String base = System.getProperty(DIR_PROPERTY);
        if (base == null || base.isEmpty()) {
            base = Paths.get(System.getProperty("java.io.tmpdir"), "chamada-drive").toString();
        }
        dir = Paths.get(base, account.replaceAll("[^A-Za-z0-9@._-]", "_"));
    }

    public Files files() {
        return new Files();
    }

    public static final class Builder {
        private final HttpRequestInitializer initializer;

        /**
         * The transport and JSON factory are ignored: the real builder's client sends each request
         * through them, while this stub never goes over the network.
         */
        public Builder(HttpTransport transport, JsonFactory jsonFactory, HttpRequestInitializer initializer) {
            this.initializer = initializer;
        }

        /**
         * The name is dropped in this stub, while the real builder keeps it for its client.
         */
        public Builder setApplicationName(String applicationName) {
            return this;
        }

        public Drive build() {
            String account = null;
            if (initializer instanceof GoogleAccountCredential) {
                account = ((GoogleAccountCredential) initializer).getSelectedAccountName();
            }
            return new Drive(account == null || account.isEmpty() ? "default" : account);
        }
    }

    public class Files {
        public Create create(File content) {
            return new Create(content);
        }

        public Get get(String fileId) {
            return new Get(fileId);
        }

        public Update update(String fileId, File metadata, AbstractInputStreamContent content) {
            return new Update(fileId, metadata, content);
        }

        public Delete delete(String fileId) {
            return new Delete(fileId);
        }

        public List list() {
            return new List();
        }

        public class Create {
            private final File metadata;

            Create(File metadata) {
                this.metadata = metadata;
            }

            public File execute() throws IOException {
                DateTime now = now();
                File file = new File().setId(UUID.randomUUID().toString().replace("-", ""));
                apply(file, metadata);
                if (file.getCreatedTime() == null) {
                    file.setCreatedTime(now);
                }
                if (file.getModifiedTime() == null) {
                    file.setModifiedTime(now);
                }
                file.setModifiedByMeTime(now);
                synchronized (LOCK) {
                    java.nio.file.Files.createDirectories(dir);
                    java.nio.file.Files.write(dataPath(file.getId()), new byte[0]);
                    writeMeta(file);
                }
                return file;
            }
        }

        public class Get {
            private final String fileId;

            Get(String fileId) {
                this.fileId = fileId;
            }

            public File execute() throws IOException {
                synchronized (LOCK) {
                    return readMeta(fileId);
                }
            }

            public InputStream executeMediaAsInputStream() throws IOException {
                synchronized (LOCK) {
                    readMeta(fileId);
                    Path data = dataPath(fileId);
                    byte[] bytes = java.nio.file.Files.exists(data) ? java.nio.file.Files.readAllBytes(data) : new byte[0];
                    return new ByteArrayInputStream(bytes);
                }
            }
        }

        public class Update {
            private final String fileId;
            private final File metadata;
            private final AbstractInputStreamContent content;

            Update(String fileId, File metadata, AbstractInputStreamContent content) {
                this.fileId = fileId;
                this.metadata = metadata;
                this.content = content;
            }

            public File execute() throws IOException {
                byte[] bytes = null;
                if (content != null) {
                    try (InputStream in = content.getInputStream()) {
                        bytes = in.readAllBytes();
                    }
                }
                synchronized (LOCK) {
                    File file = readMeta(fileId);
                    DateTime now = now();
                    File changes = metadata == null ? new File() : metadata;
                    apply(file, changes);
                    if (changes.getMimeType() == null && content != null && content.getType() != null) {
                        file.setMimeType(content.getType());
                    }
                    if (changes.getModifiedTime() == null) {
                        file.setModifiedTime(now);
                    }
                    file.setModifiedByMeTime(now);
                    if (bytes != null) {
                        java.nio.file.Files.write(dataPath(fileId), bytes);
                    }
                    writeMeta(file);
                    return file;
                }
            }
        }

        public class Delete {
            private final String fileId;

            Delete(String fileId) {
                this.fileId = fileId;
            }

            public Void execute() throws IOException {
                synchronized (LOCK) {
                    readMeta(fileId);
                    java.nio.file.Files.deleteIfExists(dataPath(fileId));
                    java.nio.file.Files.delete(metaPath(fileId));
                }
                return null;
            }
        }

        public class List {
            private String q;

            public List setQ(String q) {
                this.q = q;
                return this;
            }

            /**
             * Ignored in this stub; in the real client it names the spaces to search.
             */
            public List setSpaces(String spaces) {
                return this;
            }

            /**
             * Ignored here, so every stored field comes back; the real client returns only the
             * fields asked for.
             */
            public List setFields(String fields) {
                return this;
            }

            public FileList execute() throws IOException {
                String mimeType = null;
                // Only a mimeType = '...' clause is honoured and the rest of the query is ignored,
                // whereas the real service applies the whole Drive query.
                if (q != null) {
                    Matcher m = MIME_QUERY.matcher(q);
                    if (m.find()) {
                        mimeType = m.group(1);
                    }
                }
                java.util.List<File> found = new ArrayList<>();
                synchronized (LOCK) {
                    java.io.File[] metas = dir.toFile().listFiles((d, n) -> n.endsWith(".properties"));
                    if (metas != null) {
                        for (java.io.File meta : metas) {
                            String id = meta.getName().substring(0, meta.getName().length() - ".properties".length());
                            File file = readMeta(id);
                            if (mimeType == null || mimeType.equals(file.getMimeType())) {
                                found.add(file);
                            }
                        }
                    }
                }
                found.sort(Comparator.comparingLong((File f) -> f.getCreatedTime().getValue())
                        .thenComparing(File::getId));
                // Every match comes back in one list with no page token, unlike the real service,
                // which pages its results.
                return new FileList().setFiles(found);
            }
        }
    }

    private static DateTime now() {
        return new DateTime(System.currentTimeMillis());
    }

    private static void apply(File target, File changes) {
        if (changes == null) {
            return;
        }
        if (changes.getName() != null) {
            target.setName(changes.getName());
        }
        if (changes.getMimeType() != null) {
            target.setMimeType(changes.getMimeType());
        }
        if (changes.getParents() != null) {
            target.setParents(new ArrayList<>(changes.getParents()));
        }
        if (changes.getCreatedTime() != null) {
            target.setCreatedTime(changes.getCreatedTime());
        }
        if (changes.getModifiedTime() != null) {
            target.setModifiedTime(changes.getModifiedTime());
        }
    }

    private Path metaPath(String id) throws FileNotFoundException {
        checkId(id);
        return dir.resolve(id + ".properties");
    }

    private Path dataPath(String id) throws FileNotFoundException {
        checkId(id);
        return dir.resolve(id + ".data");
    }

    private static void checkId(String id) throws FileNotFoundException {
        if (id == null || !VALID_ID.matcher(id).matches()) {
            // An unknown or malformed id throws FileNotFoundException here, where the real client
            // throws GoogleJsonResponseException carrying the server's error.
            throw new FileNotFoundException("File not found: " + id);
        }
    }

    private File readMeta(String id) throws IOException {
        Path path = metaPath(id);
        if (!java.nio.file.Files.exists(path)) {
            throw new FileNotFoundException("File not found: " + id);
        }
        Properties p = new Properties();
        try (Reader in = java.nio.file.Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            p.load(in);
        }
        File file = new File()
                .setId(id)
                .setName(p.getProperty("name"))
                .setMimeType(p.getProperty("mimeType"))
                .setCreatedTime(time(p.getProperty("createdTime")))
                .setModifiedTime(time(p.getProperty("modifiedTime")))
                .setModifiedByMeTime(time(p.getProperty("modifiedByMeTime")));
        String parents = p.getProperty("parents");
        if (parents != null) {
            file.setParents(parents.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(parents.split(","))));
        }
        return file;
    }

    private void writeMeta(File file) throws IOException {
        Properties p = new Properties();
        p.setProperty("id", file.getId());
        put(p, "name", file.getName());
        put(p, "mimeType", file.getMimeType());
        if (file.getParents() != null) {
            p.setProperty("parents", String.join(",", file.getParents()));
        }
        p.setProperty("createdTime", file.getCreatedTime().toStringRfc3339());
        p.setProperty("modifiedTime", file.getModifiedTime().toStringRfc3339());
        p.setProperty("modifiedByMeTime", file.getModifiedByMeTime().toStringRfc3339());
        java.nio.file.Files.createDirectories(dir);
        Path tmp = dir.resolve(file.getId() + ".properties.tmp");
        try (Writer out = java.nio.file.Files.newBufferedWriter(tmp, StandardCharsets.UTF_8)) {
            p.store(out, null);
        }
        java.nio.file.Files.move(tmp, metaPath(file.getId()), StandardCopyOption.REPLACE_EXISTING);
    }

    private static void put(Properties p, String key, String value) {
        if (value != null) {
            p.setProperty(key, value);
        }
    }

    private static DateTime time(String value) {
        return value == null ? null : DateTime.parseRfc3339(value);
    }
}
