// Stand-in for the Polyv video SDK (not served by Maven here): told when playback plays, pauses or completes.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPlayPauseListener {
    void onCompletion();

    void onPause();

    void onPlay();
}
