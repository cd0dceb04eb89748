// Stand-in for kotlin-stdlib's ContinuationImpl under its R8 name (same base as ContinuationStep).
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ek0 extends ContinuationStep {
    public ek0(Continuation<Object> completion) {
        super(completion);
    }
}
