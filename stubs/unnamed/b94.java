// Stand-in for kotlin-stdlib's Unit instance under its R8 name.
package unnamed;

import kotlin.Unit;

public final class b94 {
    public static final Unit a = UnitValue.INSTANCE;

    private b94() {
    }
}
