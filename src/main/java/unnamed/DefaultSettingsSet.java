package unnamed;

import java.util.Arrays;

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

        if (!e55.a(null, null)) {
            return false;
        }

        if (!e55.a(null, null)) {
            return false;
        }

        if (!e55.a(null, null)) {
            return false;
        }

        return e55.a(null, null)
                && e55.a(null, null);
    }

    @Override
    public final int hashCode() {
        // The hash is a constant: four FALSE flags and five nulls in this order, so every instance
        // has the same hash code.
        return Arrays.hashCode(new Object[]{Boolean.FALSE, Boolean.FALSE, null, Boolean.FALSE, Boolean.FALSE, null, null, null, null});
    }
}
