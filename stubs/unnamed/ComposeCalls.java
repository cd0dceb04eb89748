// Stand-in for Compose runtime internals: calls content lambdas by arity (Java casts skip Kotlin's arity check).
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

final class ComposeCalls {
    private ComposeCalls() {
    }

    @SuppressWarnings("unchecked")
    static Object invoke1(Object function, Object argument) {
        return function == null ? null : ((Function1<Object, Object>) function).invoke(argument);
    }

    @SuppressWarnings("unchecked")
    static Object invoke2(Object function, Object first, Object second) {
        return function == null ? null : ((Function2<Object, Object, Object>) function).invoke(first, second);
    }

    @SuppressWarnings("unchecked")
    static Object invoke3(Object function, Object first, Object second, Object third) {
        return function == null ? null : ((Function3<Object, Object, Object, Object>) function).invoke(first, second, third);
    }
}
