package unnamed

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import com.bravovik.scanner.MainActivity

// MainActivity's one-argument callbacks are ActivityActionHandler's cases.
typealias ActivityEventHandler = ActivityActionHandler

/**
 * MainActivity's no-argument callbacks; kind picks the action. Kinds 0 to 9 are the settings dialog's and
 * the scan-parameter dialog's buttons, 10 and 11 the update dialog's. Kind 12 is the tone player's factory.
 */
class ActivityAction(val activity: MainActivity, val kind: Byte) : Action, ValueFactory {

    override fun get(): Any? = TonePlayer()

    override fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> activity.openFromSettings(Screen.SCANNERS)
            1 -> activity.openFromSettings(Screen.HISTORY)
            2 -> activity.openFromSettings(Screen.CREATE_PASS)
            3 -> activity.openFromSettings(Screen.PIN_SETUP)
            4 -> activity.removePin()
            5 -> activity.openFromSettings(Screen.PAIRING)
            6, 18, 26 -> activity.eraseStoredData(true)
            7 -> activity.settingsOpen.value = false
            8 -> {
                // The pass waiting for its parameters goes out with what was filled in.
                val pass = activity.pendingScan.value as? String
                val fields = activity.scanFields.value
                activity.pendingScan.value = null
                activity.scanFields.value = emptyMap()
                if (pass != null) {
                    activity.sendAction(pass, fields)
                }
            }
            9 -> {
                activity.pendingScan.value = null
                activity.scanFields.value = emptyMap()
            }
            10 -> if (activity.updateStatus.value != "update.downloading") {
                Coroutines.launch(LifecycleScopes.of(activity), null, null, InitJob(activity, null, 17.toByte()), 3)
            }
            11 -> activity.availableUpdate.value = null
            13, 19 -> activity.navigate(Screen.PAIRING)
            14, 15, 16, 17 -> activity.navigate(Screen.SCANNING)
            20, 22 -> activity.settingsOpen.value = true
            21 -> activity.navigate(Screen.HISTORY)
            23, 24 -> activity.setScanResult(null)
            25 -> {
                activity.setLockState(Locked)
                activity.launchStartup()
            }
            27 -> activity.eraseStoredData(false)
            28 -> activity.setPairingDetail(activity.currentStrings().format("pairing.imageUnreadable", emptyMap()))
            29 -> activity.navigate(activity.previousScreen.value)
        }
        return Unit
    }
}

// A callback that needs no activity: the plain Locked screen's button, which is never shown.
class StaticAction(val kind: Byte) : Action {
    override fun invoke(): Any? = Unit
}

/**
 * MainActivity's two-argument blocks. As composable content (composer, changed): 1 the root content, 2 the
 * update dialog's install button, 3 its title, and the Int constructor Content's restart. As input callbacks
 * (String, String): 4 rename a scanner, 5 a scan parameter's value, 6 create a pass, 8 pair by hand. Kind 9
 * is the install button's label (row scope, composer, changed).
 */
class ActivityContentBlock private constructor(val activity: MainActivity, val kind: Byte, val changed: Int) :
    InputCallback, (Any?, Any?, Any?) -> Any? {

    constructor(activity: MainActivity, kind: Byte) : this(activity, kind, 0)

    constructor(activity: MainActivity, changed: Int) : this(activity, RESTART, changed)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            RESTART -> activity.Content(changed or 1, p1 as UiComposer)
            // The root: the string table and the typography for everything below, then the screens and the
            // dialogs over them.
            1.toByte() -> CompositionLocals.provide(
                StringTableLocal.LOCAL, activity.currentStrings(), p1 as UiComposer,
                { outer: Any?, _: Any? ->
                    CompositionLocals.provide(
                        TypographyLocal.LOCAL, TextStyles.DEFAULT, outer as UiComposer,
                        { inner: Any?, _: Any? ->
                            activity.Content(0, inner as UiComposer)
                            activity.Overlays(inner)
                        },
                    )
                },
            )
            2.toByte() -> {
                val composer = p1 as UiComposer
                val label = Lambdas.rememberLambda(-1115516215, ActivityContentBlock(activity, 9.toByte()), composer)
                Buttons.button(ActivityAction(activity, 10.toByte()), null, false, null, null, null, label, composer, 0, 510)
            }
            3.toByte() -> ResourceDialogText(activity.currentStrings() as LocalizedStrings, 15.toByte()).invoke(p1, p2)
            4.toByte(), 6.toByte(), 8.toByte() -> Coroutines.launch(
                LifecycleScopes.of(activity), null, null,
                ActivityStringTask(activity, p1 as String? ?: "", null, kind, p2 as String), 3,
            )
            5.toByte() -> activity.scanFields.value = activity.scanFields.value + ((p1 as String) to p2)
        }
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val key = if (activity.updateStatus.value == "update.downloading") "update.downloading" else "update.install"
        TextLabel.render(
            activity.currentStrings().format(key, emptyMap()), null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null,
            p2 as UiComposer, 0, 0, 262142,
        )
        return Unit
    }

    companion object {
        const val RESTART: Byte = -1
    }
}

// The update dialog's parts that need a value: 10 the "Later" button (value = its action), 11 the text
// (value = the update).
class PairCallback(val value: Any, val activity: MainActivity, val kind: Byte) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as UiComposer
        if (kind.toInt() == 10) {
            val label = Lambdas.rememberLambda(-1550021813, ActionMessageInvoker(activity.currentStrings(), 29.toByte()), composer)
            Buttons.button(value as Action, null, false, null, null, null, label, composer, 0, 510)
        } else {
            val update = value as AppUpdate
            val strings = activity.currentStrings()
            var text = strings.format("update.body", mapOf("version" to update.version))
            if (update.notes.isNotBlank()) {
                text += "\n\n" + strings.format("update.notes", emptyMap()) + "\n" + update.notes
            }
            val status = activity.updateStatus.value
            if (status.isNotEmpty()) {
                text += "\n\n" + strings.format(status, emptyMap())
            }
            TextLabel.render(text, null, 0L, 0L, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        }
        return Unit
    }
}

class ScaffoldRestarter(
    val activity: MainActivity,
    val profile: ScannerProfile,
    val label: String,
    val changed: Int,
    val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        activity.ScannerScaffold(profile, label, p1 as UiComposer, changed or 1)
        return Unit
    }
}

class BarsRestarter(val activity: MainActivity, val scanning: Boolean, val changed: Int, val kind: Byte) :
    (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        activity.SystemBars(scanning, p1 as UiComposer, changed or 1)
        return Unit
    }
}

// Light bar icons over the dark camera while scanning, dark icons on the light screens otherwise.
class BarsEffect(val window: Window, val view: View, val scanning: Boolean) : Action {
    override fun invoke(): Any? {
        if (Build.VERSION.SDK_INT >= 30) {
            val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            window.insetsController?.setSystemBarsAppearance(if (scanning) 0 else light, light)
        } else {
            @Suppress("DEPRECATION")
            val flags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            @Suppress("DEPRECATION")
            view.systemUiVisibility = if (scanning) view.systemUiVisibility and flags.inv() else view.systemUiVisibility or flags
        }
        return Unit
    }
}
