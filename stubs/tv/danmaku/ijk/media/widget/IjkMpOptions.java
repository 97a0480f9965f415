/*
 * Stand-in for the vendor player's option set (tv.danmaku.ijk.media, a modified ijkplayer that no
 * registry serves). It only keeps the options; the player stand-in (IjkVideoView) reads
 * "readtimeout" from it and has no codec to give the others to.
 */
package tv.danmaku.ijk.media.widget;

import java.util.HashMap;
import java.util.Map;

public class IjkMpOptions {
    final Map<String, Object> mPlayerOptions = new HashMap<>();
    final Map<String, String> mCodecOptions = new HashMap<>();

    public static IjkMpOptions defaultOptions() {
        return new IjkMpOptions();
    }

    public void setPlayerOption(String name, long value) {
        mPlayerOptions.put(name, value);
    }

    public void setPlayerOption(String name, String value) {
        mPlayerOptions.put(name, value);
    }

    public void setCodecOption(String name, String value) {
        mCodecOptions.put(name, value);
    }
}
