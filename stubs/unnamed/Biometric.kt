// Stand-in for androidx.biometric (BiometricManager's check and BiometricPrompt): the check reads the keyguard's secure flag, the prompt is a plain Unlock / Cancel dialog.
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context

class AuthHost(val context: Context)

class AuthChecker(val host: AuthHost) {
    // 0 = BIOMETRIC_SUCCESS, 11 = BIOMETRIC_ERROR_NONE_ENROLLED. Only the device credential (0x8000) is offered here.
    fun canAuthenticate(authenticators: Int): Int {
        val keyguard = host.context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        return if (authenticators and 0x8000 != 0 && keyguard != null && keyguard.isDeviceSecure) 0 else 11
    }
}

object UnlockPrompt {
    // Answers exactly once: true for Unlock, false for Cancel or a dismissal with the back key.
    fun show(activity: Activity, title: String, subtitle: String, unlock: String, cancel: String, onResult: (Boolean) -> Unit): AlertDialog {
        var answered = false
        val answer = { unlocked: Boolean ->
            if (!answered) {
                answered = true
                onResult(unlocked)
            }
        }
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(subtitle)
            .setPositiveButton(unlock) { _, _ -> answer(true) }
            .setNegativeButton(cancel) { _, _ -> answer(false) }
            .setOnCancelListener { answer(false) }
            .show()
    }
}
