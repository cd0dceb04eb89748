/*
 * Wraps one call to owner.attempt as a two-argument coroutine body: invoke makes a fresh copy
 * through create and runs it, the first invokeSuspend hands that copy to attempt as its
 * continuation, and when attempt suspends, the later resume re-enters invokeSuspend and returns
 * the delivered result, rethrowing it if it is a failure.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope

class CallbackCoroutine(
    val owner: Retrier,
    val argument: Request,
    completion: Continuation<Any?>?,
    val variant: Byte,
) : SuspendLambdaBase(2, completion), Function2<Any?, Any?, Any?> {

    var started: Boolean = false

    override fun invoke(scope: Any?, completion: Any?): Any? =
        (create(scope as CoroutineScope, completion as Continuation<*>) as CallbackCoroutine).invokeSuspend(Unit)

    override fun create(value: Any?, completion: Continuation<*>?): Continuation<Unit> =
        CallbackCoroutine(owner, argument, completion as Continuation<Any?>?, variant) as Continuation<Unit>

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (this.started) {
            if (!this.started) {
                Assertions.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            ResultKt.throwOnFailure(result)
            return result
        }
        ResultKt.throwOnFailure(result)
        // Set before attempt is called so that a resume takes the result branch rather than
        // calling attempt a second time.
        this.started = true
        // Variant 0 runs in mode 0, every other variant in mode 1.
        val r = this.owner.attempt(this.argument, if (this.variant.toInt() == 0) 0 else 1, this)
        return if (r == suspended) suspended else r
    }
}
