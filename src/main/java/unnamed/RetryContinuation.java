/*
 * Resumption state for RetryOperation.execute. invokeSuspend saves the outcome, flags the
 * resumption in label's sign bit, and re-enters the owner's execute with null arguments and this
 * continuation, which carries flow.
 */
package unnamed;

public final class RetryContinuation extends ContinuationStep {
    public final RetryOperation owner;
    public int label;
    public Object result;
    public FlowState flow;

    public RetryContinuation(RetryOperation retryOperation, ContinuationStep continuation) {
        super(continuation);
        this.owner = retryOperation;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, null, null, null, null, this);
    }
}
