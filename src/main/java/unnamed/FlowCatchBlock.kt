/*
 * Runs one step of a request pipeline as a hand-built suspend state machine and passes any failure
 * of that step to a handler. invoke makes a fresh copy bound to the scope given as receiver and
 * starts it. A throw from proceed, or a failed resume after it suspended, becomes the failure
 * passed to handler along with the request info. A non-null handler result is then rethrown.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class FlowCatchBlock(
    val handler: TernaryFunction,
    completion: Continuation<Any?>?,
    val variant: Byte,
) : SuspendLambdaBase(3, completion), TernaryFunction {
    /**
     * Resume point: 0 before proceeding, 1 while proceed is suspended, 2 while the handler is
     * suspended; any other value ends in the illegal-state error.
     */
    var state: Byte = 0
    var scope: PipelineScope? = null

    override fun invoke(
        receiver: Any?,
        argument: Any?,
        completion: Any?,
    ): Any? {
        // Variant 0 keeps its variant, every other variant restarts as 1.
        val copyVariant: Byte = if (variant == 0.toByte()) 0 else 1
        val block = FlowCatchBlock(
            handler,
            completion as Continuation<Any?>?,
            copyVariant,
        )
        // The receiver must be a PipelineScope; state 0 proceeds it and later reads its context.
        block.scope = receiver as PipelineScope?
        return block.invokeSuspend(Unit)
    }

    public override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val current = scope
        var outcome: Any? = result
        if (state.toInt() != 2) {
            val failure: Throwable = when (state.toInt()) {
                0 -> {
                    // A failed initial result throws here, outside the try, so it never reaches
                    // the handler.
                    ResultKt.throwOnFailure(result)
                    try {
                        scope = current
                        state = 1
                        if (current!!.proceed(this) === suspended) {
                            return suspended
                        }
                        return Unit
                    } catch (e: Throwable) {
                        e
                    }
                }

                1 -> {
                    try {
                        ResultKt.throwOnFailure(result)
                        return Unit
                    } catch (e: Throwable) {
                        e
                    }
                }

                else -> {
                    Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            // The handler gets the request of the failed call and the cause.
            val context = current!!.context
            // Variant 0 expects the context to be a ClientCall and other variants a
            // RequestBuilder; a mismatch fails the cast.
            val request: Any? = if (variant == 0.toByte()) {
                (context as ClientCall).requestInfo()
            } else {
                BuilderRequestInfo(context as RequestBuilder)
            }
            scope = null
            // Once the handler has suspended, its resume goes straight to the rethrow check below.
            state = 2
            outcome = handler.invoke(request, failure, this)
            if (outcome === suspended) {
                return suspended
            }
        } else {
            ResultKt.throwOnFailure(result)
        }
        // A non-null result of the handler is rethrown.
        val rethrown = outcome as Throwable?
        if (rethrown != null) {
            throw rethrown
        }
        return Unit
    }
}
