package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkTimedText (ijkplayer is not served by any registry).
 * A timed-text (subtitle) cue; the audio-only stand-in player never produces one, the type only
 * appears in OnTimedTextListener.
 */
public final class IjkTimedText {

    private IjkTimedText() {
    }
}
