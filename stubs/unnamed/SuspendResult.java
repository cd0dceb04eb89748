// Stand-in for kotlin-stdlib's Unit instance as returned by compiled lambdas (both fields are Unit).
package unnamed;

import kotlin.Unit;

public final class SuspendResult {
    public static final Unit INSTANCE = UnitValue.INSTANCE;
    public static final Unit SUSPENDED = UnitValue.INSTANCE;

    private SuspendResult() {
    }
}
