// Stand-in for Kotlin's compiled throw helpers (R8-merged class; also constructed with a merge id).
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

    public static void k() {
        failNoBranch();
    }
}
