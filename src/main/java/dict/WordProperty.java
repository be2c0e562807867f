package dict;

/**
 * The property of a word (its part of speech or role), known by its name.
 */
public class WordProperty {
    public final String name;

    public WordProperty(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
