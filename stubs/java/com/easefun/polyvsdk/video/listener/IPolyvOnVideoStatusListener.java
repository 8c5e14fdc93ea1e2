// Stand-in for the Polyv video SDK (not served by Maven here): told the status code of the video's source.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
