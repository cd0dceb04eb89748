/*
 * Singleton ValueSetter whose set always throws the exception that TypeRefs.unsupported builds for
 * the candidate. Its static block resolves a three-level nested TypeMarker type reference when the
 * class loads.
 */
package unnamed;

public final class UnsupportedSetter implements ValueSetter {
    public static final UnsupportedSetter INSTANCE = new UnsupportedSetter();

    static {
        Class<TypeMarker> innerClass = TypeMarker.class;
        Class<TypeMarker> middleClass = TypeMarker.class;
        TypeRefs.resolve(TypeRefs.of(TypeMarker.class, TypeRefs.nested(
                TypeRefs.of(middleClass, TypeRefs.nested(TypeRefs.of(innerClass, new TypeArgument(1)), 2)), 3)));
    }

    @Override
    public final void set(Object candidate, Object value) {
        throw TypeRefs.unsupported(candidate);
    }
}
