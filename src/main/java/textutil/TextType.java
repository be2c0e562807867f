package textutil;

/**
 * How a source text is filled in. No kind is named by the app's code yet.
 */
public enum TextType {
}
