package voice;

/**
 * What a spoken request means, as the voice helper app parses it. It travels in a parcel as its
 * ordinal, so the order is fixed: 2 open a title or channel, 3 open another app, 4 switch to a
 * channel number, 6 no such channel, 8 a play control. The helper's other kinds (1, 5, 7) are not
 * acted on here.
 */
public enum MeanType {
    MEAN_UNKNOWN,
    MEAN_RESERVED_1,
    MEAN_OPEN,
    MEAN_JUMP_APP,
    MEAN_NUM_SWITCH,
    MEAN_RESERVED_5,
    MEAN_NO_CHAL,
    MEAN_RESERVED_7,
    MEAN_PLAY_CTRL
}
