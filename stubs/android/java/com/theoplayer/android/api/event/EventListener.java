// Stands in for the video player SDK (com.theoplayer.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.theoplayer.android.api.event;

/** Receives events of one type. */
public interface EventListener<E extends Event<E>> {
  void handle(E event);
}
