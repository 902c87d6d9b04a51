/*
 * Carries six string fields for one highlight item and makes it Parcelable. Lombok supplies the
 * no-argument and all-argument constructors and the accessors. writeToParcel and the parcel
 * constructor move the fields in one fixed order, so adding, removing or reordering a field means
 * changing both methods together.
 */
package com.drabevex.GinAndGo.DataEntry;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@AllArgsConstructor
@Data
public class GetHilightEntry implements Parcelable{
    private String content_id;
    private String thumbnail;
    private String title;
    private String view;
    private String total;
    private String share_url;

    /**
     * The fields are read in sequence: content_id, thumbnail, title, view, total, share_url. This
     * sequence must stay identical to writeToParcel.
     */
    protected GetHilightEntry(Parcel in) {
        this.content_id = in.readString();
        this.thumbnail = in.readString();
        this.title = in.readString();
        this.view = in.readString();
        this.total = in.readString();
        this.share_url = in.readString();
    }

    /**
     * Android's unmarshalling uses this CREATOR. newArray only sizes the array and leaves every
     * slot null.
     */
    public static final Creator<GetHilightEntry> CREATOR = new Creator<GetHilightEntry>() {
        @Override
        public GetHilightEntry createFromParcel(Parcel in) {
            return new GetHilightEntry(in);
        }

        @Override
        public GetHilightEntry[] newArray(int size) {
            return new GetHilightEntry[size];
        }
    };

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.content_id);
        parcel.writeString(this.thumbnail);
        parcel.writeString(this.title);
        parcel.writeString(this.view);
        parcel.writeString(this.total);
        parcel.writeString(this.share_url);
    }
}
