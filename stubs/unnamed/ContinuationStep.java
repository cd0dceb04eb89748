// Stand-in for kotlin-stdlib's ContinuationImpl as the base of hand-written suspend state-machine frames.
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class ContinuationStep extends kotlin.coroutines.jvm.internal.ContinuationImpl implements ContinuationFrame {
    public ContinuationStep(Continuation<Object> completion) {
        super(completion);
    }
}
