package voicetypes;

/**
 * The in-app destinations a voice command can open, by the name the voice helper gives: LIVE live
 * TV, VOD a movie by its title, PLAYBACK catch-up playback; NONE and APP open nothing here.
 */
public enum JumpApp {
    NONE,
    APP,
    LIVE,
    VOD,
    PLAYBACK
}
