/*
 * Draws the app's screens as composable functions written directly against the composer.
 * LockScreens, Scaffolds and ScannerScreens.scannerScreen forward to existing functions, while the
 * PIN, PIN-setup, create-pass, history and scan-parameter screens are built here from ScreenParts
 * helpers. Each built screen opens a restart group, reads the string table and typography from
 * composition locals, and keeps its own state in remembered holders. Each branch of a conditional
 * part sits in its own replace group with a distinct key. PinPad keeps the PIN screens' input
 * across recompositions and drives the lockout countdown through a main-thread timer.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bravovik.scanner.R
import java.text.DateFormat
import java.util.Date

// The screens MainActivity calls. The lock, pairing, list and scanner screens are the existing ScannerScreensKt and
// ScanScreenComponents functions; the PIN, create-pass, history and scan-parameter screens are written here.

object LockScreens {
    @JvmStatic fun lockScreen(title: String, message: String, button: String?, onClick: Action, modifier: UiModifier?, composer: UiComposer, changed: Int) =
        ScannerScreensKt.showLogoHeader(title, message, button, onClick, modifier, composer, changed)

    @JvmStatic fun welcomeScreen(onPair: Action, onSettings: Action, modifier: UiModifier?, composer: UiComposer, changed: Int) =
        ScannerScreensKt.showEmptyScanners(onPair, onSettings, modifier, composer, changed)

    @JvmStatic fun pairingScreen(
        busy: Boolean, message: String, detail: String, camera: CameraState, onPair: InputCallback, onCode: EventCallback,
        onUnreadableImage: Action, onDone: Action, modifier: UiModifier?, composer: UiComposer, changed: Int,
    ) = ScannerScreensKt.showPairingScreen(busy, message, detail, camera, onPair, onCode, onUnreadableImage, onDone, modifier, composer, changed)

    /**
     * Arguments go to showScannerList by position, so the compiler only checks their types, not
     * which callback lands where.
     */
    @JvmStatic fun pairingsScreen(
        entries: List<*>, activeId: String?, onSelect: EventCallback, onRename: InputCallback, onRemove: EventCallback, onPair: Action,
        onDone: Action, modifier: UiModifier?, composer: UiComposer, changed: Int,
    ) = ScannerScreensKt.showScannerList(entries, activeId, onSelect, onRename, onRemove, onPair, onDone, modifier, composer, changed)
}

/**
 * This is a wrapper so callers reach AlertDialogs.dialog with the same positional parameters. The
 * last two ints are the changed and defaults masks.
 */
object Scaffolds {
    /** AlertDialog: (onDismissRequest, confirmButton, modifier, dismissButton, title, text, shape, containerColor, ...). */
    @JvmStatic fun scaffold(
        onDismiss: Action, confirm: Any?, modifier: UiModifier?, dismiss: Any?, title: Any?, text: Any?, shape: Any?, container: Long,
        iconColor: Long, titleColor: Long, textColor: Long, properties: Any?, composer: UiComposer, changed: Int, defaults: Int,
    ) = AlertDialogs.dialog(onDismiss, confirm, modifier, dismiss, title, text, shape, container, iconColor, titleColor, textColor, properties, composer, changed, defaults)
}

object ScannerScreens {
    /** The scanner screen (ScanResultScreen): camera, scanner card and switch menu, status line, verdict banner, buttons. */
    @JvmStatic fun scannerScreen(
        title: String, code: String, venueName: String, status: String, banner: ScanResult?, camera: CameraState, entries: List<*>,
        activeId: String?, names: Map<*, *>, onScan: Lambda1, onSelect: Lambda1, onHistory: Lambda0, onSettings: Lambda0,
        onBannerClick: Lambda0, onMenuOpen: Lambda0, modifier: UiModifier?, composer: ComposeContext, changed: Int,
    ) = ScanScreenComponents.ScanResultScreen(
        title, code, venueName, status, banner, camera, entries, activeId, names, onScan, onSelect, onHistory, onSettings,
        onBannerClick, onMenuOpen, modifier, composer, changed,
    )

    /** The scan parameters a profile asks for before a pass is sent: one field per ProfileField, confirm and cancel. */
    @JvmStatic fun scanParameters(
        fields: List<*>, values: Map<*, *>, onValue: InputCallback, onConfirm: Action, onCancel: Action, composer: UiComposer, changed: Int,
    ) {
        val c = composer
        // The group key must be paired with the endRestartGroup at the end. No return sits between
        // them, so every path closes it.
        c.startRestartGroup(-1833015477)
        val res = ScreenParts.strings(c)
        val typography = ScreenParts.typography(c)
        // Only ProfileField elements are kept; other items in fields are dropped without notice.
        val fieldList = fields.filterIsInstance<ProfileField>()
        // Confirm is enabled only when every required field holds non-blank text in values. A
        // required field whose value is " " or not a String disables it. With no fields, all() is
        // true and confirm stays enabled.
        val complete = fieldList.all { !it.required || (values[it.id] as? String).orEmpty().isNotBlank() }
        // onCancel is also the dismiss request, so closing the dialog any other way cancels as
        // well.
        AlertDialogs.dialog(
            onCancel,
            ScreenParts.slot(c) { cc -> ScreenParts.textButton(onConfirm, PlainLabel(res.translate("scan.confirm", StringKeys.DEFAULT), 0), cc, complete) },
            null,
            ScreenParts.slot(c) { cc -> ScreenParts.textButton(onCancel, PlainLabel(res.translate("scan.cancel", StringKeys.DEFAULT), 0), cc) },
            ScreenParts.slot(c) { cc -> ScreenParts.text(cc, res.translate("scan.parametersTitle", StringKeys.DEFAULT), typography.titleMedium) },
            ScreenParts.slot(c) { cc ->
                ScreenParts.column(cc, Sizes.fillMaxWidth(BaseModifier, 1.0F)) {
                    ScreenParts.text(cc, res.translate("scan.parametersHint", StringKeys.DEFAULT), typography.bodyMedium, AppColors.SECONDARY_TEXT)
                    for (field in fieldList) {
                        ScreenParts.spacer(cc, 10.0F)
                        val label = if (field.required) field.label + " *" else field.label
                        // Field text comes from values, not local state. onValue receives
                        // (field.id, newText), and the caller must store newText in values, or the
                        // edit is lost on the next composition.
                        ScreenParts.field(cc, (values[field.id] as? String).orEmpty(), ScreenParts.event { onValue.invoke(field.id, it) }, PlainLabel(label, 0))
                    }
                }
            },
            null, AppColors.BACKGROUND, 0L, 0L, 0L, null, c, 0, 16020,
        )
        c.endRestartGroup()
    }
}

object PinScreens {
    /** The PIN pad: one mark per digit, the wrong-PIN or lockout line, a keypad that hands the full PIN to onPin, "forgot". */
    @JvmStatic fun pinScreen(
        title: String, subtitle: String, entry: String, length: Int, attempts: Int, lockedUntil: Long, onPin: EventCallback,
        onForgot: Action, modifier: UiModifier?, composer: UiComposer, changed: Int,
    ) {
        val c = composer
        c.startRestartGroup(-1422091542)
        val res = ScreenParts.strings(c)
        val typography = ScreenParts.typography(c)
        // The pad is remembered at this slot, so typed digits survive recompositions. A new pad is
        // created each time the screen enters composition.
        val pad = ScreenParts.remember(c) { PinPad() }
        val forgotOpen = ScreenParts.state(c, false)
        // Reading now here ties the screen to the clock that PinPad.run moves, so each tick
        // recomposes it and recomputes left.
        pad.now.value
        // This is the remaining lockout in milliseconds; zero or negative means no lockout.
        val left = lockedUntil - System.currentTimeMillis()
        // This call is made on every composition, but it schedules at most one pending tick, and
        // none once the lockout has passed.
        pad.tick(lockedUntil)
        ScreenParts.column(c, Paddings.all(Backgrounds.color(Sizes.FILL_MAX_SIZE, AppColors.BACKGROUND, BasicShapes.RECTANGLE), 32.0F), Arrangements.CENTER, LayoutConstants.CENTER_HORIZONTALLY) {
            Images.image(PainterResources.load(R.drawable.logo_color, c), Sizes.width(BaseModifier, 96.0F), null, null, 0.0F, c, 440)
            ScreenParts.spacer(c, 16.0F)
            ScreenParts.text(c, title, typography.headline, center = true)
            ScreenParts.spacer(c, 8.0F)
            ScreenParts.text(c, subtitle, typography.bodyLarge, AppColors.SECONDARY_TEXT, center = true)
            ScreenParts.spacer(c, 20.0F)
            val typed = pad.digits.value.length
            // The row shows max(length, typed) marks. With length 4 and two digits typed, it shows
            // two filled marks then two hollow ones. With length 0, the row grows with the digits
            // up to 6.
            val marks = List(maxOf(length, typed)) { if (it < typed) "\u25CF" else "\u25CB" }.joinToString(" ")
            // An empty string is replaced by a space so the row keeps its height; the status line
            // below does the same.
            ScreenParts.text(c, marks.ifEmpty { " " }, typography.headline, center = true)
            ScreenParts.spacer(c, 12.0F)
            // During a lockout, the countdown replaces entry. For example, left = 61001 ms shows
            // the wait text with time "1:02".
            val line = if (left > 0) res.translate("pin.wait", mapOf("time" to PinPad.clock(left))) else entry
            ScreenParts.text(c, line.ifEmpty { " " }, typography.bodyMedium, AppColors.DESTRUCTIVE, center = true)
            ScreenParts.spacer(c, 16.0F)
            // Each string is one keypad row; '<' and '>' are the backspace and OK keys that
            // press() interprets.
            for (keys in listOf("123", "456", "789", "<0>")) {
                ScreenParts.row(c, null) {
                    for (key in keys) {
                        val label = when (key) { '<' -> "\u232B"; '>' -> "OK"; else -> key.toString() }
                        // Keys are enabled only while left <= 0, so nothing can be typed during a
                        // lockout.
                        Buttons.outlined(
                            ScreenParts.action { pad.press(key, length, onPin) }, Paddings.all(Sizes.height(Sizes.width(BaseModifier, 76.0F), 56.0F), 4.0F),
                            left <= 0, CornerShapes.rounded(14.0F), null, null, null, ComposableLambdas.remember(-1, PlainLabel(label, 5), c), c, 0, 496,
                        )
                    }
                }
            }
            ScreenParts.spacer(c, 16.0F)
            // Kind 17 writes true to forgotOpen, a holder local to this screen, which opens the
            // forgot dialog.
            ScreenParts.textButton(SetHolder(forgotOpen, 17), ActionMessageInvoker(res, 3), c)
        }
        // Each branch has its own replace-group key, so flipping forgotOpen adds or removes only
        // the dialog's slots.
        if (forgotOpen.value) {
            c.startReplaceGroup(-1422091001)
            // Dismissing writes false through kind 18. Confirming closes the dialog and then calls
            // onForgot through EraseConfirmButton kind 2. Cancelling uses DialogPart kind 2, which
            // also writes false.
            AlertDialogs.dialog(
                SetHolder(forgotOpen, 18), ComposableLambdas.remember(-1, EraseConfirmButton(onForgot, forgotOpen, res, 2), c), null, ComposableLambdas.remember(-1, DialogPart(2, forgotOpen, res), c),
                ComposableLambdas.remember(-1, ResourceDialogText(res, 2), c), ComposableLambdas.remember(-1, ResourceDialogText(res, 3), c), null, AppColors.BACKGROUND, 0L, 0L, 0L, null, c, 0, 16020,
            )
            c.end(false)
        } else {
            c.startReplaceGroup(-1422091002)
            c.end(false)
        }
        c.endRestartGroup()
    }

    /** A new PIN of 4 to 6 digits, typed twice; onDone gets it, onCancel leaves. */
    @JvmStatic fun pinSetupScreen(onDone: EventCallback, onCancel: Action, modifier: UiModifier?, composer: UiComposer, changed: Int) {
        val c = composer
        c.startRestartGroup(1507366083)
        val res = ScreenParts.strings(c)
        val typography = ScreenParts.typography(c)
        // This is a separate PinPad from the one in pinScreen; its first holder keeps the accepted
        // first entry.
        val pad = ScreenParts.remember(c) { PinPad() }
        // Once a valid first entry is kept, repeat switches the title, body, field label and
        // button label to the confirm step.
        val repeat = pad.first.value.isNotEmpty()
        ScreenParts.column(c, Paddings.all(Backgrounds.color(Sizes.FILL_MAX_SIZE, AppColors.BACKGROUND, BasicShapes.RECTANGLE), 32.0F), Arrangements.CENTER, LayoutConstants.CENTER_HORIZONTALLY) {
            Images.image(PainterResources.load(R.drawable.logo_color, c), Sizes.width(BaseModifier, 96.0F), null, null, 0.0F, c, 440)
            ScreenParts.spacer(c, 16.0F)
            ScreenParts.text(c, res.translate(if (repeat) "pin.setupConfirmTitle" else "pin.setupTitle", StringKeys.DEFAULT), typography.headline, center = true)
            ScreenParts.spacer(c, 8.0F)
            ScreenParts.text(c, res.translate(if (repeat) "pin.setupConfirmBody" else "pin.setupBody", StringKeys.DEFAULT), typography.bodyLarge, AppColors.SECONDARY_TEXT, center = true)
            ScreenParts.spacer(c, 20.0F)
            // The field writes straight into pad.digits and masks the input. Nothing here limits
            // length or content; PinPad.setup checks the value when the button is pressed.
            ScreenParts.field(c, pad.digits.value, SetFieldValue(pad.digits, 9), PlainLabel(res.translate(if (repeat) "pin.repeat" else "pin.field", StringKeys.DEFAULT), 0), pin = true)
            // error holds a string key that is translated when shown. An empty key means no error
            // and leaves an empty replace group.
            val error = pad.error.value
            if (error.isNotEmpty()) {
                c.startReplaceGroup(1507366101)
                ScreenParts.spacer(c, 10.0F)
                ScreenParts.text(c, res.translate(error, StringKeys.DEFAULT), typography.bodyMedium, AppColors.DESTRUCTIVE, center = true)
                c.end(false)
            } else {
                c.startReplaceGroup(1507366102)
                c.end(false)
            }
            ScreenParts.spacer(c, 18.0F)
            // pad.setup clears the digits on every press. onDone is called only when the second
            // entry equals the first.
            ScreenParts.button(c, ScreenParts.action { pad.setup(onDone) }, ActionMessageInvoker(res, if (repeat) 0 else 7))
            ScreenParts.spacer(c, 8.0F)
            ScreenParts.textButton(onCancel, ActionMessageInvoker(res, 5), c)
        }
        c.endRestartGroup()
    }
}

/** State of the PIN screens: typed digits, the first entry of a new PIN, its error key, and the lockout clock. */
class PinPad : Runnable {
    /**
     * Holds the typed digits; press() and the setup field both write here.
     */
    @JvmField val digits = MutableStates.create("")
    /**
     * Stays empty until setup() accepts a valid first entry.
     */
    @JvmField val first = MutableStates.create("")
    @JvmField val error = MutableStates.create("")
    /**
     * Only changes to now matter: pinScreen computes the remaining time from the system clock and
     * reads now just to recompose.
     */
    @JvmField val now = MutableStates.create(System.currentTimeMillis())
    /**
     * True while a delayed run is posted, so tick() posts at most one at a time.
     */
    private var ticking = false

    /** A keypad key: a digit, '<' backspace, '>' OK; a full entry (length digits, or 4-6 on OK) goes to onPin. */
    fun press(key: Char, length: Int, onPin: EventCallback) {
        val typed = digits.value
        // Backspace on an empty entry leaves it empty. OK with fewer than 4 or more than 6 digits
        // does nothing. Digit keys are ignored once 6 digits are typed.
        when (key) {
            '<' -> digits.value = typed.dropLast(1)
            '>' -> if (typed.length in 4..6) submit(typed, onPin)
            else -> if (typed.length < 6) {
                val next = typed + key
                // Reaching exactly length digits submits without OK: with length 4, typed "123"
                // and key '4', onPin receives "1234". With length 0 or above 6 this never fires,
                // and only OK submits.
                if (next.length == length) submit(next, onPin) else digits.value = next
            }
        }
    }

    private fun submit(pin: String, onPin: EventCallback) {
        // The entry is cleared before onPin runs, so after a wrong PIN the pad starts empty.
        digits.value = ""
        onPin.invoke(pin)
    }

    /** The setup screen's button: first entry checked for 4-6 digits, the second must match it. */
    fun setup(onDone: EventCallback) {
        // Surrounding spaces are removed before the checks below.
        val typed = digits.value.trim()
        if (first.value.isEmpty()) {
            // The first entry must be 4 to 6 digits. "123" or "12a4" sets pin.invalid and clears
            // the input without storing anything.
            if (!typed.matches(Regex("\\d{4,6}"))) {
                error.value = "pin.invalid"
                digits.value = ""
                return
            }
            first.value = typed
            error.value = ""
        } else if (typed == first.value) {
            onDone.invoke(typed)
        } else {
            // A mismatch drops the first entry, so setup restarts from step one with the mismatch
            // error shown.
            first.value = ""
            error.value = "pin.mismatch"
        }
        // This line runs after accept, match and mismatch; the invalid path clears its own input
        // before returning.
        digits.value = ""
    }

    /** Moves the clock once a second while a lockout runs, so the countdown redraws. */
    fun tick(until: Long) {
        // A post happens only when no tick is pending and the lockout end is still in the future.
        if (!ticking && until > System.currentTimeMillis()) {
            ticking = true
            // The post runs this object on the main thread after one second. run() then moves now,
            // pinScreen recomposes and calls tick() again while the lockout lasts.
            Handler(Looper.getMainLooper()).postDelayed(this, 1000L)
        }
    }

    override fun run() {
        // The flag is cleared before now changes, so the recomposition that follows can post the
        // next tick.
        ticking = false
        now.value = System.currentTimeMillis()
    }

    companion object {
        /** Remaining lockout as m:ss. */
        @JvmStatic fun clock(millis: Long): String {
            // Rounds up to whole seconds: 61001 ms gives 62 s and "1:02", 1 ms gives "0:01", and 0
            // gives "0:00".
            val seconds = (millis + 999) / 1000
            // Minutes are not split into hours, so 3,600,000 ms shows "60:00". The format uses the
            // default locale.
            return "%d:%02d".format(seconds / 60, seconds % 60)
        }
    }
}

object SettingsScreens {
    /** Create a pass: option chips, customer ID, create button; then the pass QR, wallet links and "continue scanning". */
    @JvmStatic fun settingsScreen(
        options: List<*>, busy: Boolean, message: String, result: SettingsResult?, onCreate: InputCallback, onBack: Action,
        modifier: UiModifier?, composer: UiComposer, changed: Int,
    ) {
        val c = composer
        c.startRestartGroup(-560170342)
        val res = ScreenParts.strings(c)
        val typography = ScreenParts.typography(c)
        // The Context comes from the composition local, so a click can open wallet links.
        val context = c.consume(AndroidLocals.CONTEXT) as Context
        // Holds the tapped option's id, which stays null until a chip is tapped.
        val selected = ScreenParts.state<String?>(c, null)
        val externalId = ScreenParts.state(c, "")
        ScreenParts.frame(c, onBack, ActionMessageInvoker(res, 2)) {
            ScreenParts.text(c, res.translate("form.title", StringKeys.DEFAULT), typography.headline)
            ScreenParts.spacer(c, 16.0F)
            if (result == null) {
                c.startReplaceGroup(-560170301)
                val choices = options.filterIsInstance<ProfileField>()
                // Until a chip is tapped, the first option counts as chosen. With no options,
                // chosen is null and is passed to onCreate as null.
                val chosen = selected.value ?: choices.firstOrNull()?.id
                ScreenParts.row(c, null) {
                    for (option in choices) {
                        val on = option.id == chosen
                        // A chip is a rounded clickable box whose fill and border colours depend
                        // on whether it is chosen; its click stores option.id in selected.
                        val chip = Paddings.symmetric(
                            Clickables.clickable(Backgrounds.color(Clipping.clip(BaseModifier, CornerShapes.rounded(10.0F)), if (on) AppColors.SELECTED_FILL else ColorValue.TRANSPARENT, BasicShapes.RECTANGLE).then(BorderElement(1.0F, SolidColor(if (on) AppColors.ACCENT else ColorValue.withAlpha(0.16F, AppColors.PRIMARY_TEXT)), CornerShapes.rounded(10.0F))),
                                false, null, ScreenParts.action { selected.value = option.id }, 15),
                            14.0F, 8.0F,
                        )
                        ScreenParts.box(c, chip) { ScreenParts.text(c, option.label, typography.labelLarge, if (on) AppColors.ON_SELECTED else AppColors.PRIMARY_TEXT) }
                        Spacers.spacer(c, Sizes.width(BaseModifier, 8.0F))
                    }
                }
                ScreenParts.spacer(c, 16.0F)
                // The field stores raw text; trimming happens only when create is pressed.
                ScreenParts.field(c, externalId.value, SetFieldValue(externalId, 10), ResourceDialogText(res, 0), placeholder = ResourceDialogText(res, 1))
                ScreenParts.spacer(c, 18.0F)
                val label = res.translate(if (busy) "form.creating" else "form.createPass", StringKeys.DEFAULT)
                // The button is disabled while busy, so it cannot start a second create during
                // one. The customer ID is trimmed before onCreate.
                ScreenParts.button(c, ScreenParts.action { onCreate.invoke(chosen, externalId.value.trim()) }, PlainLabel(label, 5), !busy)
                c.end(false)
            } else {
                c.startReplaceGroup(-560170302)
                ScreenParts.text(c, res.translate("qrDisplay.passCreated", StringKeys.DEFAULT), typography.titleMedium, AppColors.ACTIVE)
                ScreenParts.spacer(c, 12.0F)
                // The pass code is drawn as a QR code in a 200 dp square, with modules scaled to
                // the canvas by ScreenParts.qr.
                CanvasDrawing.draw(0, ScreenParts.qr(result.code), c, Sizes.size(BaseModifier, 200.0F))
                ScreenParts.spacer(c, 8.0F)
                ScreenParts.text(c, result.code, TextStyle.copy(typography.bodyMedium, 0L, 0L, null, FontFamilies.MONOSPACE, 0L, 0L, null, 16777183), AppColors.PRIMARY_TEXT)
                // A wallet button and its spacer appear only when its link is non-blank, so a
                // missing link leaves no gap.
                for ((key, url) in listOf("qrDisplay.addToAppleWallet" to result.appleWalletUrl, "qrDisplay.addToGoogleWallet" to result.googleWalletUrl)) {
                    if (url.isNullOrBlank()) continue
                    ScreenParts.spacer(c, 10.0F)
                    ScreenParts.button(c, ScreenParts.action { ScreenParts.open(context, url) }, PlainLabel(res.translate(key, StringKeys.DEFAULT), 5), outlined = true)
                }
                ScreenParts.spacer(c, 18.0F)
                // The continue button reuses onBack.
                ScreenParts.button(c, onBack, ActionMessageInvoker(res, 1))
                c.end(false)
            }
            // message is shown under both branches, so an error stays visible even after a result
            // is shown.
            if (message.isNotBlank()) {
                c.startReplaceGroup(-560170303)
                ScreenParts.spacer(c, 12.0F)
                ScreenParts.text(c, message, typography.bodyMedium, AppColors.DESTRUCTIVE)
                c.end(false)
            } else {
                c.startReplaceGroup(-560170304)
                c.end(false)
            }
        }
        c.endRestartGroup()
    }
}

object HistoryScreens {
    /** The active scanner's scans, newest first: verdict, message, time and pass. */
    @JvmStatic fun historyScreen(title: String, items: List<*>, onBack: Action, modifier: UiModifier?, composer: UiComposer, changed: Int) {
        val c = composer
        c.startRestartGroup(1046392210)
        val res = ScreenParts.strings(c)
        val typography = ScreenParts.typography(c)
        // Items that are not HistoryEntry are dropped and the rest are sorted by at, newest first.
        // The count in the title is the number of these rows.
        val rows = items.filterIsInstance<HistoryEntry>().sortedByDescending { it.at }
        ScreenParts.frame(c, onBack, ActionMessageInvoker(res, 0)) {
            ScreenParts.text(c, res.translate("scanHistory.title", mapOf("count" to rows.size)), typography.headline)
            ScreenParts.spacer(c, 6.0F)
            ScreenParts.text(c, title, typography.bodyLarge, AppColors.SECONDARY_TEXT)
            ScreenParts.spacer(c, 20.0F)
            if (rows.isEmpty()) {
                c.startReplaceGroup(1046392301)
                ScreenParts.text(c, res.translate("scanHistory.empty", StringKeys.DEFAULT), typography.titleMedium)
                c.end(false)
            } else {
                c.startReplaceGroup(1046392302)
                // The formatter is built on each composition with the device's default locale and
                // time zone: a short date with a medium time.
                val time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
                // Verdict colours: accepted and refused use the theme's active and destructive
                // colours, warning and error an amber shade, and any other value the secondary
                // text colour.
                rows.forEachIndexed { index, entry ->
                    val color = when (entry.result) {
                        "accepted" -> AppColors.ACTIVE
                        "refused" -> AppColors.DESTRUCTIVE
                        "warning", "error" -> ColorValue.rgb(0xFFB26A00)
                        else -> AppColors.SECONDARY_TEXT
                    }
                    ScreenParts.row(c, Paddings.padding(Sizes.fillMaxWidth(BaseModifier, 1.0F), 0.0F, 12.0F, 1)) {
                        EmptyBox.draw(Backgrounds.color(Clipping.clip(Sizes.height(Sizes.width(BaseModifier, 3.0F), 34.0F), CornerShapes.rounded(2.0F)), color, BasicShapes.RECTANGLE), c, 0)
                        Spacers.spacer(c, Sizes.width(BaseModifier, 14.0F))
                        ScreenParts.column(c, WeightElement(1.0F, true)) {
                            // A message that is a known string key is translated; any other
                            // message is shown as stored.
                            ScreenParts.text(c, ScreenParts.translate(res, entry.message), typography.titleMedium, color)
                            // The pass is appended after a middle dot only when present.
                            val pass = entry.pass?.let { " \u00B7 $it" } ?: ""
                            ScreenParts.text(c, time.format(Date(entry.at)) + pass, typography.bodyMedium, AppColors.SECONDARY_TEXT, maxLines = 1)
                        }
                    }
                    // Dividers go between rows only, never after the last one.
                    if (index < rows.size - 1) ScannerScreensKt.showDivider(null, c, 0)
                }
                c.end(false)
            }
        }
        c.endRestartGroup()
    }
}

/** Building blocks of the screens, in the node pattern of ScannerScreensKt. */
object ScreenParts {
    /**
     * This depends on slot order. Each call must come at the same point and in the same order on
     * every composition, or another slot's value is returned and cast to T.
     */
    @JvmStatic fun <T> remember(c: Composer, init: () -> T): T {
        var value = c.rememberedValue()
        // EmptySlot marks a slot that was never written, so init runs only the first time. A
        // stored null is kept and not recomputed.
        if (value === EmptySlot.INSTANCE) {
            value = init()
            c.updateRememberedValue(value)
        }
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    /**
     * The holder is created once; initial values passed on later compositions are ignored.
     */
    @JvmStatic fun <T> state(c: Composer, initial: T): MutableValue<T> = remember(c) { MutableStates.create(initial) }

    fun strings(c: Composer) = c.consume(StringTableLocal.LOCAL) as Resources
    fun typography(c: Composer) = c.consume(TypographyLocal.LOCAL) as Typography

    /** A key the table knows is translated; any other text is shown as it is. */
    fun translate(res: Resources, text: String): String = if (res.table.containsKey(text)) res.translate(text, StringKeys.DEFAULT) else text

    /**
     * Wraps a plain block as an Action that returns Unit, for parameters typed as Action.
     */
    fun action(block: () -> Unit): Action = object : Action {
        override fun invoke(): Any? {
            block()
            return Unit
        }
    }

    fun event(block: (Any?) -> Unit): SuspendBlock = object : SuspendBlock {
        override fun invoke(value: Any?): Any? {
            block(value)
            return Unit
        }
    }

    /** A dialog slot drawing [block] with the slot's composer. */
    fun slot(c: Composer, block: (Composer) -> Unit): ComposableLambda = ComposableLambdas.remember(-1, { cc: Any?, _: Any? -> block(cc as Composer) }, c)

    /**
     * Emits one layout node: a new node while inserting, otherwise the existing node. Policy,
     * locals, key hash and modifier are then set through the updaters, body emits the children and
     * end(true) closes the node. Because the function is inline, body runs at this exact point in
     * the caller's composition.
     */
    inline fun layout(c: Composer, policy: Any?, modifier: Modifier?, body: () -> Unit) {
        c.startNode()
        if (c.inserting) c.createNode(NodeConstructors.LAYOUT_NODE) else c.useNode()
        NodeUpdater.set(LayoutConstants.SET_POLICY, c, policy)
        NodeUpdater.set(LayoutConstants.SET_LOCALS, c, c.currentLocals())
        KeyHashUpdater.update(java.lang.Long.hashCode(c.compoundKeyHash), c, LayoutConstants.SET_KEY_HASH, c)
        NodeUpdater.set(LayoutConstants.SET_MODIFIER, c, Materializer.materialize(c, ModifierElement.of(modifier)))
        body()
        c.end(true)
    }

    inline fun column(c: Composer, modifier: Modifier?, arrangement: HorizontalArrangement = Arrangements.TOP, alignment: HorizontalAlign = LayoutConstants.START, body: () -> Unit) =
        layout(c, ColumnLayouts.measurePolicy(arrangement, alignment, c, 0), modifier, body)

    /**
     * Rows always use start arrangement and centre their children vertically; only the modifier
     * can vary.
     */
    inline fun row(c: Composer, modifier: Modifier?, body: () -> Unit) = layout(c, RowLayouts.measurePolicy(Arrangements.START, LayoutConstants.CENTER_VERTICALLY, c, 48), modifier, body)

    inline fun box(c: Composer, modifier: Modifier?, body: () -> Unit) = layout(c, BoxLayouts.measurePolicy(LayoutConstants.TOP_START, false), modifier, body)

    /** The list screens' frame (as the scanner list): background column, logo row with the done button, divider. */
    inline fun frame(c: Composer, noinline onDone: () -> Any?, doneLabel: Any, body: () -> Unit) =
        column(c, Paddings.symmetric(InsetPaddings.apply(n85.b(Backgrounds.color(Sizes.FILL_MAX_SIZE, AppColors.BACKGROUND, BasicShapes.RECTANGLE), n85.a), InsetPaddings.windowInsets(c)), 28.0F, 20.0F)) {
            // The header row shows the logo, then a weighted spacer that pushes the done button to
            // the far end.
            row(c, null) {
                Images.image(PainterResources.load(R.drawable.logo_color, c), Sizes.width(BaseModifier, 132.0F), null, null, 0.0F, c, 440)
                Spacers.spacer(c, WeightElement(1.0F, true))
                textButton(onDone, doneLabel, c)
            }
            ScannerScreensKt.showDivider(null, c, 0)
            spacer(c, 28.0F)
            // body is drawn below the divider after a 28 dp gap, inside the same padded column.
            body()
        }

    fun text(c: Composer, text: String, style: TextStyle?, color: Long = AppColors.PRIMARY_TEXT, center: Boolean = false, maxLines: Int = 0, modifier: UiModifier? = null) {
        // Starts from a fixed defaults mask and clears one more bit for each optional argument
        // this call supplies (style, modifier, alignment, line limit). The arguments that are not
        // supplied keep the library defaults.
        var mask = 262142 and 4.inv()
        if (style != null) mask = mask and (1 shl 17).inv()
        if (modifier != null) mask = mask and 2.inv()
        if (center) mask = mask and (1 shl 10).inv()
        if (maxLines > 0) mask = mask and (1 shl 12).inv() and (1 shl 14).inv()
        // maxLines 0 means no line limit; any positive value also sets the overflow argument.
        Texts.text(text, modifier, color, 0L, 0L, if (center) TextAlign(3) else null, 0L, if (maxLines > 0) 2 else 0, false, maxLines, 0, style, c, 0, 0, mask)
    }

    fun spacer(c: Composer, height: Float) = Spacers.spacer(c, Sizes.height(BaseModifier, height))

    /** A full-width button (filled, or outlined) with a row-scope label. */
    fun button(c: Composer, onClick: () -> Any?, label: Any, enabled: Boolean = true, outlined: Boolean = false) {
        val modifier = Sizes.height(Sizes.fillMaxWidth(BaseModifier, 1.0F), 52.0F)
        // label must be a composable function object such as PlainLabel; it is remembered here as
        // the button content.
        val content = ComposableLambdas.remember(-1, label, c)
        if (outlined) Buttons.outlined(onClick, modifier, enabled, CornerShapes.rounded(14.0F), null, null, null, content, c, 0, 496)
        else Buttons.filled(onClick, modifier, enabled, CornerShapes.rounded(14.0F), null, null, null, null, content, c, 0, 496)
    }

    /** A dialog/menu text button. */
    @JvmStatic fun textButton(onClick: () -> Any?, label: Any, c: Composer, enabled: Boolean = true): Any? {
        // A disabled button passes a different last mask. The function always returns Unit so it
        // can be the result of a content block.
        Buttons.button(onClick, null, enabled, null, null, null, ComposableLambdas.remember(-1, label, c), c, 0, if (enabled) 510 else 506)
        return Unit
    }

    /** A full-width text field; pin: masked digits. */
    fun field(c: Composer, value: String, onChange: (Any?) -> Any?, label: Any, placeholder: Any? = null, pin: Boolean = false) =
        TextFields.outlined(
            value, onChange, Sizes.fillMaxWidth(BaseModifier, 1.0F), false, null, ComposableLambdas.remember(-1, label, c), placeholder?.let { ComposableLambdas.remember(-1, it, c) },
            if (pin) PasswordVisualTransformation() else null, KeyboardOptions(if (pin) 8 else 1, 115), null, true, 0, 0, null, null, c, 1573296, 12779520,
            (if (pin) 8208312 else 8224696) and (if (placeholder != null) 128.inv() else -1),
        )

    /** A dropdown menu item: a full-width clickable column holding the label (a text slot). */
    @JvmStatic fun menuItem(onClick: () -> Any?, label: Any, c: Composer) =
        column(c, Paddings.symmetric(Clickables.clickable(Sizes.fillMaxWidth(BaseModifier, 1.0F), false, null, onClick, 15), 16.0F, 12.0F)) { ComposableLambdas.call(label, c) }

    /** Draws [text] as a QR code (black modules on white, with its quiet zone) filling the Canvas it gets. */
    fun qr(text: String): Lambda1 = object : Lambda1 {
        override fun invoke(arg: Any?): Any? {
            // Anything other than an android.graphics.Canvas is ignored.
            val canvas = arg as? android.graphics.Canvas ?: return Unit
            val r = canvas.clipBounds
            // A width and height of 0 make the library return its smallest matrix with the margin
            // included. Encoding runs again on every draw.
            val matrix = com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 0, 0)
            // Cells are square and sized from the shorter side. A 29-module matrix on a 200 px
            // square gives cells of about 6.9 px; on a non-square canvas the code sits at the
            // top-left.
            val cell = minOf(r.width(), r.height()) / matrix.width.toFloat()
            val paint = android.graphics.Paint().apply { color = android.graphics.Color.BLACK }
            // The whole canvas is painted white first, and only dark modules are drawn after it.
            canvas.drawColor(android.graphics.Color.WHITE)
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                if (matrix[x, y]) canvas.drawRect(r.left + x * cell, r.top + y * cell, r.left + (x + 1) * cell, r.top + (y + 1) * cell, paint)
            }
            return Unit
        }
    }

    /** Opens a link (a wallet pass) in whatever app handles it. */
    fun open(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Failures, such as no app able to open the link, are swallowed, and the click then does
        // nothing.
        runCatching { context.startActivity(intent) }
    }
}
