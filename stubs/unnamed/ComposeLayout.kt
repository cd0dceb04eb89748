// Stand-in for Compose UI layout: nodes, setters, measure policies, alignments, arrangements, modifiers.
@file:Suppress("FunctionName", "ClassName", "UNUSED_PARAMETER")

package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View

enum class NodeKind { LAYOUT, TEXT, BUTTON, TEXT_FIELD, SWITCH, IMAGE, CANVAS, SPACER, DIVIDER, DIALOG, MENU, SLOT, VIEW }

/** One emitted node; the renderer turns the tree into Android views. */
class ComposeNode(@JvmField val kind: NodeKind) {
    @JvmField var policy: Policy? = null
    @JvmField var modifier: Any? = null
    @JvmField var text: String? = null
    @JvmField var color: Long = 0L
    @JvmField var fontSizeSp: Float = 0f
    @JvmField var bold: Boolean = false
    @JvmField var monospace: Boolean = false
    @JvmField var textAlign: Int = 0
    @JvmField var maxLines: Int = Int.MAX_VALUE
    @JvmField var onClick: Function0<*>? = null
    @JvmField var onValueChange: Function1<Any?, *>? = null
    @JvmField var enabled: Boolean = true
    @JvmField var checked: Boolean = false
    @JvmField var expanded: Boolean = false
    @JvmField var password: Boolean = false
    @JvmField var singleLine: Boolean = false
    @JvmField var inputType: Int = 0
    @JvmField var resId: Int = 0
    @JvmField var thickness: Float = 0f
    @JvmField var background: Long = 0L
    @JvmField var slot: String? = null
    @JvmField var onDraw: Function1<Any?, *>? = null
    @JvmField var factory: ((Context) -> View)? = null
    @JvmField var onView: ((View) -> Unit)? = null
    @JvmField var intrinsicWidth: Boolean = false
    @JvmField val children = ArrayList<ComposeNode>()

    /** Measure policy: [layout] is BOX, COLUMN or ROW. */
    class Policy(@JvmField val layout: Int, @JvmField val arrangement: Any?, @JvmField val alignment: Any?) :
        LayoutPolicy, ColumnPolicy, RowPolicy, MeasurePolicy, BoxPolicy

    /** An alignment as an Android gravity. */
    class Align(@JvmField val gravity: Int) : AlignmentValue, VerticalAlign, HorizontalAlign, Alignment, Vertical

    class Factory : NodeConstructor {
        override fun create() = ComposeNode(NodeKind.LAYOUT)
    }

    class Setter(@JvmField val id: Int) : ComposeSetter

    companion object {
        const val BOX = 0
        const val COLUMN = 1
        const val ROW = 2
        @JvmField val Constructor = Factory()
        @JvmField val POLICY = Setter(0)
        @JvmField val LOCALS = Setter(1)
        @JvmField val KEY_HASH = Setter(2)
        @JvmField val MODIFIER = Setter(3)
    }
}

interface NodeFactory {
    fun create(): ComposeNode
}

interface NodeConstructor : NodeFactory

object NodeConstructors {
    @JvmField val LAYOUT_NODE: NodeFactory = ComposeNode.Constructor
}

interface NodeProperty
interface ComposeSetter : NodeProperty

interface LayoutPolicy
interface ColumnPolicy
interface RowPolicy
interface MeasurePolicy
interface BoxPolicy

interface AlignmentValue
interface VerticalAlign
interface HorizontalAlign
interface Alignment
interface Vertical

interface HorizontalArrangement
interface Horizontal

/** Arrangement: [space] dp between children; mode 0 start/top, 1 center, 2 end/bottom, 3 space-between. */
open class SpacedArrangement(@JvmField val space: Float, @JvmField val alignment: Any?) : HorizontalArrangement, Horizontal {
    @JvmField var mode: Int = 0

    companion object {
        @JvmStatic fun of(mode: Int, space: Float = 0f): SpacedArrangement = SpacedArrangement(space, null).also { it.mode = mode }
    }
}

class SpacedBy(space: Float, alignment: Any?) : SpacedArrangement(space, alignment)

class SharedHelpers(@JvmField val id: Byte) {
    companion object {
        @JvmStatic fun unreachable() {
            throw NoWhenBranchMatchedException()
        }
    }
}

object Arrangements {
    @JvmField val START: SpacedArrangement = SpacedArrangement.of(0)
    @JvmField val TOP: SpacedArrangement = SpacedArrangement.of(0)
    @JvmField val CENTER: SpacedArrangement = SpacedArrangement.of(1)
}

object Alignments {
    @JvmField val center: SpacedArrangement = SpacedArrangement.of(3)
    @JvmField val start: SpacedArrangement = Arrangements.TOP
}

object LayoutConstants {
    @JvmField val SET_POLICY = ComposeNode.POLICY
    @JvmField val SET_LOCALS = ComposeNode.LOCALS
    @JvmField val SET_KEY_HASH = ComposeNode.KEY_HASH
    @JvmField val SET_MODIFIER = ComposeNode.MODIFIER
    @JvmField val TOP_START = ComposeNode.Align(Gravity.TOP or Gravity.START)
    @JvmField val TOP_CENTER = ComposeNode.Align(Gravity.TOP or Gravity.CENTER_HORIZONTAL)
    @JvmField val BOTTOM_CENTER = ComposeNode.Align(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
    @JvmField val CENTER = ComposeNode.Align(Gravity.CENTER)
    @JvmField val CENTER_VERTICALLY = ComposeNode.Align(Gravity.CENTER_VERTICAL)
    @JvmField val CENTER_HORIZONTALLY = ComposeNode.Align(Gravity.CENTER_HORIZONTAL)
    @JvmField val TOP = ComposeNode.Align(Gravity.TOP)
    @JvmField val START = ComposeNode.Align(Gravity.START)
}

object Layouts {
    @JvmField val setMeasurePolicy: ComposeSetter = ComposeNode.POLICY
    @JvmField val setLocals: ComposeSetter = ComposeNode.LOCALS
    @JvmField val setKey: ComposeSetter = ComposeNode.KEY_HASH
    @JvmField val setModifier: ComposeSetter = ComposeNode.MODIFIER
    @JvmField val startAlignment = LayoutConstants.TOP
    @JvmField val boxAlignment = LayoutConstants.CENTER_VERTICALLY
    @JvmField val vertical = LayoutConstants.START
}

object NodeUpdater {
    @JvmStatic fun set(property: NodeProperty?, composer: ComposeContext, value: Any?) = composer.setNodeProperty(property, value)
    @JvmStatic fun flush(composer: ComposeContext?) {}
}

object KeyHashUpdater {
    @JvmStatic fun update(keyHash: Int, composer: ComposeContext?, property: NodeProperty?, applier: ComposeContext?) {}
}

object Updater {
    @JvmStatic fun set(setter: ComposeSetter?, composer: Composer, value: Any?) = NodeUpdater.set(setter, composer, value)
    @JvmStatic fun init(composer: Composer?) {}
}

object KeyUpdater {
    @JvmStatic fun updateKey(keyHash: Int, composer: Composer?, setter: ComposeSetter?, applier: Composer?) {}
}

object gg0 {
    @JvmField val j: Any = Any()
}

object ModifierMaterializer {
    /**
     * The modifier comes back as it is, and anything that is not a ModifierElement becomes the
     * empty modifier. Compose's materialize also expands composed modifiers into their elements.
     */
    @JvmStatic fun materialize(composer: ComposeContext?, modifier: Modifier?): ModifierElement = ModifierElement.of(modifier)
}

object Materializer {
    @JvmStatic fun materialize(composer: Composer?, modifier: Modifier?): ModifierElement = ModifierElement.of(modifier)
}

object BoxLayouts {
    /**
     * propagateMinConstraints is dropped, so a box built with true lays out like one built with
     * false. With true, Compose's Box passes its minimum constraints on to its children.
     */
    @JvmStatic fun measurePolicy(alignment: AlignmentValue?, propagateMinConstraints: Boolean) =
        ComposeNode.Policy(ComposeNode.BOX, null, alignment)

    /** A Row despite its name. */
    @JvmStatic fun boxMeasure(arrangement: HorizontalArrangement?, alignment: Alignment?, composer: Composer?, flags: Int) =
        ComposeNode.Policy(ComposeNode.ROW, arrangement, alignment)
}

object ColumnLayouts {
    @JvmStatic fun measurePolicy(arrangement: Any?, alignment: HorizontalAlign?, composer: ComposeContext?, flags: Int) =
        ComposeNode.Policy(ComposeNode.COLUMN, arrangement, alignment)
}

object RowLayouts {
    @JvmStatic fun measurePolicy(arrangement: Any?, alignment: VerticalAlign?, composer: ComposeContext?, flags: Int) =
        ComposeNode.Policy(ComposeNode.ROW, arrangement, alignment)
}

object LayoutFactory {
    @JvmStatic fun create(arrangement: Horizontal?, alignment: Vertical?, composer: Composer?, flags: Int) =
        ComposeNode.Policy(ComposeNode.COLUMN, arrangement, alignment)
}

/** A Box without content. */
object EmptyBox {
    @JvmStatic fun draw(modifier: UiModifier?, composer: Composer, flags: Int) {
        val node = ComposeNode(NodeKind.LAYOUT)
        node.policy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false)
        node.modifier = modifier
        composer.emit(node)
    }
}

/** Box content scope (BoxScopes.INSTANCE). */
open class BoxScope {
    fun align(alignment: AlignmentValue?): ModifierElement = ModifierElement.Align(alignment as? ComposeNode.Align)
}

class BoxScopes private constructor() {
    companion object {
        @JvmField val INSTANCE = BoxScope()
    }
}

interface DelegatableNode

class ModifierNode : DelegatableNode {
    @JvmField var node: ModifierNode? = null
    @JvmField var child: ModifierNode? = null
    @JvmField var kindSet: Int = 0
    @JvmField var aggregateChildKindSet: Int = 0
}

// Modifiers
interface Modifier

interface UiModifier : Modifier {
    fun then(other: UiModifier?): UiModifier
}

interface ComposeModifier : Modifier

/** Bottom modifier type: every factory returns one; a chain is the ordered list of [parts]. */
open class ModifierElement : UiModifier, ComposeModifier {
    open fun parts(): List<ModifierElement> = listOf(this)
    override fun then(other: UiModifier?): UiModifier = chain(this, other)

    class Chain(private val list: List<ModifierElement>) : ModifierElement() {
        override fun parts() = list
    }

    open class Empty : ModifierElement() {
        override fun parts() = emptyList<ModifierElement>()
    }

    class Padding(@JvmField val start: Float, @JvmField val top: Float, @JvmField val end: Float, @JvmField val bottom: Float) :
        ModifierElement()

    /** NaN = not set. */
    open class Size(
        @JvmField val width: Float, @JvmField val height: Float,
        @JvmField val minWidth: Float = Float.NaN, @JvmField val minHeight: Float = Float.NaN,
        @JvmField val maxWidth: Float = Float.NaN, @JvmField val maxHeight: Float = Float.NaN,
    ) : ModifierElement()

    open class Fill(@JvmField val width: Boolean, @JvmField val height: Boolean) : ModifierElement()
    open class Weight(@JvmField val weight: Float, @JvmField val fill: Boolean) : ModifierElement()
    open class Background(@JvmField val color: Long, @JvmField val shape: Any?, @JvmField val brush: Any?) : ModifierElement()
    class Clip(@JvmField val shape: Any?) : ModifierElement()
    open class Border(@JvmField val width: Float, @JvmField val brush: Any?, @JvmField val shape: Any?) : ModifierElement()
    class Clickable(@JvmField val enabled: Boolean, @JvmField val onClick: Function0<*>?) : ModifierElement()
    class Align(@JvmField val alignment: ComposeNode.Align?) : ModifierElement()
    class Semantics(@JvmField val properties: Any?) : ModifierElement()

    companion object {
        @JvmStatic fun of(modifier: Any?): ModifierElement = modifier as? ModifierElement ?: BaseModifier

        @JvmStatic fun chain(first: Any?, second: Any?): ModifierElement {
            val a = of(first).parts()
            val b = of(second).parts()
            return when {
                b.isEmpty() -> of(first)
                a.isEmpty() -> of(second)
                else -> Chain(a + b)
            }
        }
    }
}

object BaseModifier : ModifierElement.Empty()

class ModifierCompanion : ModifierElement.Empty() {
    companion object {
        @JvmField val Empty = ModifierCompanion()
    }
}

object ModifierDefaults {
    @JvmStatic fun none(): Modifier = ModifierCompanion.Empty
}

class FillMaxSize : ModifierElement.Fill(true, true)
class WeightElement(weight: Float, fill: Boolean) : ModifierElement.Weight(weight, fill)
class BorderElement(width: Float, brush: Any?, shape: Any?) : ModifierElement.Border(width, brush, shape)

/** sizeIn(minWidth, minHeight, maxWidth, maxHeight) with a $default mask (bit set = parameter defaulted). */
class SizeBounds(minWidth: Float, minHeight: Float, maxWidth: Float, maxHeight: Float, mask: Int) : ModifierElement.Size(
    Float.NaN, Float.NaN,
    if (mask and 1 != 0) Float.NaN else minWidth, if (mask and 2 != 0) Float.NaN else minHeight,
    if (mask and 4 != 0) Float.NaN else maxWidth, if (mask and 8 != 0) Float.NaN else maxHeight,
)

class BrushBackground(color: Long, brush: Any?, shape: Any?, flags: Int) : ModifierElement.Background(color, shape, brush)

private fun pad(m: Any?, start: Float, top: Float, end: Float, bottom: Float) =
    ModifierElement.chain(m, ModifierElement.Padding(start, top, end, bottom))

object Paddings {
    @JvmStatic fun all(modifier: Modifier?, all: Float) = pad(modifier, all, all, all, all)
    @JvmStatic fun symmetric(modifier: Modifier?, horizontal: Float, vertical: Float) = pad(modifier, horizontal, vertical, horizontal, vertical)

    /** padding(horizontal, vertical) with a $default mask: bit 0 horizontal, bit 1 vertical defaulted to 0. */
    @JvmStatic fun padding(modifier: Modifier?, horizontal: Float, vertical: Float, mask: Int): ModifierElement {
        val h = if (mask and 1 != 0) 0f else horizontal
        val v = if (mask and 2 != 0) 0f else vertical
        return pad(modifier, h, v, h, v)
    }
}

object Backgrounds {
    @JvmStatic fun color(modifier: Modifier?, color: Long, shape: Any?) =
        ModifierElement.chain(modifier, ModifierElement.Background(color, shape, null))
}

object Clipping {
    @JvmStatic fun clip(modifier: Modifier?, shape: Any?) = ModifierElement.chain(modifier, ModifierElement.Clip(shape))
}

object Clickables {
    /** Mask bit 0 set = `enabled` defaulted (true). */
    @JvmStatic fun clickable(modifier: Modifier?, enabled: Boolean, interaction: Any?, onClick: Function0<*>?, mask: Int) =
        ModifierElement.chain(modifier, ModifierElement.Clickable(mask and 1 != 0 || enabled, onClick))
}

object Sizes {
    @JvmField val FILL_MAX_SIZE = FillMaxSize()
    @JvmStatic fun size(modifier: Modifier?, size: Float) = ModifierElement.chain(modifier, ModifierElement.Size(size, size))
    @JvmStatic fun height(modifier: Modifier?, height: Float) = ModifierElement.chain(modifier, ModifierElement.Size(Float.NaN, height))
    @JvmStatic fun width(modifier: Modifier?, width: Float) = ModifierElement.chain(modifier, ModifierElement.Size(width, Float.NaN))
    /**
     * The fraction is ignored, so 0.5 fills the full width just as 1 does. Compose's fillMaxWidth
     * takes only that fraction of the maximum width.
     */
    @JvmStatic fun fillMaxWidth(modifier: Modifier?, fraction: Float) = ModifierElement.chain(modifier, ModifierElement.Fill(true, false))
}

object Sizing {
    @JvmStatic fun weight(modifier: Modifier?, fraction: Float) = Sizes.fillMaxWidth(modifier, fraction)
    @JvmStatic fun height(modifier: Modifier?, height: Float) = Sizes.height(modifier, height)
}

object InsetPaddings {
    @JvmField val DEFAULT: Any = Any()
    @JvmStatic fun windowInsets(composer: Composer?): Any = DEFAULT
    /**
     * The modifier comes back unchanged and the insets are ignored, whereas Compose's
     * windowInsetsPadding pads the content by those insets.
     */
    @JvmStatic fun apply(modifier: Modifier?, insets: Any?) = ModifierElement.of(modifier)
}

object n85 {
    @JvmField val a: Any = Any()
    @JvmField val c: Any = Any()
    @JvmStatic fun b(modifier: UiModifier?, element: Any?) = ModifierElement.of(modifier)
}

object SemanticsModifiers {
    @JvmStatic fun semantics(modifier: Modifier?, properties: Function1<*, *>?) =
        ModifierElement.chain(modifier, ModifierElement.Semantics(properties))
}
