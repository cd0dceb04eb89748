// Stand-in for Jetpack Compose internals the non-UI files call (animation specs, pointer input, hit testing, paragraph drawing, vector groups, the UI dispatcher, savers, interactions); the stand-in renderer does not use them.
package unnamed

import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View

private fun absent(): Nothing = throw UnsupportedOperationException("Compose internals are not part of this build")

// Animation vectors and specs (animation-core)
open class AnimVector(@JvmField val values: FloatArray) {
    fun size(): Int = values.size
    operator fun get(i: Int): Float = values[i]
}

class MotionVector(values: FloatArray) : AnimVector(values) {
    fun reset() = values.fill(0f)
}

object VectorCopies {
    @JvmStatic fun copy(vector: MotionVector): MotionVector = MotionVector(vector.values.copyOf())
}

/** TwoWayConverter: value to vector and back. */
class VectorConverter(@JvmField val toVector: (Any?) -> Any?, @JvmField val fromVector: (Any?) -> Any?)

interface FloatSpec
class SpringFloatSpec(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val visibilityThreshold: Float) : FloatSpec

/** One float spec per vector component. */
interface DimensionAnimations { fun get(index: Int): FloatSpec }

class DefaultSprings private constructor() : DimensionAnimations {
    private val spring = SpringFloatSpec(1.0f, 1500.0f, 0.01f)
    override fun get(index: Int): FloatSpec = spring

    companion object { @JvmField val INSTANCE = DefaultSprings() }
}

class SingleSpring(dampingRatio: Float, stiffness: Float) : DimensionAnimations {
    private val spring = SpringFloatSpec(dampingRatio, stiffness, 0.01f)
    override fun get(index: Int): FloatSpec = spring
}

interface VectorAnimSpec {
    fun endVelocity(start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector
    fun isInfinite(): Boolean
    fun durationNanos(start: AnimVector, end: AnimVector, startVelocity: AnimVector): Long
    fun valueAtNanos(playTimeNanos: Long, start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector
    fun velocityAtNanos(playTimeNanos: Long, start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector
}

/** VectorizedFloatAnimationSpec: spring physics are not simulated here. */
class VectorFloatSpec(@JvmField val animations: DimensionAnimations, @JvmField val kind: Int) : VectorAnimSpec {
    /**
     * Every method here but isInfinite throws, unlike Compose's VectorizedFloatAnimationSpec,
     * which works out each component's value, velocity, end velocity and duration from that
     * component's float spec. isInfinite's false matches the real spec, which is always finite.
     */
    override fun endVelocity(start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector = absent()
    override fun isInfinite(): Boolean = false
    override fun durationNanos(start: AnimVector, end: AnimVector, startVelocity: AnimVector): Long = absent()
    override fun valueAtNanos(playTimeNanos: Long, start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector = absent()
    override fun velocityAtNanos(playTimeNanos: Long, start: AnimVector, end: AnimVector, startVelocity: AnimVector): AnimVector = absent()
}

// Providers
interface ValueProvider { fun get(): Any? }
interface ProvidedValue

// Pointer input
class IntBounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val right: Int, @JvmField val bottom: Int)
fun interface PositionMapper { fun toLocal(position: Long): Long }

class PointerData(
    @JvmField val id: Long, @JvmField val uptime: Long, @JvmField val position: Long, @JvmField val down: Boolean,
    @JvmField val pressure: Float, @JvmField val type: Int, @JvmField val hover: Boolean, @JvmField val history: List<*>,
    @JvmField val scrollDelta: Long, @JvmField val originalPosition: Long, @JvmField val gestureInfo: Any?,
    @JvmField val screenPosition: Long,
)

class PointerBatch(@JvmField val pointers: ArrayList<PointerData>)

class PointerChangeData(
    @JvmField val id: Long, @JvmField val uptime: Long, @JvmField val position: Long, @JvmField val down: Boolean,
    @JvmField val pressure: Float, @JvmField val previousUptime: Long, @JvmField val previousPosition: Long,
    @JvmField val previousDown: Boolean, @JvmField val type: Int, @JvmField val hover: Boolean, @JvmField val history: List<*>,
    @JvmField val scrollDelta: Long, @JvmField val originalPosition: Long, @JvmField val gestureInfo: Any?,
)

class PreviousPointer(@JvmField val uptime: Long, @JvmField val screenPosition: Long, @JvmField val down: Boolean)
class ProducedEvent(@JvmField val changes: LongSparseMap, @JvmField val batch: PointerBatch)

// Hit testing and content scale
class HitResults
interface HitTarget {
    fun hitTest(node: UiNode, position: Long, results: HitResults, type: Int, outOfBounds: Boolean)
    fun canHandle(results: HitResults, node: UiNode): Boolean
    fun isNotVisible(node: UiNode): Boolean
}

class UiNode(@JvmField val layers: Layers, private val currentStatus: Status?) {
    fun status(): Status? = currentStatus

    class Layers(@JvmField val outer: Any)
    class Status(@JvmField val visible: Boolean)
}

/** NodeCoordinator. */
abstract class NodeLayer {
    abstract fun toLocal(position: Long): Long
    abstract fun hitTest(source: HitTarget, position: Long, results: HitResults, type: Int, outOfBounds: Boolean)

    companion object { @JvmField val HIT_SOURCE: HitTarget = MultiTypeHandler(0) }
}

interface ScaleRule { fun scaleFactor(srcSize: Long, dstSize: Long): Long }

object ScaleMath {
    /** The smaller of the width and height ratios of two packed (width, height) float pairs. */
    @JvmStatic fun fitScale(src: Long, dst: Long): Float {
        fun w(p: Long) = java.lang.Float.intBitsToFloat((p shr 32).toInt())
        fun h(p: Long) = java.lang.Float.intBitsToFloat((p and 0xFFFFFFFFL).toInt())
        return minOf(w(dst) / w(src), h(dst) / h(src))
    }
}

// Paragraph drawing (ui-text)
class DrawCanvas(@JvmField val canvas: Canvas) {
    fun translate(dx: Float, dy: Float) = canvas.translate(dx, dy)
}
interface FillBrush
interface ShadowStyle
interface DecorationStyle
interface PaintStyle

class MultiLineText(@JvmField val lines: ArrayList<TextLine>)
class TextLine(@JvmField val paragraph: Paragraph) {
    abstract class Paragraph(@JvmField val height: Float) {
        abstract fun paint(canvas: DrawCanvas, brush: FillBrush?, alpha: Float, shadow: ShadowStyle?, decoration: DecorationStyle?, style: PaintStyle?)
    }
}

interface MeasuredNode
fun interface NodeMeasure { fun measure(node: MeasuredNode): Float }

// Vector graphics
abstract class VectorNode
class VectorGroupIterator(group: VectorGroup) : Iterator<Any?> {
    private val children = group.children.iterator()
    override fun hasNext(): Boolean = children.hasNext()
    override fun next(): Any? = children.next()
}

// AndroidUiDispatcher pieces
/** A dispatcher for the current thread's looper, as AndroidUiDispatcher creates it. */
private fun looperDispatcher(): ChoreographerDispatcher {
    val looper = checkNotNull(Looper.myLooper()) { "no Looper on this thread" }
    return ChoreographerDispatcher(Choreographer.getInstance(), Handler(looper))
}

/** Kind 11: the main-thread dispatcher. */
class IndexedSupplier(@JvmField val kind: Byte) : ValueFactory {
    /**
     * Off the main thread this throws, and so does any kind but 11. Compose's
     * AndroidUiDispatcher.Main builds the main-thread dispatcher from any thread, since it fetches
     * the main Choreographer through the main dispatcher when it is not on the main thread.
     */
    override fun get(): Any? = if (kind.toInt() == 11 && Looper.myLooper() == Looper.getMainLooper()) looperDispatcher() else absent()
}

class LazyHolder(initializer: IndexedSupplier) {
    val value: Any? by lazy { initializer.get() }
}

class DispatcherProvider(@JvmField val kind: Byte) : ThreadLocal<Any?>() {
    override fun initialValue(): Any? = looperDispatcher()
}

class TaskDeque : java.util.ArrayDeque<Any?>()

/** Posted both to the handler and as a frame callback; either one drains the queue. */
class DispatchCallback(@JvmField val dispatcher: ChoreographerDispatcher) : Runnable, Choreographer.FrameCallback {
    override fun run() {
        dispatcher.drainQueue()
        synchronized(dispatcher.lock) {
            if (dispatcher.frameScheduled) {
                dispatcher.choreographer.removeFrameCallback(this)
                dispatcher.frameScheduled = false
            }
        }
    }

    override fun doFrame(frameTimeNanos: Long) {
        dispatcher.handler.removeCallbacks(this)
        synchronized(dispatcher.lock) { dispatcher.frameScheduled = false }
        dispatcher.drainQueue()
    }
}

/** AndroidUiFrameClock. */
class ChoreographerClock(@JvmField val choreographer: Choreographer, @JvmField val dispatcher: ChoreographerDispatcher)

// Savers (ui-text SaversKt): save is (scope, value) -> saved, restore is saved -> value.
interface ConversionScope
interface ValueConverter { fun convert(scope: ConversionScope, value: Any?): Any? }

open class LambdaConverter(
    @JvmField val save: (Any?, Any?) -> Any?,
    @JvmField val restore: (Any?) -> Any?,
    @JvmField val kind: Byte,
) : ValueConverter {
    override fun convert(scope: ConversionScope, value: Any?): Any? = save(scope, value)
}

class PairConverter(save: (Any?, Any?) -> Any?, restore: (Any?) -> Any?) : LambdaConverter(save, restore, 4)

class EncoderLambda(@JvmField val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, value: Any?): Any? = absent()
}
class ExtraEncoderLambda(@JvmField val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, value: Any?): Any? = absent()
}
class DecoderLambda(@JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(saved: Any?): Any? = absent()
}
class ExtraDecoderLambda(@JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(saved: Any?): Any? = absent()
}

/** autoSaver: values are saved as they are. */
class DefaultEncoder private constructor() : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, value: Any?): Any? = value
    companion object { @JvmField val INSTANCE = DefaultEncoder() }
}
class DefaultDecoder private constructor() : (Any?) -> Any? {
    override fun invoke(saved: Any?): Any? = saved
    companion object { @JvmField val INSTANCE = DefaultDecoder() }
}

// Interactions (foundation)
interface InteractionEvent
class PressStart : InteractionEvent
class PressEnd : InteractionEvent
class PressCancel : InteractionEvent
class FocusGained : InteractionEvent
class FocusLost : InteractionEvent
class HoverEntered : InteractionEvent
class HoverExited : InteractionEvent

/** The indication node: its flags and the view it draws in. */
class InteractionStateNode(@JvmField val view: View?) {
    @JvmField var pressed = false
    @JvmField var focused = false
    @JvmField var hovered = false
}

object DrawInvalidation {
    @JvmStatic fun invalidate(node: InteractionStateNode) { node.view?.invalidate() }
}

// Legacy text field input session
interface ToggleHost
interface ToggleCallback
abstract class ToggleState(@JvmField val options: Any?) { abstract fun currentValue(): Any? }
interface ToggleTarget { fun canEnable(): Boolean }

object ToggleSupport {
    @JvmStatic fun enable(host: ToggleHost, target: ToggleTarget, value: Any?, callback: ToggleCallback, options: Any?): Unit = absent()
    @JvmStatic fun disable(target: ToggleTarget): Unit = absent()
}

// Text field selection copy (foundation TextFieldSelectionManager); a selection is a packed (start shl 32 | end) TextRange.
class CopyState(@JvmField val text: String) {
    override fun toString(): String = text
}

class MaskedTransformation

enum class HandleMode { None, Selection, Cursor }

object RangeFactory {
    @JvmStatic fun of(start: Int, end: Int): Long = (start.toLong() shl 32) or (end.toLong() and 0xFFFFFFFFL)
}

object RangeOps {
    @JvmStatic fun startOf(range: Long): Int = (range shr 32).toInt()
    @JvmStatic fun endOf(range: Long): Int = range.toInt()
    @JvmStatic fun isCollapsed(range: Long): Boolean = startOf(range) == endOf(range)
}

object SelectionText {
    @JvmStatic fun selectedOf(value: CopyRequest.TextValue): CopyState? {
        val a = RangeOps.startOf(value.selection)
        val b = RangeOps.endOf(value.selection)
        return CopyState(value.text.text.substring(minOf(a, b), maxOf(a, b)))
    }
}

class CopyRequest(
    @JvmField var value: TextValue,
    @JvmField val transformation: Any?,
    @JvmField val onValueChange: (Any?) -> Unit,
    @JvmField val clipboard: Any?,
) {
    @JvmField var handleState = HandleMode.None

    fun currentValue(): TextValue = value
    fun setHandleState(mode: HandleMode) { handleState = mode }

    class TextValue(@JvmField val text: CopyState, @JvmField val selection: Long)

    companion object {
        @JvmStatic fun createValue(text: CopyState, selection: Long): TextValue = TextValue(text, selection)
    }
}

object ClipConversions {
    class Payload(@JvmField val clipData: android.content.ClipData)

    @JvmStatic fun toPayload(text: CopyState): Payload = Payload(android.content.ClipData.newPlainText("plain text", text.text))
}

/** AndroidClipboardManager over the system clipboard. */
class SystemClipboard(@JvmField val manager: Manager) {
    class Manager(private val context: android.content.Context) {
        fun systemManager(): android.content.ClipboardManager =
            context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
    }
}

/** The composable TaskInvoker restarts; no screen of this app shows it and its content is not known. */
object TaskContent {
    @JvmStatic fun render(modifier: ComposeModifier, store: StateStore, flag: Boolean, scope: ComposeScope, changed: Int): Unit = absent()
}
