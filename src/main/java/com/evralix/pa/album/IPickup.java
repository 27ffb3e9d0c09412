/*
 * Implemented by AlbumPickupFragment, which handles type choice, JSON content, highlighting and
 * removal.
 */
package com.evralix.pa.album;

import com.evralix.pa.album.bean.PickupContent;

public interface IPickup {
    void selectContentType();

    void cookContent(String content);

    void highlight(PickupContent content);

    void remove(PickupContent content);
}
