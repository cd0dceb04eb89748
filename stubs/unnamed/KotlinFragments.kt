// Stand-in for Kotlin stdlib / kotlinx.coroutines internals the code calls (Intrinsics, type tokens, MatcherMatchResult, persistent map, flow operators, atomics).
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

private fun absent(): Nothing = throw UnsupportedOperationException("library code not present in this build")

object Checks {
    @JvmStatic fun illegalState(message: String): Nothing = throw IllegalStateException(message)
    @JvmStatic fun illegalArgument(message: String): Nothing = throw IllegalArgumentException(message)
    @JvmStatic fun indexOutOfBounds(message: String): Nothing = throw IndexOutOfBoundsException(message)
    @JvmStatic fun noWhenBranchMatched(): Nothing = throw NoWhenBranchMatchedException()
}

object NullChecks {
    @JvmStatic fun nullPointer(message: String): Nothing = throw NullPointerException(message)
}

object FileFailures {
    @JvmStatic fun failFor(file: java.io.File, message: String): Nothing = throw IllegalArgumentException(message + file)
}

// Type tokens (typeOf-style): a class with its argument, nested to a depth.
class TypeArgument(@JvmField val index: Int)
class WrapperType
class TypeMarker

object RuntimeHelpers {
    @JvmStatic fun register(type: Any?): Any? = type
    @JvmStatic fun wrapType(cls: Class<*>, argument: Any?): Any = listOf(cls, argument)
    @JvmStatic fun atDepth(type: Any?, depth: Int): Any = listOf(type, depth)
    @JvmStatic fun toThrowable(error: Any?): RuntimeException =
        error as? RuntimeException ?: RuntimeException(error as? Throwable ?: IllegalStateException(error.toString()))
    @JvmStatic fun hashFloat(value: Float, result: Int, factor: Int): Int = (result + value.hashCode()) * factor
}

object TypeRefs {
    @JvmStatic fun resolve(type: Any?): Any? = RuntimeHelpers.register(type)
    @JvmStatic fun of(cls: Class<*>, argument: Any?): Any = RuntimeHelpers.wrapType(cls, argument)
    @JvmStatic fun nested(type: Any?, depth: Int): Any = RuntimeHelpers.atDepth(type, depth)
    @JvmStatic fun unsupported(candidate: Any?): RuntimeException = UnsupportedOperationException("cannot set $candidate")
}

interface PairConsumer { fun accept(first: Any?, second: Any?) }
interface ValueSetter { fun set(target: Any?, value: Any?) }
interface MappedMarker

// Lazy initializer and lazy value (Function0 / Lazy)
fun interface ValueFactory { fun get(): Any? }
interface ValueSource { fun get(): Any? }

// Regex match groups (MatcherMatchResult) and the persistent hash map values view
class RegexMatch(@JvmField val matcher: Any)
class GroupMatch(@JvmField val value: String, @JvmField val range: IntSpan)

class IntSpan(@JvmField val first: Int, @JvmField val last: Int, @JvmField val step: Int) : Iterable<Int> {
    override fun iterator(): Iterator<Int> = IntProgression.fromClosedRange(first, last, step).iterator()
    companion object { @JvmField val EMPTY = IntSpan(1, 0, 1) }
}

object Spans {
    @JvmStatic fun until(from: Int, to: Int): IntSpan = if (to <= Int.MIN_VALUE) IntSpan.EMPTY else IntSpan(from, to - 1, 1)
}

class IterableSequence(@JvmField val span: IntSpan, kind: Byte) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = span.iterator()
}

class LambdaFunction(@JvmField val list: MatchList, kind: Byte) : (Any?) -> Any? {
    override fun invoke(index: Any?): Any? = list.getGroup(index as Int)
}

class MappedSequence(@JvmField val source: IterableSequence, @JvmField val transform: LambdaFunction, kind: Byte) : Sequence<Any?> {
    override fun iterator(): Iterator<Any?> = source.map(transform).iterator()
}

class SequenceIteratorAdapter(sequence: MappedSequence) : Iterator<Any?> by sequence.iterator()

class HashTrieNode
abstract class HashTrieMap(@JvmField val size: Int, @JvmField val root: HashTrieNode) {
    abstract fun containsValue(value: Any?): Boolean
}
open class TrieNodeIterator
class TrieValueIterator(kind: Byte) : TrieNodeIterator()
class TrieMapIterator(@JvmField val root: HashTrieNode, @JvmField val path: Array<TrieNodeIterator>) : Iterator<Any?> {
    /**
     * In this stub, hasNext and next both throw UnsupportedOperationException, so any walk over
     * the map's values fails on its first call. The persistent hash map iterator it imitates steps
     * through the trie nodes instead.
     */
    override fun hasNext(): Boolean = absent()
    override fun next(): Any? = absent()
}

// Coroutine pieces
interface CancellableCont {
    fun cancel(cause: Throwable?)
    fun resumeWith(rawResult: Any?)
}
class FailedResult(@JvmField val exception: Throwable)
interface CancellationHandler
interface CancellationCallback

class EmptyContext private constructor() {
    companion object { @JvmField val INSTANCE: CoroutineContext = EmptyCoroutineContext }
}
interface Receiver
interface Subject
class ContextBinding(@JvmField val context: CoroutineContext, @JvmField val receiver: Receiver)

class ChildCancelledError(message: String, kind: Int) : CancellationException(message)

class ObjectHolder { @JvmField var element: Any? = null }
class IntHolder { @JvmField var element: Int = 0 }

// Flow pieces (Flow / FlowCollector / SafeCollector / transformLatest)
interface DataCollector { suspend fun emit(value: Any?) }
interface ValueCollector : DataCollector
interface DataFlow { suspend fun collect(collector: DataCollector) }

class CollectorAdapter(@JvmField val downstream: DataCollector, @JvmField val kind: Int) : DataCollector {
    override suspend fun emit(value: Any?): Unit = absent()
}

class SafeFlowCollector(@JvmField val collector: DataCollector, @JvmField val collectContext: CoroutineContext) : DataCollector {
    /**
     * emit hands the value straight to the wrapped collector. kotlinx.coroutines' SafeCollector
     * first checks that the value is emitted from the collecting coroutine's context and throws
     * IllegalStateException when it is not; that check is absent here. releaseIntercepted also
     * does nothing here.
     */
    override suspend fun emit(value: Any?) = collector.emit(value)
    fun releaseIntercepted() {}
}

interface CollectBlock { suspend fun collectInto(collector: SafeFlowCollector) }

interface LatestTransformFlow { suspend fun transform(collector: ValueCollector, value: Any?) }

class ScopedChildBlock(
    @JvmField val flow: LatestTransformFlow,
    @JvmField val collector: ValueCollector,
    @JvmField val value: Any?,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = flow.transform(collector, value)
}

// Atomic state (atomicfu)
interface CreationSource
enum class CreationState { PENDING, CREATING, CREATED }

class AtomicRefBox(initial: Any?) {
    @Volatile @JvmField var value: Any? = initial
    fun compareAndSet(expect: Any?, update: Any?): Boolean = updater.compareAndSet(this, expect, update)
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField val updater: AtomicReferenceFieldUpdater<AtomicRefBox, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(AtomicRefBox::class.java, Any::class.java, "value") as AtomicReferenceFieldUpdater<AtomicRefBox, Any?>
    }
}

object Atomics {
    @JvmStatic fun atomic(initial: Any?): Any = AtomicRefBox(initial)
}

typealias ValueHandler = (Any?) -> Any?

// Frames of unidentified suspend functions: only their types and entry points appear.
interface OperationInput
interface OperationHandle
interface OperationScope
interface SuspendingOperation {
    fun perform(input: Any?, handle: Any?, scope: Any?, extra: Any?, continuation: SuspendResumeState): Any?
}
interface FlowState
interface RetryOperation {
    fun execute(a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, continuation: RetryContinuation): Any?
}
interface PinStage
interface PinSource
interface PinRepository
object PinFlow {
    @JvmStatic fun run(source: Any?, repository: Any?, busy: Boolean, continuation: PinFlowContinuation): Any? = absent()
}
interface Request
interface Retrier {
    fun attempt(request: Request, mode: Int, continuation: CallbackCoroutine): Any?
}

// Pieces of shared helper classes whose library is not identified (MultiTypeHandler's event filter, plugin hooks and IO task).
interface InputEvent
interface MetadataKey
interface EventFilter {
    fun accepts(event: InputEvent): Boolean
    fun isSupported(event: InputEvent): Boolean
}
interface PluginInstaller {
    fun getMetadata(key: MetadataKey): Map<*, *>
    fun getPriority(): Int
    fun onReset()
    fun onEvent(id: Int, value: Any?)
}
object EventReader { @JvmStatic fun read(event: InputEvent): Any? = absent() }
object EventMapper { @JvmStatic fun map(read: Any?, flag: Boolean): Any? = absent() }
object EventChecks { @JvmStatic fun isMatch(mapped: Any?): Boolean = absent() }

class EmptyMapHolder private constructor() {
    companion object { @JvmField val INSTANCE: Map<*, *> = emptyMap<Any?, Any?>() }
}

class LockToken
class ResultBox(@JvmField val value: Any?)
interface TaskInput
interface TaskOptions

/** The IO step MultiTypeHandler.runSuspend runs under withContext(IO); its body is not identified. */
class IoTask(
    @JvmField val context: android.content.Context,
    @JvmField val input: TaskInput,
    @JvmField val options: TaskOptions,
    completion: kotlin.coroutines.Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Any? {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope): Any? = absent()
}

/** Defaults.DEFAULT_SETTINGS: a number with its kind (library not identified). */
enum class SettingsKind { DEFAULT }
class SettingsValue(@JvmField val value: Int, @JvmField val kind: SettingsKind)
