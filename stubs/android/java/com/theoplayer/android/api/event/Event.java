// Stands in for the video player SDK (com.theoplayer.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.theoplayer.android.api.event;

/** Something the player reports to its listeners. */
public interface Event<E extends Event<E>> {
  EventType<E> getType();
}
