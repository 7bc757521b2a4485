// Stands in for the video player SDK (com.theoplayer.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.theoplayer.android.api.event.player;

import com.theoplayer.android.api.event.Event;
import com.theoplayer.android.api.event.EventType;

/** Sent while playing, with the current position in seconds. */
public final class TimeUpdateEvent implements Event<TimeUpdateEvent> {
  private final double currentTime;

  public TimeUpdateEvent(double currentTime) {
    this.currentTime = currentTime;
  }

  public double getCurrentTime() {
    return currentTime;
  }

  @Override
  public EventType<TimeUpdateEvent> getType() {
    return PlayerEventTypes.TIMEUPDATE;
  }
}
