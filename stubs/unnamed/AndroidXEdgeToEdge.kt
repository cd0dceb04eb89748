// Stand-in for androidx.activity's enableEdgeToEdge: system bar styles, per-SDK stylers, the re-apply marker view.
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsetsController
import android.view.WindowManager

object EdgeToEdge {
    val lightScrim = Color.argb(0xe6, 0xff, 0xff, 0xff)
    val darkScrim = Color.argb(0x80, 0x1b, 0x1b, 0x1b)
    var implementation: SystemBarsStyler? = null
}

/** Night-mode detector of an "auto" bar style. */
class DarkModeCheck(val id: Byte) : (Resources) -> Boolean {
    override fun invoke(resources: Resources): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/** SystemBarStyle.auto: scrim colours for light and dark mode, chosen by the detector. */
class BarStyle(val lightScrim: Int, val darkScrim: Int, val detectDarkMode: DarkModeCheck) {
    fun scrim(isDark: Boolean): Int = if (isDark) darkScrim else lightScrim
}

interface SystemBarsStyler {
    fun setUp(status: BarStyle, navigation: BarStyle, window: Window, view: View, statusDark: Boolean, navigationDark: Boolean)

    fun adjust(window: Window)
}

/** SDK 26-28: layout flags behind the bars, scrim colours drawn by the app. */
open class BaseSystemBarsStyler : SystemBarsStyler {
    @Suppress("DEPRECATION")
    override fun setUp(status: BarStyle, navigation: BarStyle, window: Window, view: View, statusDark: Boolean, navigationDark: Boolean) {
        window.statusBarColor = status.scrim(statusDark)
        window.navigationBarColor = navigation.scrim(navigationDark)
        view.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            (if (statusDark) 0 else View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) or
            (if (navigationDark) 0 else View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
    }

    override fun adjust(window: Window) {
        if (Build.VERSION.SDK_INT >= 28) {
            cutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
        }
    }

    fun cutoutMode(window: Window, mode: Int) {
        val attributes = window.attributes
        attributes.layoutInDisplayCutoutMode = mode
        window.attributes = attributes
    }
}

/** SDK 29: transparent bars; the system keeps the navigation bar readable. */
open class SystemBarsStyler29 : BaseSystemBarsStyler() {
    override fun setUp(status: BarStyle, navigation: BarStyle, window: Window, view: View, statusDark: Boolean, navigationDark: Boolean) {
        super.setUp(status, navigation, window, view, statusDark, navigationDark)
        transparentBars(window)
    }

    @Suppress("DEPRECATION")
    fun transparentBars(window: Window) {
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
        window.isStatusBarContrastEnforced = false
        window.isNavigationBarContrastEnforced = true
    }
}

/** SDK 30+: window insets API instead of layout flags. */
open class SystemBarsStyler30 : SystemBarsStyler29() {
    override fun setUp(status: BarStyle, navigation: BarStyle, window: Window, view: View, statusDark: Boolean, navigationDark: Boolean) {
        window.setDecorFitsSystemWindows(false)
        transparentBars(window)
        val light = WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
        val wanted = (if (statusDark) 0 else WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS) or
            (if (navigationDark) 0 else WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        window.insetsController?.setSystemBarsAppearance(wanted, light)
    }

    override fun adjust(window: Window) {
        cutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS)
    }
}

/** SDK 35: same set-up as 30. */
class SystemBarsStyler35 : SystemBarsStyler30()

/** enableEdgeToEdge's body: detect dark mode for each bar, then let the styler apply both styles. */
class EdgeToEdgeTask(
    val styler: SystemBarsStyler,
    val statusStyle: BarStyle,
    val navigationStyle: BarStyle,
    val activity: Activity,
    val view: View,
) : Runnable {
    override fun run() {
        val resources = view.resources
        styler.setUp(statusStyle, navigationStyle, activity.window, view,
            statusStyle.detectDarkMode(resources), navigationStyle.detectDarkMode(resources))
    }
}

/** Hidden marker in the decor view that re-applies the bar styles when the configuration (e.g. night mode) changes. */
class InsetsView(val task: EdgeToEdgeTask, context: Context) : View(context) {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        task.run()
    }
}
