/*
 * An ApiOptions value with no state, offered as a single shared instance, whose equality and hash
 * depend only on the type.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class DefaultSettingsSet implements ApiOptions {
    public static final DefaultSettingsSet INSTANCE = new DefaultSettingsSet();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof DefaultSettingsSet)) {
            return false;
        }

        // Objects.equals(null, null) is always true, so none of these early returns can fire.
        // equals returns true for any DefaultSettingsSet and false for null or any other type.
        if (!Objects.equals(null, null)) {
            return false;
        }

        if (!Objects.equals(null, null)) {
            return false;
        }

        if (!Objects.equals(null, null)) {
            return false;
        }

        return Objects.equals(null, null)
                && Objects.equals(null, null);
    }

    @Override
    public final int hashCode() {
        // Hashes a fixed array, so every instance gets the same value, which keeps hashCode
        // consistent with equals.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
