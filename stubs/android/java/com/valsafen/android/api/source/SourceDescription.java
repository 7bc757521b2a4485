// Stands in for the video player SDK (com.valsafen.android.api), which is not served to this build
// and draws video with its own renderer: a plain view and a clock-driven player, no decoding.
package com.valsafen.android.api.source;

/** What the player should play: here a single source string. */
public final class SourceDescription {
  private final String src;

  private SourceDescription(String src) {
    this.src = src;
  }

  public String getSrc() {
    return src;
  }

  public static final class Builder {
    private final String src;

    private Builder(String src) {
      this.src = src;
    }

    public static Builder sourceDescription(String src) {
      return new Builder(src);
    }

    public SourceDescription build() {
      return new SourceDescription(src);
    }
  }
}
