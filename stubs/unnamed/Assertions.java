// Stand-in for Kotlin's compiled throw helpers (one class for several; also constructed with an id).
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class Assertions {
    public final byte id;

    public Assertions(byte id) {
        this.id = id;
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void failState(String message) {
        fail(message);
    }

    public static void failIndex(String message) {
        throw new ArrayIndexOutOfBoundsException(message);
    }

    public static void failNoBranch() {
        throw new NoWhenBranchMatchedException();
    }
}
