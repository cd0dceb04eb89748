package unnamed;

// The language a settings chip shows; Language is its only implementation.
public interface p32 {
    int ordinal();
}
