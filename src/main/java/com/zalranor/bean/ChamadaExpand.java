/*
 * Parcelable item that pairs a name with an isFavorite flag and serves as the child type of
 * MembroExpand's expandable groups. Equality and hashing use both fields, so two items with the
 * same name but different flags are distinct.
 */
package com.zalranor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChamadaExpand implements Parcelable {

    private String name;
    private boolean isFavorite;

    public ChamadaExpand(String name, boolean isFavorite) {
        this.name = name;
        this.isFavorite = isFavorite;
    }

    protected ChamadaExpand(Parcel in) {
        name = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel. It delegates to the Parcel
     * constructor, which reads the single string that writeToParcel writes.
     */
    public static final Creator<ChamadaExpand> CREATOR = new Creator<ChamadaExpand>() {
        @Override
        public ChamadaExpand createFromParcel(Parcel in) {
            return new ChamadaExpand(in);
        }

        @Override
        public ChamadaExpand[] newArray(int size) {
            return new ChamadaExpand[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChamadaExpand)) return false;

        ChamadaExpand chamadaExpand = (ChamadaExpand) o;

        if (isFavorite() != chamadaExpand.isFavorite()) return false;
        return getName() != null ? getName().equals(chamadaExpand.getName()) : chamadaExpand.getName() == null;

    }

    @Override
    public int hashCode() {
        // Combines the name hash (0 when name is null) with 1 or 0 for isFavorite using the 31
        // multiplier, which keeps it consistent with equals. For example, a null name with
        // isFavorite true gives 31*0+1 = 1.
        int result = getName() != null ? getName().hashCode() : 0;
        result = 31 * result + (isFavorite() ? 1 : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
