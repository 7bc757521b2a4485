// Stands in for the video player SDK (com.theoplayer.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.theoplayer.android.api.source;

/** What the player should play; the stand-in decodes nothing, so the source string is not kept. */
public final class SourceDescription {
  private SourceDescription() {
  }

  public static final class Builder {
    private Builder() {
    }

    public static Builder sourceDescription(String src) {
      return new Builder();
    }

    public SourceDescription build() {
      return new SourceDescription();
    }
  }
}
