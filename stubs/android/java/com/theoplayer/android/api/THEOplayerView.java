// Stands in for the video player SDK (com.theoplayer.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.theoplayer.android.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import com.theoplayer.android.api.player.Player;

/** The player's view; it owns one Player and follows the activity's pause, resume and destroy. */
public class THEOplayerView extends FrameLayout {
  private final Player player;

  public THEOplayerView(Context context) {
    super(context);
    setBackgroundColor(Color.BLACK);
    player = new Player();
  }

  public Player getPlayer() {
    return player;
  }

  public void onPause() {
    player.pause();
  }

  public void onResume() {
  }

  public void onDestroy() {
    player.stop();
  }
}
