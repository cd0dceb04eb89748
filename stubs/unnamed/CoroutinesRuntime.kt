// Stand-in for kotlin-stdlib coroutine internals (suspend-lambda base, markers, throw helpers) and the kotlinx-coroutines/lifecycle-ktx entry points the code calls.
@file:Suppress("UNCHECKED_CAST")

package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Base of the compiled suspend lambdas. Kotlin source cannot subclass the stdlib's SuspendLambda, so this repeats its
 * resume loop: each step's raw result (a value or a Result failure) is handed to invokeSuspend, and a finished step
 * resumes its completion. C is the completion type that subclasses' create overrides take.
 */
abstract class CoroutineLambda<C : Continuation<*>?>(private val arityValue: Int, val completion: Continuation<Any?>?) :
    Continuation<Any?>, kotlin.jvm.internal.FunctionBase<Any?>, java.io.Serializable {
    override val arity: Int get() = arityValue
    override val context: CoroutineContext get() = completion!!.context

    abstract fun invokeSuspend(result: Any?): Any?

    open fun create(value: Any?, completion: C): Continuation<Unit> =
        throw UnsupportedOperationException("create(Any?, Continuation) has not been overridden")

    final override fun resumeWith(result: Result<Any?>) {
        var current: CoroutineLambda<*> = this
        var param = result
        while (true) {
            val next = current.completion!!
            val outcome = try {
                val raw = current.invokeSuspend(rawOf(param))
                if (raw === kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED) return
                Result.success(raw)
            } catch (e: Throwable) {
                Result.failure(e)
            }
            if (next is CoroutineLambda<*>) {
                current = next
                param = outcome
            } else {
                next.resumeWith(outcome)
                return
            }
        }
    }

    companion object {
        fun rawOf(result: Result<Any?>): Any? = result.exceptionOrNull()?.let { ResultKt.createFailure(it) } ?: result.getOrNull()
    }
}

typealias SuspendLambdaBase = CoroutineLambda<Continuation<*>?>
typealias ContinuationLambdaBase = CoroutineLambda<Continuation<*>?>

// A class, not an alias, because Java (ResultCallback) names it.
abstract class SuspendBody(arity: Int, completion: Continuation<Any?>?) : CoroutineLambda<Continuation<Any?>?>(arity, completion)

object Errors {
    @JvmStatic
    fun illegalState(message: String) = Assertions.fail(message)
}

object Coroutines {
    // mask bit 1: context left at its default, bit 2: start left at its default (launch$default).
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function<*>, mask: Int): Job =
        scope.launch(
            if (mask and 1 != 0 || context == null) EmptyCoroutineContext else context,
            if (mask and 2 != 0 || start == null) CoroutineStart.DEFAULT else start,
            block as suspend CoroutineScope.() -> Unit,
        )

    suspend fun withContext(context: CoroutineContext, block: Function<*>): Any? =
        kotlinx.coroutines.withContext(context, block as suspend CoroutineScope.() -> Any?)
}

object Launcher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: CoroutineContext?, start: CoroutineStart?, block: Function<*>, mask: Int): Job =
        Coroutines.launch(scope, context, start, block, mask)
}

object CoroutineBuilders {
    /**
     * withContext called with an explicit continuation. The hop through a compiler-made suspend lambda makes the
     * caller resume on its own dispatcher (a CoroutineLambda is not intercepted by kotlinx).
     */
    @JvmStatic
    fun withContext(context: CoroutineContext, block: Function<*>, completion: Continuation<*>): Any? =
        (suspend { Coroutines.withContext(context, block) }).startCoroutineUninterceptedOrReturn(completion as Continuation<Any?>)
}

object CoroutineRunner {
    @JvmStatic
    fun runInContext(context: CoroutineContext, block: Function<*>, completion: Continuation<*>): Any? =
        CoroutineBuilders.withContext(context, block, completion)
}

object Timeouts {
    suspend fun withTimeoutOrNull(timeMillis: Long, block: Function<*>): Any? =
        kotlinx.coroutines.withTimeoutOrNull(timeMillis, block as suspend CoroutineScope.() -> Any?)
}

class LifecycleScopeRef(override val coroutineContext: CoroutineContext) : CoroutineScope

object LifecycleScopes {
    // One scope per activity, on the main thread, cancelled when the activity's own lifecycle reaches DESTROYED.
    @JvmStatic
    fun of(owner: ComponentHost): LifecycleScopeRef {
        owner.scopeRef?.let { return it }
        val scope = LifecycleScopeRef(SupervisorJob() + Dispatchers.Main.immediate)
        owner.scopeRef = scope
        if (owner.hostLifecycle.state == LifecycleState.DESTROYED) {
            scope.cancel()
        } else {
            owner.hostLifecycle.addObserver { if (it == LifecycleState.DESTROYED) scope.cancel() }
        }
        return scope
    }
}

interface YieldScope {
    fun yieldValue(continuation: Continuation<Unit>, value: Any?): Any?
}

abstract class DispatcherBase : CoroutineDispatcher() {
    abstract fun dispatch(context: DispatchContext, block: Runnable)

    final override fun dispatch(context: CoroutineContext, block: Runnable) =
        dispatch(context as? DispatchContext ?: DispatchContext(context), block)
}

class DispatchContext(context: CoroutineContext) : CoroutineContext by context
