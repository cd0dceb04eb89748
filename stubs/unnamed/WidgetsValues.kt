// Stand-in for Jetpack Compose UI/Material3 value types: colors, brushes, shapes, text styles, typography, animation specs, small helpers.
package unnamed

// ---- Colors: packed Compose longs (sRGB ARGB in the high 32 bits; UNSPECIFIED = 16 like Color.Unspecified).

class ColorValue(@JvmField val value: Long) {
    companion object {
        const val UNSPECIFIED: Long = 16L
        @JvmField val WHITE: Long = rgb(0xFFFFFFFF)
        @JvmField val BLACK: Long = rgb(0xFF000000)
        @JvmField val TRANSPARENT: Long = 0L

        @JvmStatic fun rgb(argb: Long): Long = (argb and 0xFFFFFFFFL) shl 32
        @JvmStatic fun argb(color: Long): Int = (color ushr 32).toInt()
        @JvmStatic fun isSpecified(color: Long): Boolean = color != UNSPECIFIED

        @JvmStatic fun withAlpha(alpha: Float, color: Long): Long {
            val a = (alpha.coerceIn(0f, 1f) * 255f + 0.5f).toLong()
            return rgb((a shl 24) or (argb(color).toLong() and 0xFFFFFF))
        }
    }
}

// Material color scheme of the app (light theme).
object AppColors {
    @JvmField val SELECTED_FILL: Long = ColorValue.rgb(0xFFE3ECFF) // selected option fill (light brand tint)
    @JvmField val ACCENT: Long = ColorValue.rgb(0xFF1A56DB) // selected border, active bar, button container
    @JvmField val ACTIVE: Long = ColorValue.rgb(0xFF1E8E3E) // "active" label (green)
    @JvmField val ON_SELECTED: Long = ColorValue.rgb(0xFF0B3D91) // text on the selected fill
    @JvmField val SECONDARY_TEXT: Long = ColorValue.rgb(0xFF5F6B7A)
    @JvmField val BACKGROUND: Long = ColorValue.rgb(0xFFFFFFFF) // screen background, dialog container
    @JvmField val PRIMARY_TEXT: Long = ColorValue.rgb(0xFF1B1F24)
    @JvmField val DESTRUCTIVE: Long = ColorValue.rgb(0xFFC62828) // red
    @JvmField val CAMERA_BOX: Long = ColorValue.rgb(0xFF111418) // dark
}

object ThemeColors {
    @JvmField val BRAND: Long = ColorValue.rgb(0xFF0B3D91)
    @JvmField val LOGO_BACKGROUND: Long = ColorValue.WHITE
}

object ColorTokens {
    @JvmField val titleColor: Long = AppColors.PRIMARY_TEXT
    @JvmField val bodyColor: Long = AppColors.SECONDARY_TEXT
}

object Palette {
    @JvmField val BODY_TEXT: Long = AppColors.SECONDARY_TEXT
    @JvmField val containerColor: Long = AppColors.BACKGROUND
}

class SolidColor(@JvmField val color: Long)

// colors: List of ColorValue; start/end: packed (x, y) float offsets.
class GradientBrush(@JvmField val colors: List<*>, @JvmField val start: Long, @JvmField val end: Long) {
    fun argbColors(): IntArray = IntArray(colors.size) { ColorValue.argb((colors[it] as ColorValue).value) }
}

object Lists {
    @JvmStatic fun listOf(items: Array<out Any?>): List<Any?> = items.asList()
}

object ListUtils {
    @JvmStatic fun of(items: Array<out Any?>): List<Any?> = Lists.listOf(items)
}

// ---- Shapes: Shape <- RoundedCorners (radius in dp; a huge radius = circle, drawables clamp it).

interface Shape

open class RoundedCorners(@JvmField val radius: Float) : Shape

object CornerShapes {
    @JvmField val CIRCLE: RoundedCorners = RoundedCorners(10000f)
    @JvmStatic fun rounded(radius: Float): RoundedCorners = RoundedCorners(radius)
}

object BasicShapes {
    @JvmField val RECTANGLE: RoundedCorners = RoundedCorners(0f)
}

// ---- Text: align, style, typography.

open class TextAlignValue(@JvmField val value: Int) // 1 Left, 2 Right, 3 Center, 4 Justify, 5 Start, 6 End

class TextAlign(value: Int) : TextAlignValue(value)

interface TextStyling

// fontSize in sp; color UNSPECIFIED = take the content color; fontFamily e.g. "monospace" (Typeface family name).
class TextStyle(
    @JvmField val color: Long,
    @JvmField val fontSize: Float,
    @JvmField val bold: Boolean,
    @JvmField val fontFamily: String?
) : TextStyling {
    constructor(fontSize: Float, bold: Boolean) : this(ColorValue.UNSPECIFIED, fontSize, bold, null)

    companion object {
        // TextStyle.copy with a default mask: bit 0 color, bit 5 fontFamily (the only fields the code sets).
        @JvmStatic fun copy(style: TextStyle, color: Long, fontSize: Long, fontWeight: Any?, fontFamily: Any?, letterSpacing: Long,
                            lineHeight: Long, align: Any?, mask: Int): TextStyle =
            TextStyle(if (mask and 1 == 0) color else style.color, style.fontSize, style.bold,
                if (mask and 32 == 0) fontFamily as String? else style.fontFamily)
    }
}

object FontFamilies {
    @JvmField val MONOSPACE: String = "monospace"
}

// Typography under its three names (one object): Typography (Material3 roles), TypographySet, TextStyles.
open class Typography {
    @JvmField val headline: TextStyle = TextStyle(24f, true) // screen titles
    @JvmField val titleMedium: TextStyle = TextStyle(16f, true)
    @JvmField val bodyLarge: TextStyle = TextStyle(16f, false)
    @JvmField val bodyMedium: TextStyle = TextStyle(14f, false)
    @JvmField val labelLarge: TextStyle = TextStyle(14f, true) // button labels
    @JvmField val labelMedium: TextStyle = TextStyle(12f, true)
}

open class TypographySet : Typography() {
    @JvmField val body: TextStyling = bodyMedium
    @JvmField val title: TextStyling = TextStyle(18f, true)
    @JvmField val caption: TextStyling = TextStyle(12f, false)
}

class TextStyles : TypographySet() {
    @JvmField val titleStyle: TextStyle = TextStyle(18f, true)
    @JvmField val bodyStyle: TextStyle = bodyMedium
    @JvmField val chevronStyle: TextStyle = TextStyle(22f, false)
    @JvmField val onStyle: TextStyle = TextStyle(13f, true)

    companion object {
        @JvmField val DEFAULT: TextStyles = TextStyles()
    }
}

// ---- Small helpers (kotlin stdlib outlines).

object StringChecks {
    @JvmStatic fun isBlank(text: String): Boolean = text.isBlank()
}

// ---- Animation specs (AnimatedVisibility enter/exit). The stand-in shows/hides without animating; specs only carry values.

interface MotionSpec
interface TransitionKey

class OffsetThreshold(@JvmField val value: Long)

class SpringSpec(@JvmField val dampingRatio: Float, @JvmField val stiffness: Float, @JvmField val threshold: OffsetThreshold?) : MotionSpec

object AnimationSpecs {
    @JvmStatic fun spring(dampingRatio: Float, stiffness: Float, threshold: OffsetThreshold?, mask: Int): MotionSpec =
        SpringSpec(if (mask and 1 != 0) 1f else dampingRatio, if (mask and 2 != 0) 1500f else stiffness,
            if (mask and 4 != 0) null else threshold)
}

class FadeData(@JvmField val alpha: Float, @JvmField val spec: MotionSpec)

class SlideOffsetLambda(@JvmField val offset: Function1<*, *>, @JvmField val kind: Byte)

class SlideData(@JvmField val offset: SlideOffsetLambda, @JvmField val spec: MotionSpec)

// (fade, slide, shrink/expand, scale, default mask)
class TransitionData(@JvmField val fade: FadeData?, @JvmField val slide: SlideData?, @JvmField val size: Any?,
                     @JvmField val scale: Any?, @JvmField val mask: Int) {
    fun plus(other: TransitionData) = TransitionData(fade ?: other.fade, slide ?: other.slide, size ?: other.size,
        scale ?: other.scale, 0)
}

class EnterSpec(@JvmField val data: TransitionData) {
    fun plus(other: EnterSpec) = EnterSpec(data.plus(other.data))
}

class ExitSpec(@JvmField val data: TransitionData) {
    fun plus(other: ExitSpec) = ExitSpec(data.plus(other.data))
}

object TransitionDefaults {
    @JvmField val NONE: TransitionKey = object : TransitionKey {}
}

object EmptyCollections {
    @JvmField val MAP: Map<Any?, Any?> = emptyMap()
}
