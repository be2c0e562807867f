package textutil;

import java.util.List;

/**
 * Gives the variants of a search text (the text itself and its other spellings); the list is an
 * ArrayList.
 */
public interface SearchVariantProvider {
    List<String> getVariants(String text);
}
