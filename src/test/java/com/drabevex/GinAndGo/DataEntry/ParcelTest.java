/*
 * Checks that entry objects come back equal after being written to an Android Parcel and read back
 * through their CREATOR, under Robolectric. The roundTrip helper writes, rewinds, reads, and then
 * asserts that the read consumed exactly the bytes that were written.
 */
package com.drabevex.GinAndGo.DataEntry;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    private static <T> T roundTrip(Parcelable p, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        // The write leaves the position at the end, so it must be reset to zero or
        // createFromParcel would read past the data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        // Catches a writer and a reader that disagree on the number or order of fields, even when
        // the copy happens to compare equal.
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        parcel.recycle();
        return copy;
    }

    @Test
    public void entriesSurviveTheParcel() {
        DetailEntry d = new DetailEntry();
        d.setContent_id("2001");
        d.setTitle("Pad Thai");
        d.setReviewEnable(true);
        d.setReviewApiInfo("r");
        d.setMapEnable(true);
        d.setLon(100.5);
        d.setHotelEnable(true);
        d.setPromotionEnable(true);
        d.setPromotionApiInfo("p");
        DetailEntry copy = roundTrip(d, DetailEntry.CREATOR);
        assertEquals(d, copy);
        // Lat was never set, so the copy must keep it null rather than turning it into 0.
        assertNull(copy.getLat());
        d.setLat(13.75);
        // Swapping which coordinate is null checks each nullable double on its own.
        d.setLon(null);
        assertEquals(d, roundTrip(d, DetailEntry.CREATOR));

        GalleryEntry g = new GalleryEntry();
        g.setImages("a.png");
        assertEquals(g, roundTrip(g, GalleryEntry.CREATOR));
        // The null fifth argument checks that a null string field survives the parcel.
        GetHilightEntry h = new GetHilightEntry("4001", "t.png", "Tips", "65", null, "s");
        assertEquals(h, roundTrip(h, GetHilightEntry.CREATOR));
    }
}
