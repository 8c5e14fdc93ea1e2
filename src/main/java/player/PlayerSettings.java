/*
 * Process-wide static settings that the players read; the core starts as EXO and debug logging
 * starts off, and the setters simply replace the stored values.
 */
package player;

/**
 * The video players' settings: the playback core ("EXO" or "IJK") and debug logging.
 */
public class PlayerSettings {
    private static String playerCore = "EXO";
    private static boolean debug;

    public static void setPlayerCore(String core) {
        playerCore = core;
    }

    public static String getPlayerCore() {
        return playerCore;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }
}
