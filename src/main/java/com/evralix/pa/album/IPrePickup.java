/*
 * Declares the two no-argument callbacks goWithAlbum and giveupAlbum.
 */
package com.evralix.pa.album;

public interface IPrePickup {
    void goWithAlbum();

    void giveupAlbum();
}
