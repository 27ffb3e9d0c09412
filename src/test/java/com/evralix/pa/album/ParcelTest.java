/*
 * Round-trips the album and scenic beans through a Parcel and compares toString before and after.
 * A field that is written but not read back, or read in another order, shows up as a difference.
 */
package com.evralix.pa.album;

import android.os.Parcel;
import android.os.Parcelable;

import com.evralix.pa.album.bean.PanoAlbum;
import com.evralix.pa.discovery.PanoramaScenic;
import com.evralix.pa.util.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The album and the scenic travel in intents: every field, nested ones too, must come back. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    /**
     * Writes, rewinds and reads back; without setDataPosition(0) the creator would start reading
     * at the end of what was written.
     */
    private static <T extends Parcelable> T roundTrip(T in, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T out = creator.createFromParcel(parcel);
        // Recycled only after reading, since recycling returns the parcel to the pool.
        parcel.recycle();
        return out;
    }

    @Test
    public void albumAndScenicComeBackWhole() {
        // Every field is set, the nested scenicInfo and areaInfo too, each to a distinct value, so
        // two swapped fields would change the string.
        PanoAlbum album = GsonUtil.fromJson("{\"id\":\"7\",\"name\":\"n\",\"description\":\"d\",\"album_url\":\"u\","
                + "\"userid\":\"10001\",\"head_img\":\"h\",\"hot\":5,\"scenic_id\":\"1\",\"scenic_spot_id\":\"101\","
                + "\"album_password\":\"p\",\"create_time\":1508398721,\"scenicInfo\":{\"thumb_url\":\"t\",\"sphere_url\":\"s\"},"
                + "\"areaInfo\":{\"province\":\"北京\",\"city\":\"北京市\",\"county\":\"东城区\",\"title\":\"故宫博物院\"}}", PanoAlbum.class);
        assertEquals(album.toString(), roundTrip(album, PanoAlbum.CREATOR).toString());

        PanoramaScenic scenic = GsonUtil.fromJson("{\"id\":101,\"scenic_id\":1,\"vr_edit_url\":\"e\",\"title\":\"t\","
                + "\"summary\":\"s\",\"zip_code\":\"100009\",\"area\":\"a\",\"thumb_url\":\"th\",\"sphere_url\":\"sp\","
                + "\"areaInfo\":{\"province\":\"北京\",\"city\":\"北京市\",\"county\":\"东城区\"}}", PanoramaScenic.class);
        assertEquals(scenic.toString(), roundTrip(scenic, PanoramaScenic.CREATOR).toString());
    }
}
