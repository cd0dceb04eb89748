// Stand-in for Compose UI's host view and renderer: turns the emitted node tree into plain Android views.
@file:Suppress("ClassName")

package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Switch
import android.widget.TextView
import java.util.Collections
import java.util.WeakHashMap

object ContentDefaults {
    @JvmField val LAYOUT_PARAMS = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
}

/** Hosts one composition: child 0 is the content, later children are dialog/menu overlays. */
class ComposeHostView(context: Context) : FrameLayout(context) {
    @JvmField val composer = UiComposer(this)
    private var content: Any? = null

    /**
     * In Compose UI, setParentCompositionContext links this view's composition to a parent
     * composition. This stub's body is empty, so the argument is ignored.
     */
    fun setParentCompositionContext(parent: Any?) {}

    /**
     * Compose UI's ComposeView composes its content once the view is attached to a window, and
     * later recomposes only the invalidated scopes. Here setContent composes at once, even before
     * attachment. Every later recompose then reruns the whole content from the root.
     */
    fun setContent(content: ComposableLambda) {
        this.content = content
        synchronized(live) { live.add(this) }
        recompose()
    }

    /** Runs the whole content from the root, renders the tree, then runs the side effects. */
    fun recompose() {
        val c = content ?: return
        val tree = composer.composeRoot(c, composer.rootLocals(context))
        ComposeRenderer.render(this, tree)
        composer.runEffects()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (content != null) synchronized(live) { live.add(this) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        synchronized(live) { live.remove(this) }
    }

    companion object {
        private val live: MutableSet<ComposeHostView> = Collections.newSetFromMap(WeakHashMap())
        private var handler: Handler? = null
        private val task = Runnable {
            val hosts = synchronized(live) { live.toList() }
            for (host in hosts) if ((host.context as? Activity)?.isDestroyed != true) host.recompose()
        }

        /** Posts one recomposition of every live host to the main looper (coalesced while one is queued). */
        @JvmStatic fun invalidateAll() {
            val looper = Looper.getMainLooper()
            synchronized(live) {
                val h = handler?.takeIf { it.looper === looper } ?: Handler(looper).also { handler = it }
                if (!h.hasCallbacks(task)) h.post(task)
            }
        }
    }
}

/** Maps nodes onto views, reusing the view at the same position when its kind matches. */
object ComposeRenderer {
    private const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT

    /** Packed Compose color -> ARGB, null when unspecified (0L or 16L). */
    @JvmStatic fun argb(color: Long): Int? = if (color == 0L || color == 16L) null else (color ushr 32).toInt()

    @JvmStatic fun pack(argb: Int): Long = (argb.toLong() and 0xFFFFFFFFL) shl 32

    private fun shapeRadius(shape: Any?): Float = (shape as? RoundedCorners)?.radius ?: (shape as? Float) ?: 0f

    private fun brushColors(brush: Any?): IntArray? = when (brush) {
        is SolidColor -> argb(brush.color)?.let { intArrayOf(it) }
        is GradientBrush -> brush.colors.map { argb((it as ColorValue).value) ?: 0 }.toIntArray()
        else -> null
    }

    private class Pass(val context: Context) {
        val density = context.resources.displayMetrics.density
        val overlays = ArrayList<ComposeNode>()
        val shown = ArrayList<Pair<ComposeNode, View>>()
        fun px(dp: Float): Int = if (dp.isNaN()) 0 else (dp * density + 0.5f).toInt()
    }

    /** What a modifier chain asks for, in dp. */
    private class Mods(modifier: Any?) {
        val margin = FloatArray(4)
        val padding = FloatArray(4)
        var hasPadding = false
        var width = Float.NaN
        var height = Float.NaN
        var minWidth = Float.NaN
        var minHeight = Float.NaN
        var maxWidth = Float.NaN
        var fillWidth = false
        var fillHeight = false
        var weight = 0f
        var background: IntArray? = null
        var radius = 0f
        var borderWidth = 0f
        var borderColor: Int? = null
        var click: Function0<*>? = null
        var clickEnabled = true
        var gravity: Int? = null
        val semantics = ArrayList<Any?>()

        /**
         * Compose applies a modifier chain strictly in order, each element wrapping the next. Here
         * the chain is flattened into one set of values. Padding before the first background,
         * clip, border or clickable becomes margin, and padding after it becomes view padding.
         * Later size, weight, clip and align entries overwrite earlier ones wherever they sit.
         */
        init {
            var decorated = false
            for (e in ModifierElement.of(modifier).parts()) {
                when (e) {
                    is ModifierElement.Padding -> {
                        val target = if (decorated) padding else margin
                        if (decorated) hasPadding = true
                        target[0] += e.start; target[1] += e.top; target[2] += e.end; target[3] += e.bottom
                    }
                    is ModifierElement.Size -> {
                        if (!e.width.isNaN()) width = e.width
                        if (!e.height.isNaN()) height = e.height
                        if (!e.minWidth.isNaN()) minWidth = e.minWidth
                        if (!e.minHeight.isNaN()) minHeight = e.minHeight
                        if (!e.maxWidth.isNaN()) maxWidth = e.maxWidth
                    }
                    is ModifierElement.Fill -> {
                        fillWidth = fillWidth || e.width
                        fillHeight = fillHeight || e.height
                    }
                    is ModifierElement.Weight -> weight = e.weight
                    is ModifierElement.Background -> {
                        decorated = true
                        background = brushColors(e.brush) ?: argb(e.color)?.let { intArrayOf(it) } ?: background
                        if (e.shape != null && shapeRadius(e.shape) > 0f) radius = shapeRadius(e.shape)
                    }
                    is ModifierElement.Clip -> {
                        decorated = true
                        radius = shapeRadius(e.shape)
                    }
                    is ModifierElement.Border -> {
                        decorated = true
                        borderWidth = e.width
                        borderColor = brushColors(e.brush)?.firstOrNull()
                        if (shapeRadius(e.shape) > 0f) radius = shapeRadius(e.shape)
                    }
                    is ModifierElement.Clickable -> {
                        decorated = true
                        click = e.onClick
                        clickEnabled = e.enabled
                    }
                    is ModifierElement.Align -> gravity = e.alignment?.gravity
                    is ModifierElement.Semantics -> semantics.add(e.properties)
                }
            }
        }
    }

    class Field(context: Context) : EditText(context) {
        var onChange: Function1<Any?, *>? = null
        var updating = false
        var appliedType = -1

        init {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    if (!updating) onChange?.invoke(s.toString())
                }
            })
        }

        fun sync(value: String) {
            if (text.toString() == value) return
            updating = true
            val cursor = selectionEnd
            val atEnd = cursor == length()
            setText(value)
            setSelection(if (atEnd || cursor !in 0..value.length) value.length else cursor)
            updating = false
        }
    }

    class Toggle(context: Context) : Switch(context) {
        var onChange: Function1<Any?, *>? = null
        var state = false
        var updating = false

        init {
            setOnCheckedChangeListener { _, checked ->
                if (!updating) {
                    onChange?.invoke(checked)
                    sync(state)
                }
            }
        }

        fun sync(checked: Boolean) {
            state = checked
            if (isChecked == checked) return
            updating = true
            isChecked = checked
            updating = false
        }
    }

    /**
     * Column/Row: as in Compose, a child filling an axis (fillMax*) makes the layout take its AT_MOST bound there;
     * a plain LinearLayout would size to its other children and re-measure the filling child at that width but
     * with the height it measured for the wider bound.
     */
    class Lin(context: Context) : LinearLayout(context) {
        var intrinsic = false // a menu card: as wide as its widest item (IntrinsicSize.Max)

        override fun onMeasure(widthSpec: Int, heightSpec: Int) {
            if (intrinsic) return super.onMeasure(widthSpec, heightSpec)
            fun fill(spec: Int, fills: (ViewGroup.LayoutParams) -> Boolean): Int =
                if (MeasureSpec.getMode(spec) != MeasureSpec.AT_MOST || (0 until childCount).none {
                        getChildAt(it).visibility != GONE && fills(getChildAt(it).layoutParams)
                    }) spec else MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(spec), MeasureSpec.EXACTLY)
            super.onMeasure(fill(widthSpec) { it.width == MATCH }, fill(heightSpec) { it.height == MATCH })
        }
    }

    class Picture(context: Context) : ImageView(context) {
        var res = 0
    }

    /** CANVAS: hands the android Canvas to the node's draw block. */
    class Sketch(context: Context) : View(context) {
        var draw: Function1<Any?, *>? = null

        override fun onDraw(canvas: android.graphics.Canvas) {
            super.onDraw(canvas)
            draw?.invoke(canvas)
        }
    }

    /**
     * Compose UI measures and draws its own layout nodes without creating Android widgets. This
     * stub turns each node into a framework View such as TextView, EditText, Switch, Button or
     * LinearLayout. As a result, measuring, text styling, focus and input follow those widgets
     * rather than Compose.
     */
    fun render(host: ComposeHostView, tree: ComposeNode) {
        val pass = Pass(host.context)
        scrolled(host, 0, tree, pass)
        var i = 0
        while (i < pass.overlays.size) {
            scrolled(host, i + 1, overlay(pass.overlays[i]), pass)
            i++
        }
        while (host.childCount > pass.overlays.size + 1) host.removeViewAt(host.childCount - 1)
        for ((node, view) in pass.shown) node.onView?.invoke(view)
    }

    /** Puts [node]'s view at [index] of the host inside a vertical ScrollView filling the viewport. */
    private fun scrolled(host: ComposeHostView, index: Int, node: ComposeNode, pass: Pass) {
        val scroll = host.getChildAt(index) as? ScrollView ?: ScrollView(pass.context).apply {
            isFillViewport = true
            isVerticalScrollBarEnabled = false
        }
        place(scroll, 0, build(node, scroll.getChildAt(0), pass), FrameLayout.LayoutParams(MATCH, MATCH))
        place(host, index, scroll, FrameLayout.LayoutParams(MATCH, MATCH))
    }

    private fun place(parent: ViewGroup, index: Int, child: View, params: ViewGroup.LayoutParams) {
        if (parent.getChildAt(index) !== child) {
            if (index < parent.childCount) parent.removeViewAt(index)
            parent.addView(child, index, params)
        } else {
            child.layoutParams = params
        }
    }

    private fun layoutOf(node: ComposeNode): Int =
        if (node.kind == NodeKind.SLOT) ComposeNode.COLUMN else node.policy?.layout ?: ComposeNode.BOX

    private fun textOnly(node: ComposeNode): Boolean {
        var texts = 0
        fun walk(n: ComposeNode): Boolean = n.children.all {
            when (it.kind) {
                NodeKind.TEXT -> { texts++; true }
                NodeKind.SPACER -> true
                NodeKind.LAYOUT, NodeKind.SLOT -> walk(it)
                else -> false
            }
        }
        return walk(node) && texts > 0
    }

    private fun texts(node: ComposeNode, out: MutableList<ComposeNode> = ArrayList()): MutableList<ComposeNode> {
        for (c in node.children) if (c.kind == NodeKind.TEXT) out.add(c) else texts(c, out)
        return out
    }

    private fun signature(node: ComposeNode): String = when (node.kind) {
        NodeKind.LAYOUT, NodeKind.SLOT -> "L" + layoutOf(node)
        NodeKind.BUTTON -> if (textOnly(node)) "BUTTON" else "BUTTON_ROW"
        NodeKind.DIALOG, NodeKind.MENU -> "HIDDEN"
        else -> node.kind.name
    }

    private fun create(sig: String, context: Context): View = when (sig) {
        "L0" -> FrameLayout(context)
        "L1", "L2", "BUTTON_ROW" -> Lin(context).apply {
            orientation = if (sig == "L1") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            isBaselineAligned = false
        }
        "TEXT" -> TextView(context)
        "CANVAS" -> Sketch(context)
        "BUTTON" -> Button(context).apply {
            isAllCaps = false
            background = null
            stateListAnimator = null
        }
        "TEXT_FIELD" -> Field(context)
        "SWITCH" -> Toggle(context)
        "IMAGE" -> Picture(context).apply {
            adjustViewBounds = true
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        else -> View(context)
    }

    private fun build(node: ComposeNode, old: View?, pass: Pass): View {
        val sig = signature(node)
        val view = when {
            old != null && old.tag == sig -> old
            node.kind == NodeKind.VIEW -> node.factory?.invoke(pass.context) ?: View(pass.context)
            else -> create(sig, pass.context)
        }
        view.tag = sig
        (view as? Lin)?.intrinsic = node.intrinsicWidth
        val mods = Mods(node.modifier)
        when (node.kind) {
            NodeKind.LAYOUT, NodeKind.SLOT -> layout(view as ViewGroup, node, node.children, pass)
            NodeKind.TEXT -> text(view as TextView, node, node.color)
            NodeKind.BUTTON -> button(view, node, pass)
            NodeKind.TEXT_FIELD -> field(view as Field, node)
            NodeKind.SWITCH -> (view as Toggle).let {
                it.onChange = node.onValueChange
                it.sync(node.checked)
                it.isEnabled = node.enabled
            }
            NodeKind.IMAGE -> (view as Picture).let {
                if (it.res != node.resId) {
                    it.res = node.resId
                    if (node.resId != 0) it.setImageResource(node.resId) else it.setImageDrawable(null)
                }
                it.maxWidth = if (mods.maxWidth.isNaN()) Int.MAX_VALUE else pass.px(mods.maxWidth)
            }
            NodeKind.DIVIDER -> view.setBackgroundColor(argb(node.color) ?: 0x1F000000)
            NodeKind.CANVAS -> (view as Sketch).let {
                it.draw = node.onDraw
                it.invalidate()
            }
            NodeKind.VIEW -> if (node.onView != null) pass.shown.add(node to view)
            NodeKind.DIALOG -> pass.overlays.add(node)
            NodeKind.MENU -> if (node.expanded) pass.overlays.add(node)
            else -> {}
        }
        view.visibility = if (sig == "HIDDEN") View.GONE else View.VISIBLE
        decorate(view, node, mods, pass)
        return view
    }

    private fun text(view: TextView, node: ComposeNode, fallbackColor: Long) {
        val text = node.text ?: ""
        if (view.text.toString() != text) view.text = text
        view.setTextColor(argb(node.color) ?: argb(fallbackColor) ?: 0xDE000000.toInt())
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (node.fontSizeSp > 0f) node.fontSizeSp else 14f)
        val face = if (node.monospace) Typeface.MONOSPACE else Typeface.DEFAULT
        view.setTypeface(face, if (node.bold) Typeface.BOLD else Typeface.NORMAL)
        if (view !is Button) {
            view.gravity = when (node.textAlign) {
                3 -> Gravity.CENTER_HORIZONTAL
                2, 6 -> Gravity.END
                else -> Gravity.START
            }
        }
        if (node.maxLines != Int.MAX_VALUE && node.maxLines > 0) {
            view.maxLines = node.maxLines
            view.ellipsize = TextUtils.TruncateAt.END
        } else {
            view.maxLines = Int.MAX_VALUE
            view.ellipsize = null
        }
    }

    private fun button(view: View, node: ComposeNode, pass: Pass) {
        // Compose's Button takes any composable content. Here, content made only of texts and
        // spacers becomes a single framework Button, labelled with all its texts joined by spaces
        // and styled like the first text. Any other content becomes a centered horizontal row.
        if (view is Button) {
            val labels = texts(node)
            val first = labels[0]
            text(view, first, node.color)
            val joined = labels.joinToString(" ") { it.text ?: "" }
            if (view.text.toString() != joined) view.text = joined
            view.gravity = Gravity.CENTER
            view.minHeight = pass.px(40f)
            view.minimumHeight = pass.px(40f)
        } else {
            val row = view as LinearLayout
            row.gravity = Gravity.CENTER
            sync(row, node.children, pass, ComposeNode.Policy(ComposeNode.ROW, null, null))
        }
        val action = node.onClick
        view.setOnClickListener { if (it.isEnabled) action?.invoke() }
        view.isEnabled = node.enabled
        view.alpha = if (node.enabled) 1f else 0.5f
    }

    private fun field(view: Field, node: ComposeNode) {
        view.onChange = node.onValueChange
        view.sync(node.text ?: "")
        // Compose's TextField shows its label and placeholder as separate composables. Here the
        // texts of both slots are merged into one EditText hint.
        val hint = node.children.filter { it.slot == "label" || it.slot == "placeholder" }
            .flatMap { texts(it) }.joinToString(" ") { it.text ?: "" }
        if (view.hint?.toString() != hint) view.hint = hint
        var type = if (node.inputType != 0) node.inputType else InputType.TYPE_CLASS_TEXT
        if (node.password) {
            type = if (type and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_NUMBER) {
                InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            } else {
                (type and InputType.TYPE_MASK_VARIATION.inv()) or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        } else if (!node.singleLine && type and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT) {
            type = type or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        }
        // setInputType also sets single-line mode and the password transformation.
        if (view.appliedType != type) {
            view.appliedType = type
            view.inputType = type
        }
        view.isEnabled = node.enabled
    }

    private fun layout(group: ViewGroup, node: ComposeNode, children: List<ComposeNode>, pass: Pass) {
        val policy = node.policy ?: ComposeNode.Policy(layoutOf(node), null, null)
        if (group is LinearLayout) {
            val arrangement = policy.arrangement as? SpacedArrangement
            val along = when (arrangement?.mode) {
                1 -> if (group.orientation == LinearLayout.VERTICAL) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
                2 -> if (group.orientation == LinearLayout.VERTICAL) Gravity.BOTTOM else Gravity.END
                else -> 0
            }
            group.gravity = ((policy.alignment as? ComposeNode.Align)?.gravity ?: 0) or along
        }
        sync(group, children, pass, policy)
    }

    /**
     * Reconciles [children] onto [group]: old views are matched to nodes by kind along the longest common
     * subsequence (so a text appearing above a field keeps its EditText), the rest are removed or created.
     */
    private fun sync(group: ViewGroup, children: List<ComposeNode>, pass: Pass, policy: ComposeNode.Policy) {
        val arrangement = policy.arrangement as? SpacedArrangement
        val between = arrangement?.mode == 3 && policy.layout == ComposeNode.ROW
        val items = ArrayList<ComposeNode?>()
        for ((i, child) in children.withIndex()) {
            if (between && i > 0) items.add(null)
            items.add(child)
        }
        val sigs = items.map { if (it == null) "GAP" else signature(it) }
        val olds = (0 until group.childCount).map { group.getChildAt(it) }
        val match = commonKinds(olds.map { it.tag }, sigs)
        val kept = match.filter { it >= 0 }.toSet()
        for (j in olds.indices.reversed()) if (j !in kept) group.removeViewAt(j)
        var childIndex = 0
        for ((k, item) in items.withIndex()) {
            val old = if (match[k] >= 0) olds[match[k]] else null
            if (item == null) {
                put(group, k, old ?: View(pass.context).also { it.tag = "GAP" }, LinearLayout.LayoutParams(0, 0, 1f))
                continue
            }
            val view = build(item, old, pass)
            val spacing = if (childIndex++ > 0 && arrangement != null) arrangement.space else 0f
            put(group, k, view, params(group, item, Mods(item.modifier), policy, spacing, pass))
        }
    }

    /** For each wanted kind, the index of the old view matched to it (longest common subsequence), or -1. */
    private fun commonKinds(old: List<Any?>, wanted: List<String>): IntArray {
        val n = old.size
        val m = wanted.size
        val table = Array(n + 1) { IntArray(m + 1) }
        for (i in n - 1 downTo 0) for (j in m - 1 downTo 0) {
            table[i][j] = if (old[i] == wanted[j]) table[i + 1][j + 1] + 1 else maxOf(table[i + 1][j], table[i][j + 1])
        }
        val match = IntArray(m) { -1 }
        var i = 0
        var j = 0
        while (i < n && j < m) {
            when {
                old[i] == wanted[j] -> match[j++] = i++
                table[i + 1][j] >= table[i][j + 1] -> i++
                else -> j++
            }
        }
        return match
    }

    private fun put(group: ViewGroup, index: Int, view: View, params: ViewGroup.LayoutParams) {
        if (group.getChildAt(index) === view) view.layoutParams = params else group.addView(view, index, params)
    }

    private fun params(
        group: ViewGroup, node: ComposeNode, m: Mods, policy: ComposeNode.Policy, spacing: Float, pass: Pass,
    ): ViewGroup.LayoutParams {
        var w = if (m.fillWidth) MATCH else if (!m.width.isNaN()) pass.px(m.width) else WRAP
        var h = if (m.fillHeight) MATCH else if (!m.height.isNaN()) pass.px(m.height) else WRAP
        if (node.kind == NodeKind.DIVIDER) {
            if (w == WRAP) w = MATCH
            if (h == WRAP) h = maxOf(1, pass.px(node.thickness))
        }
        if (node.kind == NodeKind.TEXT_FIELD && w == WRAP) w = pass.px(280f)
        // A plain View would fill an AT_MOST axis; Compose's Spacer/Canvas are 0 where the modifier gives no size.
        if (node.kind == NodeKind.SPACER || node.kind == NodeKind.CANVAS) {
            if (w == WRAP) w = 0
            if (h == WRAP) h = 0
        }
        val lp: ViewGroup.MarginLayoutParams
        if (group is LinearLayout) {
            val vertical = group.orientation == LinearLayout.VERTICAL
            if (m.weight > 0f) {
                if (vertical) h = 0 else w = 0
            }
            lp = LinearLayout.LayoutParams(w, h, m.weight)
            if (vertical) lp.topMargin += pass.px(spacing) else lp.marginStart += pass.px(spacing)
        } else {
            val gravity = m.gravity ?: (policy.alignment as? ComposeNode.Align)?.gravity ?: (Gravity.TOP or Gravity.START)
            lp = FrameLayout.LayoutParams(w, h, gravity)
        }
        lp.marginStart += pass.px(m.margin[0])
        lp.topMargin += pass.px(m.margin[1])
        lp.marginEnd += pass.px(m.margin[2])
        lp.bottomMargin += pass.px(m.margin[3])
        return lp
    }

    private fun decorate(view: View, node: ComposeNode, m: Mods, pass: Pass) {
        val colors = m.background
        if (colors != null || m.borderColor != null) {
            val drawable = GradientDrawable()
            when {
                colors == null -> drawable.setColor(0)
                colors.size == 1 -> drawable.setColor(colors[0])
                else -> {
                    drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    drawable.colors = colors
                }
            }
            drawable.cornerRadius = pass.px(m.radius).toFloat()
            m.borderColor?.let { drawable.setStroke(maxOf(1, pass.px(m.borderWidth)), it) }
            view.background = drawable
        } else if (view.background is GradientDrawable) {
            view.background = null
        }
        if (m.hasPadding) {
            view.setPaddingRelative(pass.px(m.padding[0]), pass.px(m.padding[1]), pass.px(m.padding[2]), pass.px(m.padding[3]))
        } else if (node.kind == NodeKind.BUTTON) {
            view.setPaddingRelative(pass.px(20f), pass.px(8f), pass.px(20f), pass.px(8f))
        } else if (view is LinearLayout || view is FrameLayout) {
            view.setPadding(0, 0, 0, 0)
        }
        if (!m.minWidth.isNaN()) view.minimumWidth = pass.px(m.minWidth)
        if (!m.minHeight.isNaN()) view.minimumHeight = pass.px(m.minHeight)
        for (properties in m.semantics) ComposeCalls.invoke1(properties, view)
        if (node.kind == NodeKind.BUTTON || node.kind == NodeKind.SWITCH || node.kind == NodeKind.TEXT_FIELD) return
        val click = m.click
        if (click != null) {
            view.setOnClickListener { if (it.isEnabled) click.invoke() }
            view.isEnabled = m.clickEnabled
        } else if (view.hasOnClickListeners()) {
            view.setOnClickListener(null)
            view.isClickable = false
            view.isEnabled = true
        }
    }

    /** The overlay for a dialog or an expanded menu: dim backdrop (tap dismisses) holding a card. */
    private fun overlay(node: ComposeNode): ComposeNode {
        // In Compose, AlertDialog opens in a separate dialog window and DropdownMenu in a popup
        // window. Here both are drawn as extra children stacked above the content in the same host
        // view, using the colors, corner radii and padding set below.
        val dismiss = node.onClick ?: {}
        val backdrop = ComposeNode(NodeKind.LAYOUT)
        backdrop.policy = ComposeNode.Policy(ComposeNode.BOX, null, LayoutConstants.CENTER)
        backdrop.modifier = ModifierElement.Chain(
            listOf(ModifierElement.Background(pack(if (node.kind == NodeKind.DIALOG) 0x99000000.toInt() else 0x33000000), null, null), ModifierElement.Clickable(true, dismiss)),
        )
        val dialog = node.kind == NodeKind.DIALOG
        val card = ComposeNode(NodeKind.LAYOUT)
        card.policy = ComposeNode.Policy(ComposeNode.COLUMN, null, LayoutConstants.START)
        val inner = if (dialog) 24f else 8f
        card.modifier = ModifierElement.Chain(
            listOf(
                ModifierElement.Padding(24f, 24f, 24f, 24f),
                ModifierElement.Fill(dialog, false),
                ModifierElement.Background(if (argb(node.background) != null) node.background else pack(-1), if (dialog) 28f else 4f, null),
                ModifierElement.Clickable(true) {},
                ModifierElement.Padding(inner, inner, inner, inner),
            ),
        )
        backdrop.children.add(card)
        if (!dialog) {
            card.intrinsicWidth = true
            card.children.addAll(node.children)
            return backdrop
        }
        fun slot(name: String) = node.children.firstOrNull { it.slot == name }
        fun gap(dp: Float) = ComposeNode(NodeKind.SPACER).also { it.modifier = ModifierElement.Size(Float.NaN, dp) }
        slot("title")?.let { card.children.add(it); card.children.add(gap(16f)) }
        slot("text")?.let { card.children.add(it); card.children.add(gap(24f)) }
        val buttons = ComposeNode(NodeKind.LAYOUT)
        buttons.policy = ComposeNode.Policy(ComposeNode.ROW, SpacedArrangement.of(2, 8f), LayoutConstants.CENTER_VERTICALLY)
        buttons.modifier = ModifierElement.Fill(true, false)
        slot("dismiss")?.let { buttons.children.add(it) }
        slot("confirm")?.let { buttons.children.add(it) }
        card.children.add(buttons)
        return backdrop
    }
}
