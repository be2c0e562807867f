package voicetypes;

/**
 * The in-app destinations a voice command can open, by the name the voice helper gives. The
 * activity switches on the ordinals: 2 live TV, 3 a movie by its title, 4 catch-up playback; 0 and
 * 1 open nothing here.
 */
public enum JumpApp {
    NONE,
    APP,
    LIVE,
    VOD,
    PLAYBACK
}
