/*
 * Holds the callable objects the scanner screen and PIN settings pass around: restart blocks,
 * click actions, Canvas drawing blocks and composable content. A restart block stores one
 * component call's arguments and calls the same ScanScreenComponents function again with the
 * composer it is given and its stored flags with bit 0 set. Actions flip a StateHolder or forward
 * to a callback. Drawing blocks paint on the android Canvas they receive, sized from its clip
 * bounds. Several classes choose their behaviour by a kind number, and the numbering differs from
 * class to class.
 */
package unnamed

// Lambda classes built by ScanScreenComponents and PinSettingsContent.

// ---- restart blocks: rerun the function with the same arguments.

class ModifierRestartLambda(val modifier: UiModifier?, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * The second argument is ignored; for example, stored flags of 4 are passed on as 5.
     */
    override fun invoke(c: Any?, f: Any?): Any? =
        ScanScreenComponents.ScanPlaceholderIcon(modifier, c as ComposeContext, ChangedFlags.update(changed or 1))
}

class CameraErrorRestartLambda(val error: CameraError?, val modifier: UiModifier?, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * The stored error may be null; it is passed on as it is, along with the modifier.
     */
    override fun invoke(c: Any?, f: Any?): Any? =
        ScanScreenComponents.showCameraError(error, modifier, c as ComposeContext, ChangedFlags.update(changed or 1))
}

class ActionButtonsRestartLambda(
    val state: CameraState, val onHistoryClick: Lambda0, val onSettingsClick: Lambda0, val modifier: UiModifier?, val changed: Int, val kind: Byte,
) : (Any?, Any?) -> Any? {
    /**
     * The same two click callbacks from the first call are passed again.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScanScreenComponents.ScanActionButtons(
        state, onHistoryClick, onSettingsClick, modifier, c as ComposeContext, ChangedFlags.update(changed or 1),
    )
}

/** Kind picks the icon: 3 camera, 0 flash, 2 history, 1 settings. */
class IconRestartLambda(val tint: Long, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? {
        val composer = c as ComposeContext
        val flags = ChangedFlags.update(changed or 1)
        // The numbering here differs from ScanButtonIcons: 3 is the camera, and any value other
        // than 3, 0 or 2 falls through to the settings gear.
        when (kind.toInt()) {
            3 -> ScanScreenComponents.drawCameraIcon(tint, composer, flags)
            0 -> ScanScreenComponents.drawFlashIcon(tint, composer, flags)
            2 -> ScanScreenComponents.drawHistoryIcon(tint, composer, flags)
            else -> ScanScreenComponents.drawSettingsIcon(tint, composer, flags)
        }
        return Unit
    }
}

class ActionButtonRestartLambda(
    val text: String, val onClick: Lambda0, val outlined: Boolean, val icon: ContentLambda, val changed: Int, val defaults: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Only changed gets bit 0 set; defaults is forwarded unchanged.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScanScreenComponents.ScanActionButton(
        text, onClick, outlined, icon, c as ComposeContext, ChangedFlags.update(changed or 1), defaults,
    )
}

class ResultScreenRestartLambda(
    val title: String, val subtitle: String, val status: String, val footer: String, val result: ScanResult?, val state: CameraState,
    val details: List<*>, val selection: String?, val extras: Map<*, *>, val onScan: Lambda1, val onRetry: Lambda1, val onShare: Lambda0,
    val onDetails: Lambda0, val onHelp: Lambda0, val onClose: Lambda0, val modifier: UiModifier?, val changed: Int,
) : (Any?, Any?) -> Any? {
    /**
     * All fifteen content arguments are forwarded in declaration order, so any change to
     * ScanResultScreen's parameter list has to be made here too.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScanScreenComponents.ScanResultScreen(
        title, subtitle, status, footer, result, state, details, selection, extras, onScan, onRetry, onShare, onDetails, onHelp, onClose,
        modifier, c as ComposeContext, ChangedFlags.update(changed or 1),
    )
}

class LogoHeaderRestartLambda(val text: String, val accent: String, val logoSize: Float, val changed: Int) : (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? =
        ScanScreenComponents.LogoHeader(text, accent, logoSize, c as ComposeContext, ChangedFlags.update(changed or 1))
}

class DetailsCardRestartLambda(
    val title: String, val subtitle: String, val status: String, val details: List<*>, val footer: String?, val extras: Map<*, *>,
    val onDismiss: Lambda1, val onAction: Lambda0, val modifier: UiModifier?, val changed: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? = ScanScreenComponents.ScanDetailsCard(
        title, subtitle, status, details, footer, extras, onDismiss, onAction, modifier, c as ComposeContext, ChangedFlags.update(changed or 1),
    )
}

class PanelRestartLambda(val result: ScanResult?, val onClick: Lambda0, val modifier: UiModifier?, val changed: Int, val kind: Byte) :
    (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? =
        ScanScreenComponents.AnimatedPanel(result, onClick, modifier, c as ComposeContext, ChangedFlags.update(changed or 1))
}

// ---- actions.

/** The camera buttons: kind 1 torch on/off, 0 switch between the back and front camera. */
class CameraStateAction(val state: CameraState, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // Only kind 1 toggles the torch; every other value, not just 0, switches the camera.
        if (kind.toInt() == 1) state.toggleTorch() else state.switchCamera()
        return Unit
    }
}

/** Kind 1 (details card header): opens or closes the menu, calling onAction when it opens. Kind 2 (menu item): closes it and runs the item. */
class ToggleAction(val onAction: Lambda0, val expanded: StateHolder, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // Worked cases: kind 1 with the menu closed gives open = true; kind 1 with it open gives
        // false; any other kind always gives false, so the menu closes.
        val open = kind.toInt() == 1 && !(expanded.value as Boolean)
        setState(expanded, open)
        // onAction runs when kind 1 opens the menu and on every call of any other kind, never when
        // kind 1 closes it.
        if (open || kind.toInt() != 1) onAction.invoke()
        return Unit
    }
}

/** Closes the menu. */
class DismissAction(val expanded: StateHolder, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // Always writes false, so dismissing a menu that is already closed changes nothing.
        setState(expanded, false)
        return Unit
    }
}

/** A language chip: reports its language. */
class LanguageHandler(val onLanguageChanged: SuspendBlock, val language: Language, val kind: Byte) : Action {
    /**
     * Returns whatever onLanguageChanged returns, not Unit.
     */
    override fun invoke(): Any? = onLanguageChanged.invoke(language)
}

/** The erase button: opens the confirmation dialog. */
class PinHandler(val dialogVisible: PinStore, val kind: Byte) : Action {
    override fun invoke(): Any? {
        setState(dialogVisible, true)
        return Unit
    }
}

// ---- drawing and semantics blocks.

/** Kind 20 draws the scan placeholder (a QR-like mark) on the Canvas it gets; kind 21 is the banner's slide offset (its full height: from below). */
class TaggedFunction(val kind: Byte) : Lambda1 {
    override fun invoke(arg: Any?): Any? {
        // Any kind other than 21 goes on to draw, and a non-Int argument gives an offset of 0.
        if (kind.toInt() == 21) return arg as? Int ?: 0
        // A missing or non-Canvas argument draws nothing.
        val canvas = arg as? android.graphics.Canvas ?: return Unit
        val r = canvas.clipBounds
        // The grid is 21 by 21 cells. A 420 by 630 clip gives 20-pixel cells covering only the top
        // 420 by 420, and drawColor leaves the rest white.
        val cell = minOf(r.width(), r.height()) / 21f
        val paint = android.graphics.Paint().apply { color = android.graphics.Color.BLACK }
        canvas.drawColor(android.graphics.Color.WHITE)
        for (y in 0 until 21) for (x in 0 until 21) {
            // The three corner squares: top-left, top-right (x 14 to 20) and bottom-left (y 14 to
            // 20).
            val finder = (x < 7 || x > 13) && y < 7 || x < 7 && y > 13
            val on = if (finder) {
                val fx = x % 14; val fy = y % 14
                // Taking the value mod 14 maps the right and bottom squares onto 0 to 6. For
                // example, x=16, y=3 gives fx=2, fy=3, inside the centre block, so the cell is on;
                // x=15 gives fx=1, so it is off.
                fx == 0 || fx == 6 || fy == 0 || fy == 6 || fx in 2..4 && fy in 2..4
            } else (x * 7 + y * 13 + x * y) % 3 == 0
            // Cells outside the corners follow (x*7+y*13+x*y)%3: x=9, y=0 gives 63, so the cell is
            // on; x=8, y=0 gives 56, so it is off.
            if (on) canvas.drawRect(r.left + x * cell, r.top + y * cell, r.left + (x + 1) * cell, r.top + (y + 1) * cell, paint)
        }
        return Unit
    }
}

/** The round buttons' icons, in the tint: 7 camera (switch), 4 flash (torch), 6 history (clock), 5 settings (gear). */
class IconDrawLambda(val tint: Long, val kind: Byte) : Lambda1 {
    override fun invoke(arg: Any?): Any? {
        val canvas = arg as? android.graphics.Canvas ?: return Unit
        val r = canvas.clipBounds
        // Shapes are laid out on a 24-unit square centred in the clip, with u as one unit and
        // strokes 2u wide.
        val u = minOf(r.width(), r.height()) / 24f
        val cx = r.exactCenterX(); val cy = r.exactCenterY()
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = ColorValue.argb(tint); style = android.graphics.Paint.Style.STROKE; strokeWidth = 2 * u
        }
        when (kind.toInt()) {
            7 -> {
                // The body is 18u wide and 13u tall, and the lens is a circle of radius 3.5u set
                // half a unit below centre.
                canvas.drawRoundRect(cx - 9 * u, cy - 6 * u, cx + 9 * u, cy + 7 * u, 2 * u, 2 * u, paint)
                canvas.drawCircle(cx, cy + 0.5f * u, 3.5f * u, paint)
            }
            4 -> {
                // The style is switched to fill before the path is drawn, so the bolt is solid.
                // Each call creates a new Paint, so this does not carry over to other kinds.
                paint.style = android.graphics.Paint.Style.FILL
                val path = android.graphics.Path()
                path.moveTo(cx + 2 * u, cy - 10 * u); path.lineTo(cx - 6 * u, cy + 2 * u); path.lineTo(cx, cy + 2 * u)
                path.lineTo(cx - 2 * u, cy + 10 * u); path.lineTo(cx + 6 * u, cy - 2 * u); path.lineTo(cx, cy - 2 * u); path.close()
                canvas.drawPath(path, paint)
            }
            6 -> {
                // A 9u dial with one hand pointing straight up and one pointing right and slightly
                // down; canvas y grows downward.
                canvas.drawCircle(cx, cy, 9 * u, paint)
                canvas.drawLine(cx, cy, cx, cy - 6 * u, paint)
                canvas.drawLine(cx, cy, cx + 4 * u, cy + 2 * u, paint)
            }
            else -> {
                canvas.drawCircle(cx, cy, 6 * u, paint)
                // Eight spokes, one every 45 degrees, run from radius 6u to 10u; for example, i=2
                // gives a=π/2, dx=0, dy=1, a spoke pointing straight down.
                for (i in 0 until 8) {
                    val a = Math.PI * i / 4
                    val dx = Math.cos(a).toFloat(); val dy = Math.sin(a).toFloat()
                    canvas.drawLine(cx + dx * 6 * u, cy + dy * 6 * u, cx + dx * 10 * u, cy + dy * 10 * u, paint)
                }
                // Fill is set only after the ring and spokes are drawn, so they stay outlined and
                // only the 2u centre dot is solid.
                paint.style = android.graphics.Paint.Style.FILL
                canvas.drawCircle(cx, cy, 2 * u, paint)
            }
        }
        return Unit
    }
}

/** The round button's label, read out as the content description of its view. */
class ContentDescriptionLambda(val text: String, val kind: Byte) : Lambda1 {
    /**
     * Any argument that is not a View is ignored.
     */
    override fun invoke(arg: Any?): Any? {
        (arg as? android.view.View)?.contentDescription = text
        return Unit
    }
}

/** Icons of the round scanner buttons: content blocks called with the tint (a ColorValue). */
class ScanButtonIcons(val kind: Int) : ContentLambda {
    override fun invoke(tint: Any?, c: Any?, f: Any?): Any? {
        // tint must be a ColorValue, or the cast throws; these icon calls always pass flags of 0.
        val color = (tint as ColorValue).value
        val composer = c as ComposeContext
        // Here 1 is the camera and 3 or any higher value the gear, unlike IconRestartLambda.
        when (kind) {
            0 -> ScanScreenComponents.drawFlashIcon(color, composer, 0)
            1 -> ScanScreenComponents.drawCameraIcon(color, composer, 0)
            2 -> ScanScreenComponents.drawHistoryIcon(color, composer, 0)
            else -> ScanScreenComponents.drawSettingsIcon(color, composer, 0)
        }
        return Unit
    }

    companion object {
        /**
         * One shared, stateless instance per icon, used wherever that button is drawn.
         */
        @JvmField val TORCH: ContentLambda = ScanButtonIcons(0)
        @JvmField val SWITCH_CAMERA: ContentLambda = ScanButtonIcons(1)
        @JvmField val HISTORY: ContentLambda = ScanButtonIcons(2)
        @JvmField val SETTINGS: ContentLambda = ScanButtonIcons(3)
    }
}

// ---- content blocks.

/**
 * The scanner screen inside its surface: the camera preview (or its error), the scanner card with the switch menu, the
 * status line, the verdict banner (a click dismisses it) and the round buttons.
 */
class ResultScreenContent(
    val state: CameraState, val onScan: Lambda1, val result: ScanResult?, val title: String, val subtitle: String, val status: String,
    val details: List<*>, val selection: String?, val extras: Map<*, *>, val onSelect: Lambda1, val onHistory: Lambda0, val footer: String,
    val onSettings: Lambda0, val onBannerClick: Lambda0, val onMenuOpen: Lambda0,
) : (Any?, Any?) -> Any? {
    override fun invoke(composerArg: Any?, f: Any?): Any? {
        val c = composerArg as Composer
        // The preview is drawn first at full size, so the error and the column are drawn over it.
        CameraPreview.draw(state, Sizes.FILL_MAX_SIZE, onScan, c, 0)
        val error = state.cameraError.value
        if (error != null) {
            // Each branch opens its own keyed group, so the error and no-error cases are told
            // apart by key.
            c.startReplaceGroup(793814801)
            ScanScreenComponents.showCameraError(error, BoxScopes.INSTANCE.align(LayoutConstants.CENTER), c, 0)
            c.end(false)
        } else {
            // An empty group keeps the group structure balanced when there is no error.
            c.startReplaceGroup(793814802)
            c.end(false)
        }
        // The column also fills the screen and centres its children horizontally.
        ScreenParts.column(c, Sizes.FILL_MAX_SIZE, alignment = LayoutConstants.CENTER_HORIZONTALLY) {
            ScanScreenComponents.ScanDetailsCard(title, subtitle, status, details, selection, extras, onSelect, onMenuOpen, BaseModifier, c, 0)
            // A blank footer adds no text line.
            if (footer.isNotBlank()) {
                c.startReplaceGroup(793814803)
                val style = (c.consume(TypographyLocal.LOCAL) as Typography).bodyMedium
                ScreenParts.text(c, footer, style, ColorValue.WHITE, center = true, modifier = Paddings.symmetric(Sizes.fillMaxWidth(BaseModifier, 1.0F), 20.0F, 8.0F))
                c.end(false)
            } else {
                c.startReplaceGroup(793814804)
                c.end(false)
            }
            // A weight of 1 takes up the spare height, pushing the banner and buttons to the
            // bottom.
            Spacers.spacer(c, WeightElement(1.0F, true))
            ScanScreenComponents.AnimatedPanel(result, onBannerClick, Paddings.symmetric(Sizes.fillMaxWidth(BaseModifier, 1.0F), 16.0F, 8.0F), c, 0)
            ScanScreenComponents.ScanActionButtons(state, onHistory, onSettings, Paddings.symmetric(BaseModifier, 16.0F, 24.0F), c, 0)
        }
        return Unit
    }
}

/** The scanner switch menu: one item per paired scanner (its name, the venue, "in use"); a click selects it. */
class DetailsMenuContent(val details: List<*>, val extras: Map<*, *>, val onSelect: Lambda1, val activeId: String?, val expanded: StateHolder) :
    (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, f: Any?): Any? {
        val c = composerArg as Composer
        val res = ScreenParts.strings(c)
        for (entry in details) {
            // Every entry must be a Credential, or the cast throws.
            val scanner = entry as Credential
            // A missing or non-String venue becomes empty and is then not shown.
            val venue = (extras[scanner.id] as? String).orEmpty()
            // The label is built once per iteration, so each one captures its own scanner and
            // venue.
            val label = { cc: Any?, _: Any? ->
                val composer = cc as Composer
                val typography = ScreenParts.typography(composer)
                ScreenParts.text(composer, scanner.name, typography.titleMedium)
                if (venue.isNotBlank() && venue != scanner.name) ScreenParts.text(composer, venue, typography.bodyMedium, AppColors.SECONDARY_TEXT)
                if (scanner.id == activeId) ScreenParts.text(composer, res.translate("scannerMenu.active", StringKeys.DEFAULT), typography.labelMedium, AppColors.ACTIVE)
                Unit
            }
            // ToggleAction kind 2 closes the menu first, then calls onSelect with this scanner's
            // id.
            ScreenParts.menuItem(ToggleAction(ScreenParts.action { onSelect.invoke(scanner.id) }, expanded, 2), label, c)
        }
        return Unit
    }
}

/** The verdict banner: green accepted, red refused, amber attention; a click dismisses it. */
class PanelContent(val result: ScanResult?, val onClick: Lambda0, val kind: Byte) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composerArg: Any?, f: Any?): Any? {
        val c = composerArg as Composer
        // Any result other than a StatusBanner, including null, draws nothing.
        val banner = result as? StatusBanner ?: return Unit
        val color = when (banner.kind) {
            // Colours are ARGB with full alpha.
            BannerKind.ACCEPTED -> ColorValue.rgb(0xFF1E8E3E)
            BannerKind.REFUSED -> ColorValue.rgb(0xFFC62828)
            BannerKind.ATTENTION -> ColorValue.rgb(0xFFB26A00)
        }
        // Padding is applied after the background and click, so the coloured, clickable area
        // includes the 20-unit inset around the text.
        val modifier = Paddings.all(Clickables.clickable(Backgrounds.color(Clipping.clip(Sizes.fillMaxWidth(BaseModifier, 1.0F), CornerShapes.rounded(16.0F)), color, BasicShapes.RECTANGLE), false, null, onClick, 15), 20.0F)
        ScreenParts.box(c, modifier) {
            ScreenParts.text(c, banner.text, (c.consume(TypographyLocal.LOCAL) as Typography).titleMedium, ColorValue.WHITE, center = true, modifier = Sizes.fillMaxWidth(BaseModifier, 1.0F))
        }
        return Unit
    }
}
