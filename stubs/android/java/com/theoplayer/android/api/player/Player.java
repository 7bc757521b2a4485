// Stands in for the video player SDK (com.theoplayer.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.theoplayer.android.api.player;

import android.os.Handler;
import android.os.Looper;
import com.theoplayer.android.api.event.Event;
import com.theoplayer.android.api.event.EventListener;
import com.theoplayer.android.api.event.EventType;
import com.theoplayer.android.api.event.player.PlayerEventTypes;
import com.theoplayer.android.api.event.player.TimeUpdateEvent;
import com.theoplayer.android.api.source.SourceDescription;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playback state of one source. The position advances with the wall clock while playing and a
 * TIMEUPDATE is sent every 250 ms; the duration is unknown (0) because nothing is decoded.
 */
public class Player {
  private static final long TICK_MS = 250;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Map<EventType<?>, List<EventListener<?>>> listeners = new HashMap<>();
  private SourceDescription source;
  private boolean paused = true;
  private double currentTime;
  private long lastTick;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      if (paused) {
        return;
      }
      long now = System.currentTimeMillis();
      currentTime += (now - lastTick) / 1000.0;
      lastTick = now;
      dispatch(new TimeUpdateEvent(currentTime));
      handler.postDelayed(this, TICK_MS);
    }
  };

  public void setSource(SourceDescription source) {
    stop();
    this.source = source;
  }

  public SourceDescription getSource() {
    return source;
  }

  public void play() {
    if (source == null || !paused) {
      return;
    }
    paused = false;
    lastTick = System.currentTimeMillis();
    handler.postDelayed(tick, TICK_MS);
  }

  public void pause() {
    paused = true;
    handler.removeCallbacks(tick);
  }

  /** Stops playback and goes back to the start. */
  public void stop() {
    pause();
    currentTime = 0;
  }

  public double getDuration() {
    return 0;
  }

  public <E extends Event<E>> void addEventListener(EventType<E> type, EventListener<E> listener) {
    List<EventListener<?>> list = listeners.get(type);
    if (list == null) {
      list = new ArrayList<>();
      listeners.put(type, list);
    }
    list.add(listener);
  }

  @SuppressWarnings("unchecked")
  private <E extends Event<E>> void dispatch(E event) {
    List<EventListener<?>> list = listeners.get(event.getType());
    if (list == null) {
      return;
    }
    for (EventListener<?> listener : new ArrayList<>(list)) {
      ((EventListener<E>) listener).handle(event);
    }
  }
}
