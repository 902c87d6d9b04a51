/*
 * Holds two string fields and lets Android flatten them into a Parcel and rebuild them. Lombok
 * supplies the accessors, and the parcel constructor reads the fields in the same order that
 * writeToParcel writes them.
 */
package com.drabevex.GinAndGo.DataEntry;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class GalleryEntry implements Parcelable{
    private String images;
    private String share_url;

    public GalleryEntry(){}

    /**
     * Android looks up this public static CREATOR field to unmarshal a GalleryEntry from a Parcel.
     */
    public static final Parcelable.Creator<GalleryEntry> CREATOR = new Creator<GalleryEntry>() {
        @Override
        public GalleryEntry createFromParcel(Parcel in) {
            return new GalleryEntry(in);
        }

        @Override
        public GalleryEntry[] newArray(int size) {
            return new GalleryEntry[size];
        }
    };

    public static Parcelable.Creator<GalleryEntry> getCreator() {
        return CREATOR;
    }

    /**
     * Reads images first and then share_url. This order must match writeToParcel, or the two
     * values end up in the wrong fields.
     */
    protected GalleryEntry(Parcel in) {
        this.images = in.readString();
        this.share_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.images);
        parcel.writeString(this.share_url);
    }
}
