package refs;

/**
 * A mutable box, so a value set in one place can be read later by a posted task.
 */
public class ValueHolder<T> {
    public T value;
}
