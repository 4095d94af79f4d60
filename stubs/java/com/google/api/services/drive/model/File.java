// Stand-in for the Drive API's File: the metadata of one Drive file.
package com.google.api.services.drive.model;

import com.google.api.client.util.DateTime;

import java.util.List;

/**
 * Only seven fields are kept here, while the real model extends GenericJson and carries many more.
 */
public class File {
    private String id;
    private String name;
    private String mimeType;
    private List<String> parents;
    private DateTime createdTime;
    private DateTime modifiedTime;
    private DateTime modifiedByMeTime;

    public String getId() {
        return id;
    }

    public File setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public File setName(String name) {
        this.name = name;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public List<String> getParents() {
        return parents;
    }

    public File setParents(List<String> parents) {
        this.parents = parents;
        return this;
    }

    public DateTime getCreatedTime() {
        return createdTime;
    }

    public File setCreatedTime(DateTime createdTime) {
        this.createdTime = createdTime;
        return this;
    }

    public DateTime getModifiedTime() {
        return modifiedTime;
    }

    public File setModifiedTime(DateTime modifiedTime) {
        this.modifiedTime = modifiedTime;
        return this;
    }

    public DateTime getModifiedByMeTime() {
        return modifiedByMeTime;
    }

    public File setModifiedByMeTime(DateTime modifiedByMeTime) {
        this.modifiedByMeTime = modifiedByMeTime;
        return this;
    }
}
