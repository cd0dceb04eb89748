/*
 * Computes a value from its factory on the first get and caches it, with a private sentinel object
 * marking the not-yet-computed state.
 */
package unnamed;

public final class LazyValue implements ValueSource {
    public static final Object UNINITIALIZED = new Object();
    public volatile ValueFactory initializer;
    public volatile Object _value;

    public LazyValue(ValueFactory initializer) {
        this.initializer = initializer;
        this._value = UNINITIALIZED;
    }

    public final Object getValue() {
        return get();
    }

    @Override
    public final Object get() {
        Object t = this._value;
        if (t == UNINITIALIZED) {
            ValueFactory factory = this.initializer;
            // A null factory means an earlier call already stored the value and then cleared the
            // factory, because _value is written before initializer is nulled, so the field is
            // read again.
            if (factory == null) {
                return this._value;
            }
            t = factory.get();
            this._value = t;
            this.initializer = null;
        }
        return t;
    }
}
