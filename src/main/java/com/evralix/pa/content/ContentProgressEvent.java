/*
 * EventBus payload carrying a raw progress value, posted during video compression and zipping.
 */
package com.evralix.pa.content;

public class ContentProgressEvent {
    public int progress;

    ContentProgressEvent(int progress){
        this.progress = progress;
    }
}
