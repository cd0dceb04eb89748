/*
 * Keeps the suspended state of PinFlow.run in its fields. invokeSuspend stores the outcome, sets
 * label's sign bit to mark a resumption, and re-enters run with this object.
 */
package unnamed;

public final class PinFlowContinuation extends ContinuationStep {
    public PinStage stage;
    public boolean busy;
    public PinSource pinSource;
    public PinRepository repository;
    public int label;
    public Object result;

    public PinFlowContinuation(ContinuationFrame continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        this.label |= Integer.MIN_VALUE;
        return PinFlow.run(null, null, false, this);
    }
}
