package textutil;

/**
 * How a source text is filled in. The app's code names no kind.
 */
public enum TextType {
}
