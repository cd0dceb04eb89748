// Stand-in for the Jetpack Compose runtime: composer, slot groups, locals, state, callbacks (no real Compose here).
@file:Suppress("FunctionName", "ClassName", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.view.View

// Callback types, kotlin function types at the top.
interface Lambda0 : () -> Any?
interface Action : Lambda0
interface Lambda1 : (Any?) -> Any?
interface EventCallback : Lambda1
interface SuspendBlock : EventCallback
interface InputCallback : (Any?, Any?) -> Any?
interface TwoArgFunction : (Any?, Any?) -> Any?
interface SuspendFunction2 : (Any?, Any?) -> Any?
interface BiCallback : (Any?, Any?) -> Any?
interface BinaryFunction : (Any?, Any?) -> Any?
interface ContentLambda : (Any?, Any?, Any?) -> Any?
interface TernaryFunction : (Any?, Any?, Any?) -> Any?

interface ComposeScope

class RestartHandle {
    @JvmField var block: Function2<*, *, *>? = null
}

interface Marker

class EmptySlot private constructor() : Marker {
    override fun toString() = "EmptySlot"

    companion object {
        @JvmField val INSTANCE = EmptySlot()
    }
}

object SlotDefaults {
    @JvmField val EMPTY: EmptySlot = EmptySlot.INSTANCE
}

object Markers {
    @JvmField val empty: Marker = EmptySlot.INSTANCE
}

object ComposerDefaults {
    @JvmField val EMPTY: EmptySlot = EmptySlot.INSTANCE
}

object ChangedFlags {
    @JvmStatic fun update(flags: Int): Int = flags
}

object Effects {
    @JvmStatic fun sideEffect(effect: Function0<*>, composer: UiComposer) {
        composer.effects.add(effect)
    }
}

// Locals
interface CompositionScope
interface LocalValues : CompositionScope

open class LocalKey @JvmOverloads constructor(private val initial: Any? = null) {
    open fun defaultValue(): Any? = initial
}

object StringTableLocal {
    @JvmField val LOCAL = LocalKey()
}

object AndroidLocals {
    @JvmField val CONTEXT = LocalKey()
}

object ModelComparatorLocal {
    @JvmField val LOCAL = LocalKey()
}

object CompositionLocals {
    @JvmField val localView = LocalKey()

    /** Runs [content] (a Function2 taking composer, changed) with [key] bound to [value]. */
    @JvmStatic fun provide(key: LocalKey, value: Any?, composer: ComposeContext, content: (Any?, Any?) -> Any?) {
        val c = composer as Composer
        val saved = c.locals
        c.locals = saved + (key to value)
        try {
            ComposableLambdas.call(content, composer)
        } finally {
            c.locals = saved
        }
    }
}

// Composer chain: ComposeContext <- Composer <- UiComposer.
abstract class ComposeContext {
    @JvmField var compoundKeyHash: Long = 0L
    @JvmField var inserting: Boolean = true

    abstract fun startRestartGroup(key: Int)
    abstract fun endRestartGroup(): RestartHandle?
    abstract fun startReplaceGroup(key: Int)
    abstract fun end(isNode: Boolean)
    abstract fun rememberedValue(): Any?
    abstract fun updateRememberedValue(value: Any?)
    abstract fun consume(key: LocalKey?): Any?
    abstract fun currentLocals(): LocalValues
    abstract fun startNode()
    abstract fun createNode(factory: NodeFactory?)
    abstract fun useNode()
    abstract fun openNode(node: ComposeNode)
    abstract fun setNodeProperty(property: NodeProperty?, value: Any?)

    /**
     * Always true, so every composable body runs; in Compose this can be false when no parameter
     * changed, which lets the group be skipped.
     */
    fun shouldExecute(parametersChanged: Int, flags: Boolean): Boolean = true
    /**
     * Does nothing here, while Compose's skipToGroupEnd moves past the rest of the current group's
     * slots and nodes.
     */
    fun skipToGroupEnd() {}
    /**
     * Each changed variant reports a change and stores nothing, unlike Compose, which compares the
     * value with the one kept in the slot table and records the new one.
     */
    fun changed(value: Any?): Boolean = true
    fun changedInstance(value: Any?): Boolean = true
    fun changedInt(value: Int): Boolean = true
    fun changedBoolean(value: Boolean): Boolean = true
    fun changedLong(value: Long): Boolean = true
    fun changedFloat(value: Float): Boolean = true

    /** Emits a node without children. */
    fun emit(node: ComposeNode) {
        openNode(node)
        end(true)
    }

    /** Emits a SLOT node named [name] holding what the Function2 [content] emits; nothing for null content. */
    fun slot(name: String, content: Any?) {
        if (content == null) return
        val node = ComposeNode(NodeKind.SLOT)
        node.slot = name
        openNode(node)
        ComposableLambdas.call(content, this)
        end(true)
    }
}

open class Composer : ComposeContext() {
    @JvmField var compositeKeyHash: Long = 0L

    fun startReusableNode() = startNode()
    fun startReplaceableGroup(key: Int) = startReplaceGroup(key)
    fun endGroup(isNode: Boolean) = end(isNode)
    fun currentCompositionLocalScope(): CompositionScope = currentLocals()
    fun changed(value: Int): Boolean = changedInt(value)

    /** Slots of one group; children are matched by key and occurrence among siblings. */
    class Group(@JvmField val key: Int) {
        val slots = ArrayList<Any?>()
        var children = HashMap<Long, Group>()
        var visited = HashMap<Long, Group>()
        private val counts = HashMap<Int, Int>()
        var cursor = 0

        fun begin() {
            cursor = 0
            counts.clear()
            visited = HashMap()
        }

        fun child(key: Int): Group {
            val n = counts[key] ?: 0
            counts[key] = n + 1
            val id = (key.toLong() shl 32) or n.toLong()
            val g = children[id] ?: Group(key)
            visited[id] = g
            return g
        }
    }

    class Locals(@JvmField val map: Map<LocalKey, Any?>) : LocalValues

    private val root = Group(0)
    private val groups = ArrayList<Group>()
    private val nodes = ArrayList<ComposeNode>()
    internal var locals: Map<LocalKey, Any?> = emptyMap()
    internal val effects = ArrayList<Function0<*>>()

    /** One full pass: runs [content] from the root and returns the emitted node tree. */
    fun composeRoot(content: Any?, rootLocals: Map<LocalKey, Any?>): ComposeNode {
        groups.clear()
        nodes.clear()
        effects.clear()
        locals = rootLocals
        val tree = ComposeNode(NodeKind.LAYOUT)
        tree.policy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false)
        nodes.add(tree)
        root.begin()
        groups.add(root)
        ComposableLambdas.call(content, this)
        root.children = root.visited
        return tree
    }

    fun runEffects() {
        val pending = ArrayList(effects)
        effects.clear()
        for (effect in pending) effect.invoke()
    }

    private fun openGroup(key: Int) {
        val g = groups.last().child(key)
        g.begin()
        groups.add(g)
    }

    private fun closeGroup() {
        if (groups.size > 1) {
            val g = groups.removeAt(groups.size - 1)
            g.children = g.visited
        }
    }

    override fun startRestartGroup(key: Int) = openGroup(key)

    /**
     * Always null, so no restart block is ever attached; in Compose a group that read state
     * returns a scope that is used to recompose just that group.
     */
    override fun endRestartGroup(): RestartHandle? {
        closeGroup()
        return null
    }

    override fun startReplaceGroup(key: Int) = openGroup(key)

    override fun end(isNode: Boolean) {
        if (isNode && nodes.size > 1) nodes.removeAt(nodes.size - 1)
        closeGroup()
    }

    override fun rememberedValue(): Any? {
        val g = groups.last()
        val value = if (g.cursor < g.slots.size) g.slots[g.cursor] else EmptySlot.INSTANCE
        g.cursor++
        return value
    }

    override fun updateRememberedValue(value: Any?) {
        val g = groups.last()
        val i = maxOf(g.cursor - 1, 0)
        while (g.slots.size <= i) g.slots.add(EmptySlot.INSTANCE)
        g.slots[i] = value
        if (g.cursor == 0) g.cursor = 1
    }

    override fun consume(key: LocalKey?): Any? {
        if (key != null && locals.containsKey(key)) return locals[key]
        return key?.defaultValue()
    }

    override fun currentLocals(): LocalValues = Locals(locals)

    override fun startNode() = openGroup(NODE_KEY)

    override fun createNode(factory: NodeFactory?) = attach((factory ?: NodeConstructors.LAYOUT_NODE).create())

    override fun useNode() = createNode(null)

    override fun openNode(node: ComposeNode) {
        openGroup(NODE_KEY)
        attach(node)
    }

    private fun attach(node: ComposeNode) {
        nodes.last().children.add(node)
        nodes.add(node)
    }

    override fun setNodeProperty(property: NodeProperty?, value: Any?) {
        val node = nodes.last()
        when (property) {
            ComposeNode.POLICY -> node.policy = value as? ComposeNode.Policy
            ComposeNode.MODIFIER -> node.modifier = value
        }
    }

    companion object {
        const val NODE_KEY = 125
    }
}

class UiComposer(@JvmField val host: View?) : Composer(), ComposeScope {
    fun startRestart(key: Int) = startRestartGroup(key)
    fun endRestart(): RestartHandle? = endRestartGroup()
    fun shouldRun(parametersChanged: Int, flags: Boolean): Boolean = shouldExecute(parametersChanged, flags)
    fun shouldRender(parametersChanged: Int, flags: Boolean): Boolean = shouldExecute(parametersChanged, flags)
    fun startGroup(key: Int) = startReplaceGroup(key)
    fun remembered(): Any? = rememberedValue()
    fun remember(value: Any?) = updateRememberedValue(value)
    fun skip() = skipToGroupEnd()
    fun skipGroup() = skipToGroupEnd()
    fun changed(value: Boolean): Boolean = changedBoolean(value)
    fun read(key: LocalKey?): Any? = consume(key)

    fun rootLocals(context: Context): Map<LocalKey, Any?> =
        mapOf(AndroidLocals.CONTEXT to context, CompositionLocals.localView to host, ModelComparatorLocal.LOCAL to null)
}

// Composable lambdas
open class ComposableLambda(@JvmField val key: Int, @JvmField val tracked: Boolean, @JvmField val block: Any?) :
    (Any?, Any?) -> Any?, (Any?, Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposeContext
        composer.startReplaceGroup(key)
        val result = ComposeCalls.invoke2(block, p1, p2)
        composer.end(false)
        return result
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as ComposeContext
        composer.startReplaceGroup(key)
        val result = ComposeCalls.invoke3(block, p1, p2, p3)
        composer.end(false)
        return result
    }
}

class ComposableBlock(key: Int, tracked: Boolean, block: Any?) : ComposableLambda(key, tracked, block)

object ComposableLambdas {
    /**
     * Builds a new ComposableLambda on each call and ignores the composer, while Compose keeps the
     * lambda in the slot table and reuses it across recompositions.
     */
    @JvmStatic fun remember(key: Int, block: Any?, composer: ComposeContext?): ComposableLambda =
        ComposableLambda(key, true, block)

    @JvmStatic fun remembered(key: Int, block: Any?, composer: UiComposer?): ComposableLambda = remember(key, block, composer)

    /** Invokes a Function2 content slot with (composer, 0); null content does nothing. */
    @JvmStatic fun call(content: Any?, composer: ComposeContext): Any? = ComposeCalls.invoke2(content, composer, 0)

    /** Invokes a Function3 content slot with (scope, composer, 0); null content does nothing. */
    @JvmStatic fun call(content: Any?, scope: Any?, composer: ComposeContext): Any? =
        ComposeCalls.invoke3(content, scope, composer, 0)
}

object Lambdas {
    @JvmStatic fun rememberLambda(key: Int, block: Any?, composer: Composer?): ComposableLambda =
        ComposableLambdas.remember(key, block, composer)
}

// State
interface ObservableValue {
    val value: Any?
}

interface StateHolder {
    val value: Any?
}

interface PinStore
interface StateStore

interface ValueHolder {
    val value: Any?
}

interface MutableValue<T> : StateHolder, ObservableValue, PinStore, ValueHolder {
    override var value: T
}

/** The one state class; a write of a different value schedules a recomposition of every live host. */
class StateValue<T>(initial: T) : MutableValue<T> {
    @Volatile private var current: T = initial

    override var value: T
        get() = current
        set(v) {
            if (current != v) {
                current = v
                ComposeHostView.invalidateAll()
            }
        }

    override fun toString() = "MutableValue(value=$current)"
}

object MutableStates {
    @JvmStatic fun <T> create(value: T): MutableValue<T> = StateValue(value)
}

object States {
    @JvmStatic fun create(value: Any?): MutableValue<Any?> = StateValue(value)
}

fun ValueHolder(value: Any?): ValueHolder = StateValue(value)
