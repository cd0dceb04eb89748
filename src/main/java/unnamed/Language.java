package unnamed;

// UI languages in table order: ordinal 0 uses the English table, 1 the Vietnamese one.
public enum Language {
    ENGLISH("en"),
    VIETNAMESE("vi");

    // Used when a stored code matches no entry.
    public static final Language FALLBACK = ENGLISH;

    // Saved in the "language" preference.
    public final String code;

    Language(String code) {
        this.code = code;
    }
}
