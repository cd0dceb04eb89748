// Stand-in for Compose Material3/Foundation widgets and coil AsyncImage: Text, Image, Button, TextField, Switch, AlertDialog, DropdownMenu, Surface, AnimatedVisibility (emit nodes for the stand-in renderer).
@file:Suppress("ClassName", "UNUSED_PARAMETER", "UNCHECKED_CAST")

package unnamed

import android.content.Context
import android.text.InputType
import java.util.concurrent.atomic.AtomicReference

// ---- Text

object Texts {
    // Content color / text style handed down to texts that leave color or style at their default (buttons, dialogs, menus).
    @JvmField val CONTENT_COLOR = LocalKey(AppColors.PRIMARY_TEXT)
    @JvmField val TEXT_STYLE = LocalKey(TextStyles.DEFAULT.bodyLarge)

    // Material3 Text: default mask bits 1 modifier, 2 color, 10 textAlign, 14 maxLines, 17 style.
    @JvmStatic fun text(text: String?, modifier: Modifier?, color: Long, fontSize: Long, letterSpacing: Long,
                        align: TextAlignValue?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
                        minLines: Int, style: TextStyling?, composer: ComposeContext, changed: Int, changed1: Int, mask: Int) {
        val s = (if (mask and (1 shl 17) != 0) null else style) as TextStyle? ?: composer.consume(TEXT_STYLE) as TextStyle
        val node = ComposeNode(NodeKind.TEXT)
        node.text = text ?: ""
        node.modifier = if (mask and 2 != 0) null else modifier
        node.color = when {
            mask and 4 == 0 && ColorValue.isSpecified(color) -> color
            ColorValue.isSpecified(s.color) -> s.color
            else -> composer.consume(CONTENT_COLOR) as Long
        }
        // The fontSize, letterSpacing, lineHeight, overflow, softWrap and minLines arguments are
        // ignored here, so size comes only from the style. In Material3 Text, a specified fontSize
        // overrides the style's size.
        node.fontSizeSp = s.fontSize
        node.bold = s.bold
        node.monospace = s.fontFamily == FontFamilies.MONOSPACE
        node.textAlign = if (mask and (1 shl 10) != 0) 0 else align?.value ?: 0
        node.maxLines = if (mask and (1 shl 14) != 0) Int.MAX_VALUE else maxLines
        composer.emit(node)
    }

    /** Runs [content] with the content color (and text style, when given) provided. */
    @JvmSynthetic internal fun provide(composer: ComposeContext, color: Long, style: TextStyle?, content: () -> Unit) {
        CompositionLocals.provide(CONTENT_COLOR, color, composer, { _: Any?, _: Any? ->
            if (style == null) content() else CompositionLocals.provide(TEXT_STYLE, style, composer, { _: Any?, _: Any? -> content() })
        })
    }

    @JvmStatic fun concat(value: Int, prefix: String): String = prefix + value

    @JvmStatic fun finish(builder: StringBuilder, value: Int, suffix: String): String = builder.append(value).append(suffix).toString()
}

object TextLabel {
    @JvmStatic fun render(text: String?, modifier: Modifier?, color: Long, fontSize: Long, letterSpacing: Long, align: TextAlignValue?,
                          lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
                          composer: ComposeContext, changed: Int, changed1: Int, mask: Int) =
        Texts.text(text, modifier, color, fontSize, letterSpacing, align, lineHeight, overflow, softWrap, maxLines, minLines,
            style, composer, changed, changed1, mask)
}

// ---- Typography locals (one key under three names; default = TextStyles.DEFAULT, so providing it is optional)

object TypographyLocal {
    @JvmField val LOCAL = LocalKey(TextStyles.DEFAULT)
}

object TextStylesLocal {
    @JvmField val CURRENT: LocalKey = TypographyLocal.LOCAL
}

object Themes {
    @JvmStatic fun current(composer: ComposeContext): TextStyles = composer.consume(TextStylesLocal.CURRENT) as TextStyles
}

// ---- Images (painterResource + Image; coil AsyncImage shows its placeholder: no image loading here)

interface Painter

open class ImagePainter(@JvmField val resId: Int) : Painter

object PainterResources {
    /**
     * This only wraps the id and reads no resource, so an id that does not exist is not caught
     * here. Compose's painterResource loads the drawable and throws Resources.NotFoundException
     * for a missing id.
     */
    @JvmStatic fun load(resId: Int, composer: ComposeContext?): ImagePainter = ImagePainter(resId)

    @JvmStatic fun image(painter: Any?, modifier: Modifier?, composer: ComposeContext) {
        val node = ComposeNode(NodeKind.IMAGE)
        node.resId = (painter as? ImagePainter)?.resId ?: 0
        node.modifier = modifier
        composer.emit(node)
    }
}

object Images {
    /**
     * Only the painter and the modifier reach the node. contentDescription, alignment and alpha
     * are dropped, whereas Compose's Image applies them.
     */
    @JvmStatic fun image(painter: Painter?, modifier: Modifier?, contentDescription: Any?, alignment: Any?, alpha: Float,
                     composer: ComposeContext, changed: Int) = PainterResources.image(painter, modifier, composer)
}

interface ModelComparator
interface LoaderConfig

class SharedImageLoader(@JvmField val context: Context?)

object LoaderFactory {
    @JvmStatic fun create(context: Context?): SharedImageLoader = SharedImageLoader(context)
}

object ImageLoaderStore {
    @JvmField val REFERENCE = AtomicReference<Any?>()
}

object ImageLoaderDefaults {
    @JvmField val CONFIG: LoaderConfig = object : LoaderConfig {}
}

object FilterLevels {
    const val DEFAULT = 1
}

object ScaleModes {
    @JvmField val FIT: Any = "fit"
}

class ImageSource(@JvmField val model: Any?, @JvmField val comparator: ModelComparator?, @JvmField val loader: SharedImageLoader?)

// Maps the image state to the painter shown; the stand-in never loads, so the state is always "loading" (null).
object PainterTransform {
    @JvmField val IDENTITY: Lambda1 = object : Lambda1 {
        override fun invoke(p1: Any?): Any? = p1
    }
}

class FallbackPainterTransform(@JvmField val placeholder: ImagePainter?, @JvmField val fallback: ImagePainter?,
                               @JvmField val kind: Byte) : Lambda1 {
    override fun invoke(p1: Any?): Any? = if (p1 == null) placeholder else fallback
}

object AsyncImages {
    @JvmStatic fun image(model: ImageSource?, contentDescription: String?, modifier: Modifier?, transform: Function1<*, *>?,
                         onState: Any?, alignment: Any?, scale: Any?, composer: ComposeContext, changed: Int, mask: Int) =
        PainterResources.image((transform as Function1<Any?, Any?>?)?.invoke(null), modifier, composer)
}

// ---- Canvas (a view of the modifier's size whose onDraw runs the draw block with the android Canvas)

object CanvasDrawing {
    @JvmStatic fun draw(changed: Int, onDraw: Function1<*, *>?, composer: ComposeContext, modifier: Modifier?) {
        val node = ComposeNode(NodeKind.CANVAS)
        node.modifier = modifier
        node.onDraw = onDraw as Function1<Any?, *>?
        composer.emit(node)
    }
}

// ---- Buttons (content = Function3 invoked with the ContentScope row scope)

object ContentScope

object Buttons {
    private const val FILLED = 0
    private const val OUTLINED = 1
    private const val TEXT = 2

    // TextButton: (onClick, modifier, enabled, shape, colors, elevation, content); mask bit 1 modifier, 2 enabled, 3 shape.
    @JvmStatic fun button(onClick: Function0<*>?, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
                          content: Any?, composer: ComposeContext, changed: Int, mask: Int) =
        draw(TEXT, onClick, modifier, enabled, shape, content, composer, mask)

    @JvmStatic fun filled(onClick: Function0<*>?, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
                          border: Any?, contentPadding: Any?, content: Any?, composer: ComposeContext, changed: Int, mask: Int) =
        draw(FILLED, onClick, modifier, enabled, shape, content, composer, mask)

    @JvmStatic fun outlined(onClick: Function0<*>?, modifier: Modifier?, enabled: Boolean, shape: Any?, colors: Any?, elevation: Any?,
                            border: Any?, content: Any?, composer: ComposeContext, changed: Int, mask: Int) =
        draw(OUTLINED, onClick, modifier, enabled, shape, content, composer, mask)

    /**
     * The shape, colors, elevation, border and contentPadding arguments do not style the node. The
     * look alone picks fixed accent or white colors, while Material3 buttons take theirs from the
     * colors argument.
     */
    private fun draw(look: Int, onClick: Function0<*>?, modifier: Modifier?, enabled: Boolean, shape: Any?, content: Any?,
                     composer: ComposeContext, mask: Int) {
        val mod = if (mask and 2 != 0) null else modifier
        val corners = (if (mask and 8 != 0) null else shape) ?: CornerShapes.rounded(20f)
        val node = ComposeNode(NodeKind.BUTTON)
        node.onClick = onClick
        node.enabled = mask and 4 != 0 || enabled
        node.color = if (look == FILLED) ColorValue.WHITE else AppColors.ACCENT
        node.modifier = when (look) {
            FILLED -> Backgrounds.color(mod, AppColors.ACCENT, corners)
            OUTLINED -> ModifierElement.chain(mod, BorderElement(1f, SolidColor(AppColors.ACCENT), corners))
            else -> mod
        }
        composer.openNode(node)
        Texts.provide(composer, node.color, TextStyles.DEFAULT.labelLarge) { ComposableLambdas.call(content, ContentScope, composer) }
        composer.end(true)
    }
}

// Content of the overflow-menu button beside a scanner row.
object MenuButtonContent {
    @JvmField val OVERFLOW: Function3<Any?, Any?, Any?, Any?> = { _, composer, _ ->
        Texts.text("\u22ee", null, AppColors.SECONDARY_TEXT, 0L, 0L, null, 0L, 0, false, 0, 0, TextStyle(20f, true), composer as ComposeContext, 0, 0, 131066)
    }
}

// ---- Spacer, divider

object Spacers {
    @JvmStatic fun spacer(composer: ComposeContext, modifier: Modifier?) {
        val node = ComposeNode(NodeKind.SPACER)
        node.modifier = modifier
        composer.emit(node)
    }
}

object Dividers {
    // HorizontalDivider(modifier, thickness, color); mask bit 0 modifier, 1 thickness (1 dp), 2 color.
    @JvmStatic fun divider(modifier: Modifier?, thickness: Float, color: Long, composer: ComposeContext, changed: Int, mask: Int) {
        val node = ComposeNode(NodeKind.DIVIDER)
        node.modifier = if (mask and 1 != 0) null else modifier
        node.thickness = if (mask and 2 != 0) 1f else thickness
        node.color = if (mask and 4 != 0) ColorValue.withAlpha(0.12f, AppColors.PRIMARY_TEXT) else color
        composer.emit(node)
    }
}

// ---- Text field

// (value, default mask): bit 2 clear = keyboardType given, bit 3 clear = imeAction given.
class KeyboardOptions(value: Int, mask: Int) {
    @JvmField val keyboardType: Int = if (mask and 4 == 0) value else 0 // KeyboardType: 3 Number, 7 Password, 8 NumberPassword
    @JvmField val imeAction: Int = if (mask and 8 == 0) value else 0

    /**
     * Only Number, Password and NumberPassword map to an Android input type here; every other
     * keyboard type leaves 0. Compose maps the other KeyboardType values as well.
     */
    fun inputType(): Int = when (keyboardType) {
        3 -> InputType.TYPE_CLASS_NUMBER
        7 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        8 -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        else -> 0
    }
}

class PasswordVisualTransformation

object TextFields {
    // OutlinedTextField; mask bits 2 modifier, 3 enabled, 6 label, 7 placeholder, 14 visualTransformation, 15 keyboardOptions, 17 singleLine.
    @JvmStatic fun outlined(value: String?, onValueChange: Function1<*, *>?, modifier: Modifier?, enabled: Boolean, textStyle: Any?,
                     label: Any?, placeholder: Any?, visualTransformation: PasswordVisualTransformation?, keyboardOptions: KeyboardOptions?, keyboardActions: Any?,
                     singleLine: Boolean, maxLines: Int, minLines: Int, interactionSource: Any?, shape: Any?,
                     composer: ComposeContext, changed: Int, changed1: Int, mask: Int) {
        // textStyle, keyboardActions, maxLines, minLines, interactionSource and shape are not
        // applied to the node. Material3's OutlinedTextField uses all of them.
        val node = ComposeNode(NodeKind.TEXT_FIELD)
        node.text = value ?: ""
        node.onValueChange = onValueChange as Function1<Any?, *>?
        node.modifier = if (mask and 4 != 0) null else modifier
        node.enabled = mask and 8 != 0 || enabled
        node.password = mask and (1 shl 14) == 0 && visualTransformation != null
        node.inputType = if (mask and (1 shl 15) != 0) 0 else keyboardOptions?.inputType() ?: 0
        node.singleLine = mask and (1 shl 17) == 0 && singleLine
        composer.openNode(node)
        composer.slot("label", if (mask and 64 != 0) null else label)
        composer.slot("placeholder", if (mask and 128 != 0) null else placeholder)
        composer.end(true)
    }
}

// ---- Switch

object Toggles {
    @JvmStatic fun toggle(checked: Boolean, onCheckedChange: Function1<*, *>?, modifier: Modifier?, enabled: Boolean, colors: Any?,
                          composer: ComposeContext, changed: Int) {
        val node = ComposeNode(NodeKind.SWITCH)
        node.checked = checked
        node.onValueChange = onCheckedChange as Function1<Any?, *>?
        node.modifier = modifier
        node.enabled = enabled
        composer.emit(node)
    }
}

// ---- AlertDialog

object AlertDialogs {
    // (onDismissRequest, confirm, modifier, dismiss, title, text, shape, container, icon/title/text content colors, properties);
    // mask bits 2 modifier, 3 dismiss, 8 container, 10 title color, 11 text color.
    @JvmStatic fun dialog(onDismissRequest: Function0<*>?, confirmButton: Any?, modifier: Modifier?, dismissButton: Any?, title: Any?,
                     text: Any?, shape: Any?, containerColor: Long, iconContentColor: Long, titleContentColor: Long,
                     textContentColor: Long, properties: Any?, composer: ComposeContext, changed: Int, mask: Int) {
        val styles = TextStyles.DEFAULT
        val node = ComposeNode(NodeKind.DIALOG)
        node.onClick = onDismissRequest
        node.modifier = if (mask and 4 != 0) null else modifier
        node.background = if (mask and 256 != 0) AppColors.BACKGROUND else containerColor
        composer.openNode(node)
        Texts.provide(composer, if (mask and 1024 != 0) AppColors.PRIMARY_TEXT else titleContentColor, styles.titleStyle) { composer.slot("title", title) }
        Texts.provide(composer, if (mask and 2048 != 0) AppColors.SECONDARY_TEXT else textContentColor, styles.bodyStyle) { composer.slot("text", text) }
        Texts.provide(composer, AppColors.ACCENT, styles.labelLarge) {
            composer.slot("confirm", confirmButton)
            composer.slot("dismiss", if (mask and 8 != 0) null else dismissButton)
        }
        composer.end(true)
    }
}

// ---- DropdownMenu (items are emitted only while expanded; content = Function3 invoked with the ContentScope)

object DropdownMenus {
    @JvmStatic fun menu(expanded: Boolean, onDismissRequest: Function0<*>?, modifier: Modifier?, offset: Long, scrollState: Any?,
                        properties: Any?, shape: Any?, containerColor: Long, tonalElevation: Float, content: Any?,
                        composer: ComposeContext, changed: Int) {
        val node = ComposeNode(NodeKind.MENU)
        node.expanded = expanded
        node.onClick = onDismissRequest
        node.modifier = modifier
        node.background = if (containerColor == 0L || !ColorValue.isSpecified(containerColor)) AppColors.BACKGROUND else containerColor
        composer.openNode(node)
        if (expanded) Texts.provide(composer, AppColors.PRIMARY_TEXT, TextStyles.DEFAULT.bodyLarge) { ComposableLambdas.call(content, ContentScope, composer) }
        composer.end(true)
    }
}

// ---- Surface, AnimatedVisibility (Box nodes)

object Surfaces {
    /**
     * Only clipping to the shape is applied. No background is drawn and no content color is
     * provided, whereas Material3 Surface fills its color and sets the content color for its
     * children.
     */
    @JvmStatic fun surface(modifier: Modifier?, shape: Any?, content: Any?, composer: ComposeContext, changed: Int) {
        val node = ComposeNode(NodeKind.LAYOUT)
        node.policy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false)
        node.modifier = if (shape == null) modifier else Clipping.clip(modifier, shape)
        composer.openNode(node)
        ComposableLambdas.call(content, composer)
        composer.end(true)
    }
}

object VisibilityAnimations {
    // Shown at once while visible, removed at once otherwise (no animation in the stand-in).
    @JvmStatic fun animatedVisibility(visible: Boolean, modifier: Modifier?, enter: EnterSpec?, exit: ExitSpec?, label: Any?,
                                      content: Any?, composer: ComposeContext, changed: Int) {
        composer.startReplaceGroup(if (visible) 1 else 0)
        if (visible) {
            val node = ComposeNode(NodeKind.LAYOUT)
            node.policy = BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false)
            node.modifier = modifier
            composer.openNode(node)
            ComposableLambdas.call(content, ContentScope, composer)
            composer.end(true)
        }
        composer.end(false)
    }
}
