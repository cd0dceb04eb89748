/*
 * Builds the function objects the scanner screens pass to composables. Restart blocks call a
 * ScannerScreensKt function again with the arguments they captured; other classes draw label and
 * dialog-button content or serve as click and value callbacks. Each button class implements both a
 * two-argument content shape and Action, so one object draws the button and is also the click
 * handler it hands to ScreenParts.textButton. Every state write goes through setState, which casts
 * the holder to MutableValue, so each holder passed in must be one or the write throws
 * ClassCastException. Dialogs open by storing a scanner or true in a holder and close by writing
 * null or false back.
 */
package unnamed

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Lambda classes built by ScannerScreensKt: restart blocks, content blocks and actions.

@Suppress("UNCHECKED_CAST")
internal fun setState(state: Any?, value: Any?) {
    (state as MutableValue<Any?>).value = value
}

// ---- restart blocks: rerun the function with the same arguments.

class MessageRestart(val message: String, val modifier: UiModifier?, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * The second argument is ignored and the first is cast to the composer. The captured changed
     * mask gets its lowest bit set through ChangedFlags.update, then showMessage runs again with
     * the captured message and modifier. The other restart blocks below work the same way.
     */
    override fun invoke(c: Any?, f: Any?): Any? =
        ScannerScreensKt.showMessage(message, modifier, c as Composer, ChangedFlags.update(changed or 1))
}

class DividerRestart(val modifier: UiModifier?, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? = ScannerScreensKt.showDivider(modifier, c as Composer, ChangedFlags.update(changed or 1))
}

class LanguageOptionRestart(val language: Language, val selected: Boolean, val onClick: () -> Any?, val changed: Int) : (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? =
        ScannerScreensKt.showLanguageOption(language, selected, onClick, c as Composer, ChangedFlags.update(changed or 1))
}

class LogoHeaderRestart(val title: String, val subtitle: String, val buttonLabel: String?, val onBack: () -> Any?, val modifier: UiModifier?, val changed: Int) :
    (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? =
        ScannerScreensKt.showLogoHeader(title, subtitle, buttonLabel, onBack, modifier, c as Composer, ChangedFlags.update(changed or 1))
}

class PairingScreenRestart(
    val isPairing: Boolean, val title: String, val message: String, val state: CameraState, val onPair: (Any?, Any?) -> Any?, val onScan: (Any?) -> Any?,
    val onManage: () -> Any?, val onDismiss: () -> Any?, val modifier: UiModifier?, val changed: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Everything is passed by position, and several parameters share a type. If
     * showPairingScreen's parameter order differs from this list, the code still compiles but
     * wires the wrong String or callback.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScannerScreensKt.showPairingScreen(
        isPairing, title, message, state, onPair, onScan, onManage, onDismiss, modifier, c as Composer, ChangedFlags.update(changed or 1),
    )
}

class ScannerItemRestart(val scanner: Credential, val active: Boolean, val selectable: Boolean, val onClick: () -> Any?, val onEdit: () -> Any?, val onDelete: () -> Any?, val changed: Int) :
    (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? = ScannerScreensKt.showScannerItem(
        scanner, active, selectable, onClick, onEdit, onDelete, c as Composer, ChangedFlags.update(changed or 1),
    )
}

class ScannerListRestart(
    val scanners: List<*>, val selectedId: String?, val onSelect: (Any?) -> Any?, val onAdd: (Any?, Any?) -> Any?, val onRename: (Any?) -> Any?, val onBack: () -> Any?,
    val onRemove: () -> Any?, val modifier: UiModifier?, val changed: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Same rule for showScannerList: it takes two one-argument callbacks and two no-argument
     * callbacks by position. Reordering the fields without reordering this call still compiles but
     * swaps handlers.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScannerScreensKt.showScannerList(
        scanners, selectedId, onSelect, onAdd, onRename, onBack, onRemove, modifier, c as Composer, ChangedFlags.update(changed or 1),
    )
}

class EmptyScannersRestart(val onAdd: () -> Any?, val onBack: () -> Any?, val modifier: UiModifier?, val changed: Int, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(c: Any?, f: Any?): Any? =
        ScannerScreensKt.showEmptyScanners(onAdd, onBack, modifier, c as Composer, ChangedFlags.update(changed or 1))
}

/** Wraps PinSettingsContent: the settings dialog's restart block and its text block. */
class SettingsContentBlock private constructor(private val content: PinSettingsContent) : (Any?, Any?) -> Any? {
    /**
     * Each incoming lambda is cast to SuspendBlock or Action as the object is built. A plain
     * lambda that implements neither fails here with ClassCastException, not later when the dialog
     * draws.
     */
    constructor(
        language: Language, running: Boolean, showScannerActions: Boolean, message: String, connected: Boolean, busy: Boolean, count: Int,
        onStart: (Any?) -> Any?, onStop: (Any?) -> Any?, onAddScanner: () -> Any?, onEditCurrentScanner: () -> Any?, onOpenZoho: () -> Any?, onOpenSettings: () -> Any?,
        onOpenAbout: () -> Any?, onOpenScanners: () -> Any?, onCopyScannerName: () -> Any?, onChangeLanguage: () -> Any?, changed: Int, variant: Byte,
    ) : this(
        PinSettingsContent(
            language, running, showScannerActions, message, connected, busy, count, onStart as SuspendBlock,
            onStop as SuspendBlock, onAddScanner as Action, onEditCurrentScanner as Action, onOpenZoho as Action,
            onOpenSettings as Action, onOpenAbout as Action, onOpenScanners as Action, onCopyScannerName as Action,
            onChangeLanguage as Action, changed, variant,
        ),
    )

    /**
     * The second shape casts its callbacks the same way. The state argument must also be a
     * PinStore, and that cast is checked at construction time.
     */
    constructor(
        onDismiss: () -> Any?, lockEnabled: Boolean, strings: Resources, onLanguageClick: () -> Any?, showExtra: Boolean, onPinChange: () -> Any?,
        onManageClick: () -> Any?, title: String, hasPin: Boolean, onToggle: (Any?) -> Any?, pinOn: Boolean, pinLength: Int, onPinSet: () -> Any?,
        onPinClear: () -> Any?, language: Language, onLanguageChanged: (Any?) -> Any?, state: StateHolder,
    ) : this(
        PinSettingsContent(
            onDismiss as Action, lockEnabled, strings, onLanguageClick as Action, showExtra, onPinChange as Action,
            onManageClick as Action, title, hasPin, onToggle as SuspendBlock, pinOn, pinLength, onPinSet as Action,
            onPinClear as Action, language, onLanguageChanged as SuspendBlock, state as PinStore,
        ),
    )

    /**
     * Drawing is fully delegated; this class only adapts the two constructor shapes to one
     * function type.
     */
    override fun invoke(c: Any?, f: Any?): Any? = content.invoke(c, f)
}

// ---- labels and dialog parts.

/** A plain label: as button content (row scope, composer, changed) or as a text slot (composer, changed). */
class PlainLabel(val text: String, val kind: Byte) : (Any?, Any?, Any?) -> Any?, (Any?, Any?) -> Any? {
    /**
     * This is the row-scope form used as button content. The scope is dropped and the same text is
     * drawn as in the slot form below.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? = invoke(c, f)
    override fun invoke(c: Any?, f: Any?): Any? {
        val composer = c as Composer
        // Only kind 5 reads the theme's labelLarge through the composer; every other kind passes
        // no style. The last mask argument changes to match whether a style is given.
        val style = if (kind.toInt() == 5) (composer.consume(TypographyLocal.LOCAL) as Typography).labelLarge else null
        Texts.text(text, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, if (style == null) 262142 else 131070)
        return Unit
    }
}

/** Label of the manual pair button: "checking" while busy. */
class PairButtonLabel(val kind: Byte, val resources: Resources, val busy: Boolean) : (Any?, Any?, Any?) -> Any? {
    /**
     * A new kind-5 PlainLabel is built on each draw from the busy value captured at construction.
     * A change in busy therefore needs a new PairButtonLabel.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? =
        PlainLabel(resources.translate(if (busy) "pairing.verifying" else "pairing.verify", StringKeys.DEFAULT), 5).invoke(c, f)
}

/** Label of the pairing camera's torch button. */
class TorchButtonLabel(val resources: Resources, val state: CameraState, val kind: Byte) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? {
        // torchEnabled is read during drawing, so the text follows the camera state's current
        // value rather than a captured flag. When the torch is on, the label offers to turn it
        // off.
        val on = state.torchEnabled.value
        return PlainLabel(resources.translate(if (on) "camera.torchOff" else "camera.torchOn", StringKeys.DEFAULT), 0).invoke(c, f)
    }
}

/** Label of the pick-image button: "reading" while the picked image is decoded. */
class PickImageButtonLabel(val kind: Byte, val busy: StateHolder, val resources: Resources) : (Any?, Any?, Any?) -> Any? {
    /**
     * busy must hold a Boolean and is read on every draw. PickedImageResult sets it true before
     * decoding and false after, which switches the label between its two keys.
     */
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? =
        PlainLabel(resources.translate(if (busy.value as Boolean) "pairing.readingImage" else "pairing.pickImage", StringKeys.DEFAULT), 5).invoke(c, f)
}

/** A scanner row's menu: rename and remove; each item closes the menu first. */
class ScannerRowMenu(val onEdit: () -> Any?, val onDelete: () -> Any?, val resources: Resources, val menuExpanded: StateHolder) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, c: Any?, f: Any?): Any? {
        val composer = c as Composer
        // Both items wrap their callback in a ToggleAction over the same menuExpanded holder. The
        // second argument of each ResourceDialogText picks that item's label.
        ScreenParts.menuItem(ToggleAction(onEdit as Lambda0, menuExpanded, 2), ResourceDialogText(resources, 12), composer)
        ScreenParts.menuItem(ToggleAction(onDelete as Lambda0, menuExpanded, 2), ResourceDialogText(resources, 14), composer)
        return Unit
    }
}

/** Rename dialog's save button; clicking it (invoke()) saves the name and closes the dialog. */
class RenameSaveButton(val onSave: (Any?, Any?) -> Any?, val scanner: Credential, val nameText: StateHolder, val editing: StateHolder, val resources: Resources) :
    (Any?, Any?) -> Any?, Action {
    override fun invoke(): Any? {
        // The name is trimmed before saving, so "  Gate 1 " is stored as "Gate 1". An all-blank
        // name reaches onSave as an empty string, with no check here. onSave runs before editing
        // is cleared.
        onSave.invoke(scanner.id, (nameText.value as String).trim())
        setState(editing, null)
        return Unit
    }

    /**
     * The object passes itself as the click handler, so a click reaches invoke() above.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScreenParts.textButton(this, ActionMessageInvoker(resources, 28), c as Composer)
}

/** Dialog parts by kind: 1/2/3 the cancel button of the remove/erase/rename dialogs, 4 the name field. */
class DialogPart(val kind: Byte, val state: StateHolder, val resources: Resources) : (Any?, Any?) -> Any?, Action {
    override fun invoke(): Any? {
        // Kind 2's holder is a Boolean visibility flag, so it closes by writing false. The other
        // holders store a scanner or text and are cleared with null.
        setState(state, if (kind.toInt() == 2) false else null)
        return Unit
    }

    override fun invoke(c: Any?, f: Any?): Any? {
        val composer = c as Composer
        // Every kind except 4 draws a cancel text button whose click is this object's invoke().
        // The label number is 27 for kind 2 and 24 otherwise.
        if (kind.toInt() != 4) return ScreenParts.textButton(this, ActionMessageInvoker(resources, if (kind.toInt() == 2) 27 else 24), composer)
        // For kind 4, state is the String holder of the typed name. The field shows its value and
        // writes each edit straight back through SetFieldValue, so the holder must contain a
        // String.
        ScreenParts.field(composer, state.value as String, SetFieldValue(state, 8), ResourceDialogText(resources, 11))
        return Unit
    }
}

/** Remove dialog's confirm button: removes the scanner and closes the dialog. */
class RemoveConfirmButton(val onRemove: (Any?) -> Any?, val scanner: Credential, val deleting: StateHolder, val resources: Resources) : (Any?, Any?) -> Any?, Action {
    override fun invoke(): Any? {
        // onRemove receives only the id, not the Credential. deleting is cleared afterwards, which
        // hides the dialog.
        onRemove.invoke(scanner.id)
        setState(deleting, null)
        return Unit
    }

    override fun invoke(c: Any?, f: Any?): Any? = ScreenParts.textButton(this, ActionMessageInvoker(resources, 26), c as Composer)
}

/** Erase confirm button (kind 1 "settings.clear", 2 "pin.forgotConfirm"): closes the dialog and runs the erase. */
class EraseConfirmButton(val onErase: () -> Any?, val dialogVisible: StateHolder, val resources: Resources, val kind: Byte) : (Any?, Any?) -> Any?, Action {
    override fun invoke(): Any? {
        // The dialog is hidden before onErase runs, so it is already closed if onErase throws or
        // replaces the screen.
        setState(dialogVisible, false)
        onErase.invoke()
        return Unit
    }

    /**
     * Kind 2 uses label 4, and any other kind uses label 17.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScreenParts.textButton(this, ActionMessageInvoker(resources, if (kind.toInt() == 2) 4 else 17), c as Composer)
}

/** Settings dialog's close button. */
class SettingsCloseButton(val onClose: () -> Any?, val resources: Resources, val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * Unlike the buttons above, the click goes straight to onClose; this object only supplies the
     * content.
     */
    override fun invoke(c: Any?, f: Any?): Any? = ScreenParts.textButton(onClose, ActionMessageInvoker(resources, 9), c as Composer)
}

// ---- actions and value callbacks.

/** Selects a scanner row. */
class SelectScanner(val onSelect: (Any?) -> Any?, val scanner: Credential, val kind: Byte) : Action {
    /**
     * Only the id is passed, and whatever onSelect returns is returned as is.
     */
    override fun invoke(): Any? = onSelect.invoke(scanner.id)
}

/** Opens the rename dialog with the current name. */
class OpenRenameDialog(val scanner: Credential, val nameText: StateHolder, val editing: StateHolder, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // The name is stored before the scanner. By the time editing becomes non-null and the
        // rename dialog draws, the field already holds the current name.
        setState(nameText, scanner.name)
        setState(editing, scanner)
        return Unit
    }
}

/** Opens the remove dialog. */
class OpenRemoveDialog(val scanner: Credential, val deleting: StateHolder, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // A non-null value in deleting is what shows the remove dialog. RemoveConfirmButton and
        // the cancel DialogPart clear it with null.
        setState(deleting, scanner)
        return Unit
    }
}

/** Manual pairing: hands the typed scanner ID and key to onPair. */
class ManualPair(val onPair: (Any?, Any?) -> Any?, val code: StateHolder, val name: StateHolder, val kind: Byte) : Action {
    /**
     * Both holders must contain Strings, and both values are trimmed. Blank input is not checked
     * here and reaches onPair as empty strings.
     */
    override fun invoke(): Any? = onPair.invoke((code.value as String).trim(), (name.value as String).trim())
}

/** Sets a remembered holder: kinds 14 and 17 to true, 10 and 18 to false, others (12, 13) to null. */
class SetHolder(val state: StateHolder, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // For example, SetHolder(forgotOpen, 17) opens the PIN screen's forgot dialog, and
        // SetHolder(forgotOpen, 18) is that dialog's dismiss request. Any kind not listed writes
        // null.
        setState(state, when (kind.toInt()) { 14, 17 -> true; 10, 18 -> false; else -> null })
        return Unit
    }
}

/** The pairing camera's torch button. */
class ToggleTorch(val state: CameraState, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // Toggling is left to CameraState; TorchButtonLabel reads torchEnabled to show the
        // matching text.
        state.toggleTorch()
        return Unit
    }
}

/** Opens the image picker. */
class OpenImagePicker(val launcher: ActivityResultLauncher, val kind: Byte) : Action {
    override fun invoke(): Any? {
        // The argument is a MIME filter that accepts any image type.
        launcher.launch("image/*")
        return Unit
    }
}

/** A text field's value change. */
class SetFieldValue(val state: StateHolder, val kind: Byte) : SuspendBlock {
    override fun invoke(value: Any?): Any? {
        // The incoming value is written without checks. For the PIN setup field this means
        // non-digit text is stored and only rejected later by PinPad.setup's first-entry check.
        setState(state, value)
        return Unit
    }
}

/** The pairing camera's analysis result: the decoded text goes to onScan. */
class CameraScanResult(val onScan: (Any?) -> Any?, val kind: Byte) : SuspendBlock {
    /**
     * Values that are not Strings are ignored, and Unit is returned instead of onScan's result.
     */
    override fun invoke(value: Any?): Any? = if (value is String) onScan.invoke(value) else Unit
}

/** The picked image: its code goes to onScan; an image without one calls onUnreadable; no image does nothing. */
class PickedImageResult(val scope: CoroutineScope, val busy: StateHolder, val context: Context, val onScan: (Any?) -> Any?, val onUnreadable: () -> Any?) : SuspendBlock {
    override fun invoke(value: Any?): Any? {
        // Anything that is not a Uri, including null, returns before busy is touched, so a
        // cancelled pick leaves the label as it was.
        val uri = value as? Uri ?: return Unit
        // busy is raised synchronously, so the label changes before the decode starts.
        setState(busy, true)
        scope.launch {
            // Decoding runs on the IO dispatcher. Any exception from CameraStandIn.decode becomes
            // null, and a null result is handled the same as an image with no code.
            val text = withContext(Dispatchers.IO) { runCatching { CameraStandIn.decode(context, uri) }.getOrNull() }
            // Back on the scope's own dispatcher, busy is cleared before either callback runs,
            // whether or not decoding succeeded.
            setState(busy, false)
            if (text != null) onScan.invoke(text) else onUnreadable.invoke()
        }
        // The method returns at once, and the result arrives later from the launched coroutine. If
        // scope is cancelled before decoding ends, neither callback runs.
        return Unit
    }
}
