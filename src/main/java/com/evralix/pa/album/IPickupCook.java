/*
 * Host-side callbacks used by AlbumPickupFragment, which adds each item and then reports the new
 * count.
 */
package com.evralix.pa.album;

import com.evralix.pa.album.bean.PickupContent;

public interface IPickupCook {
    void onContentPickuped(int contentCount);

    void addPickupContent(PickupContent pc);

    void removePickupContent(PickupContent pc);

    void highlightPickupContent(PickupContent pc);
}
