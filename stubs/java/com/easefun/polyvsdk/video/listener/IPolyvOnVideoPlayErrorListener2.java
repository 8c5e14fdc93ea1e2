// Stand-in for the Polyv video SDK (not served by Maven here): told the error code when a video cannot play.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoPlayErrorListener2 {
    boolean onVideoPlayError(int errorCode);
}
