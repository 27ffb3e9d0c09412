/*
 * Empty event type with no fields; its class alone carries the signal.
 */
package com.evralix.pa.base.event;

public class LocationGrantedEvent {
    public LocationGrantedEvent(){

    }

}
