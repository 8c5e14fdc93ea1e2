/*
 * Two indexes shared by every catalog list, both -1 until a chapter and video are chosen.
 */
package play;

/**
 * The chapter and video now playing in a course catalog, shared by every catalog list.
 */
public class PlayState {
    public static int playingGroup = -1;
    public static int playingChild = -1;
}
