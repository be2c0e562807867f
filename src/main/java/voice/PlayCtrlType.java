package voice;

/**
 * The play control a spoken request asks for; it travels in a parcel as its ordinal. The live
 * screen acts on CHANNEL_UP (10) and CHANNEL_DOWN (11) and answers the others as not supported.
 */
public enum PlayCtrlType {
    PLAY,
    PAUSE,
    STOP,
    REPLAY,
    NEXT,
    PREVIOUS,
    FAST_FORWARD,
    REWIND,
    VOLUME_UP,
    VOLUME_DOWN,
    CHANNEL_UP,
    CHANNEL_DOWN
}
