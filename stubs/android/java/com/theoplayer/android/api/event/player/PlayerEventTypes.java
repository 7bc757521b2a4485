// Stands in for the video player SDK (com.theoplayer.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.theoplayer.android.api.event.player;

import com.theoplayer.android.api.event.EventType;

/** The player event types the app listens to. */
public final class PlayerEventTypes {
  public static final EventType<TimeUpdateEvent> TIMEUPDATE = new EventType<>();

  private PlayerEventTypes() {
  }
}
