package unnamed;

public abstract class Defaults {
    /**
     * Built once when the class loads and shared by every reader.
     */
    public static final SettingsValue DEFAULT_SETTINGS = new SettingsValue(15, SettingsKind.DEFAULT);
}
