// Stand-in for the compiler-made continuation frame of MultiTypeHandler.runSuspend (a kotlin ContinuationImpl subclass).
package unnamed;

import kotlin.coroutines.Continuation;

public final class RunSuspendFrame extends ContinuationStep {
    public final MultiTypeHandler owner;
    public int label;
    public Object result;

    public RunSuspendFrame(MultiTypeHandler owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return owner.runSuspend(null, null, null, this);
    }
}
