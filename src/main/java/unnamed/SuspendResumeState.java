/*
 * Continuation step for SuspendingOperation.perform. On resume it records the incoming result,
 * marks label and calls perform again, with this as its only non-null argument.
 */
package unnamed;

public final class SuspendResumeState extends ContinuationStep {

    public final SuspendingOperation operation;

    public Object result;

    public int label;

    public OperationInput input;

    public OperationHandle handle;

    public OperationScope scope;

    public SuspendResumeState(SuspendingOperation operation, ContinuationStep completion) {
        super(completion);
        this.operation = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stored before the call, so the resumed value is already on this object when perform
        // receives it.
        this.result = obj;
        // Sets only the sign bit and keeps the lower bits: a label of 2 becomes Integer.MIN_VALUE
        // + 2.
        this.label |= Integer.MIN_VALUE;
        return this.operation.perform(null, null, null, null, this);
    }
}
