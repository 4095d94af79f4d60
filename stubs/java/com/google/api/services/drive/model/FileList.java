// Stand-in for the Drive API's FileList: the files a list request found.
package com.google.api.services.drive.model;

import java.util.ArrayList;
import java.util.List;

public class FileList {
    private List<File> files = new ArrayList<>();

    public List<File> getFiles() {
        return files;
    }

    public FileList setFiles(List<File> files) {
        this.files = files;
        return this;
    }

    public int size() {
        return files.size();
    }
}
