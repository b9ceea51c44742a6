package com.dueeeke.videoplayer.player;

/** Stand-in for DKPlayer's VideoViewManager (a video player, not rebuilt): no player is ever playing. */
public class VideoViewManager {

    private static final VideoViewManager INSTANCE = new VideoViewManager();

    public static VideoViewManager instance() {
        return INSTANCE;
    }

    public void releaseVideoPlayer() {
    }

    /** @return whether a player took the back press; none is here */
    public boolean onBackPressed() {
        return false;
    }
}
