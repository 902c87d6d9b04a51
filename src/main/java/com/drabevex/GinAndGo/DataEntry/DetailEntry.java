/*
 * Holds the detail data for one content item: identity and title fields, a share link, and paired
 * flags and strings that switch each section on, plus optional coordinates. Lombok's @Data
 * generates the accessors. Parcelable support lets instances travel through an Android Parcel.
 * writeToParcel writes every field in a fixed order and the Parcel constructor reads them back in
 * that same order, so a new field must go in the same position in both methods.
 */
package com.drabevex.GinAndGo.DataEntry;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class DetailEntry implements Parcelable{

	private String content_id;
	private String thumbnail;
	private String title;
	private String views;
	private String share_url;
	
	private boolean infoEnable;
	private String infoApiInfo;
	
	private boolean reviewEnable;
	private String reviewApiInfo;
	
	private boolean placeGalleryEnable;
	private String placeApiInfo;
	
	private boolean hilightGalleryEnable;
	private String hilightGalleryApiInfo;
	
	private boolean mapEnable;
	/**
	 * Boxed so that a missing coordinate can be null; the parcel code keeps null separate from
	 * 0.0.
	 */
	private Double lat;
	private Double lon;
	
	private boolean rentalcarsEnable;
	private String rentalcarsweb;
	
	private boolean hotelEnable;
	private String hotelweb;
	
	private boolean promotionEnable;
	private String promotionApiInfo;
	
	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.content_id);
		dest.writeString(this.thumbnail);
		dest.writeString(this.title);
		dest.writeString(this.views);
		dest.writeString(this.share_url);
		// Each boolean travels as a single byte, 1 or 0; the reader treats any nonzero byte as
		// true.
		dest.writeByte(this.infoEnable ? (byte) 1 : (byte) 0);
		dest.writeString(this.infoApiInfo);
		dest.writeByte(this.reviewEnable ? (byte) 1 : (byte) 0);
		dest.writeString(this.reviewApiInfo);
		dest.writeByte(this.placeGalleryEnable ? (byte) 1 : (byte) 0);
		dest.writeString(this.placeApiInfo);
		dest.writeByte(this.hilightGalleryEnable ? (byte) 1 : (byte) 0);
		dest.writeString(this.hilightGalleryApiInfo);
		dest.writeByte(this.mapEnable ? (byte) 1 : (byte) 0);
		// Presence marker: 0 means null and no double follows, 1 means a double follows; for
		// example, lat 13.75 writes 1 and then 13.75, while a null lat writes only 0.
		if (this.lat == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(this.lat);
		}
		if (this.lon == null) {
			dest.writeByte((byte) 0);
		} else {
			dest.writeByte((byte) 1);
			dest.writeDouble(this.lon);
		}
		dest.writeByte(this.rentalcarsEnable ? (byte) 1 : (byte) 0);
		dest.writeString(this.rentalcarsweb);
		dest.writeByte(this.hotelEnable ? (byte) 1 : (byte) 0);
		dest.writeString(this.hotelweb);
		dest.writeByte(this.promotionEnable ? (byte) 1 : (byte) 0);
		dest.writeString(this.promotionApiInfo);
	}

	/**
	 * No-argument constructor, so an empty entry can be built and then filled through the
	 * generated setters.
	 */
	public DetailEntry() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes; one read out of place would shift every
	 * later field.
	 */
	protected DetailEntry(Parcel in) {
		this.content_id = in.readString();
		this.thumbnail = in.readString();
		this.title = in.readString();
		this.views = in.readString();
		this.share_url = in.readString();
		this.infoEnable = in.readByte() != 0;
		this.infoApiInfo = in.readString();
		this.reviewEnable = in.readByte() != 0;
		this.reviewApiInfo = in.readString();
		this.placeGalleryEnable = in.readByte() != 0;
		this.placeApiInfo = in.readString();
		this.hilightGalleryEnable = in.readByte() != 0;
		this.hilightGalleryApiInfo = in.readString();
		this.mapEnable = in.readByte() != 0;
		// The presence byte is read first, and the double is read only when that byte is nonzero,
		// which mirrors the writer.
		this.lat = in.readByte() == 0 ? null : in.readDouble();
		this.lon = in.readByte() == 0 ? null : in.readDouble();
		this.rentalcarsEnable = in.readByte() != 0;
		this.rentalcarsweb = in.readString();
		this.hotelEnable = in.readByte() != 0;
		this.hotelweb = in.readString();
		this.promotionEnable = in.readByte() != 0;
		this.promotionApiInfo = in.readString();
	}

	/**
	 * Factory required by Parcelable; Android calls it to rebuild single entries and to allocate
	 * arrays of them.
	 */
	public static final Parcelable.Creator<DetailEntry> CREATOR = new Parcelable.Creator<DetailEntry>() {
		public DetailEntry createFromParcel(Parcel source) {
			return new DetailEntry(source);
		}

		public DetailEntry[] newArray(int size) {
			return new DetailEntry[size];
		}
	};
}
