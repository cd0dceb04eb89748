package unnamed

import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import com.bravovik.scanner.MainActivity
import kotlinx.coroutines.CoroutineScope
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The startup job, run at launch and again after an unlock retry or an erase: with a PIN set the PIN pad
 * comes first (the credentials are read after the right PIN); otherwise the stored credentials are read,
 * prompting when they need an unlock, and the app opens on the active scanner or the welcome screen.
 */
class ActivityJob(val activity: MainActivity, completion: Continuation<*>?, val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.pinConfigured.value) {
            activity.pinLockedUntil.value = activity.pinStore.prefs.getLong("pin-locked-until", 0L)
            activity.setLockState(PinRequired)
            return
        }
        if (activity.loadStoredCredentials()) {
            activity.setLockState(Unlocked)
            activity.loadProfile()
        }
    }
}

/**
 * Kind 16, launched at startup: asks the server for the current app version and offers a newer one in the
 * update dialog. Kind 17, the dialog's install button: downloads the APK into the updates folder and hands it
 * to the package installer.
 */
class InitJob(val activity: MainActivity, completion: Continuation<*>?, val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val api = activity.apiClient.value ?: return
        if (kind.toInt() == 16) {
            val result = api.latestUpdate()
            if (result is Success) {
                val update = result.value as AppUpdate
                val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: "0"
                if (isNewer(update.version, installed)) {
                    activity.updateStatus.value = ""
                    activity.availableUpdate.value = update
                }
            }
            return
        }
        val update = activity.availableUpdate.value ?: return
        activity.updateStatus.value = "update.downloading"
        val file = File(File(activity.filesDir, "updates"), "app.apk")
        if (api.downloadUpdate(update, file)) {
            activity.updateStatus.value = ""
            activity.availableUpdate.value = null
            MultiTypeHandler.openApk(activity, file)
        } else {
            activity.updateStatus.value = "update.failed"
        }
    }

    // Dotted versions compared part by part as numbers: "1.10.0" is newer than "1.9.2".
    fun isNewer(offered: String, installed: String): Boolean {
        val left = offered.split('.').map { it.toIntOrNull() ?: 0 }
        val right = installed.split('.').map { it.toIntOrNull() ?: 0 }
        for (index in 0 until maxOf(left.size, right.size)) {
            val difference = left.getOrElse(index) { 0 } - right.getOrElse(index) { 0 }
            if (difference != 0) {
                return difference > 0
            }
        }
        return false
    }
}

/**
 * The "Require unlock" toggle: re-saves the stored credentials under the protection the new setting gives
 * (turning it on prompts for the unlock that seals them), then keeps the setting. A refused prompt or a
 * failed save leaves everything as it was.
 */
open class LockToggleJob(val activity: MainActivity, val enabled: Boolean, completion: Continuation<*>?, val kind: Byte) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val previous = activity.lockEnabled.value
        activity.setLockEnabled(enabled)
        if (activity.store.readHeader() != null) {
            if (!activity.saveCredentials(activity.currentCredentials(), activity.protection())) {
                activity.setLockEnabled(previous)
                return
            }
            activity.storedProtection.value = activity.store.readHeader()?.protection
        }
        activity.settings.setEnabled(enabled)
    }
}

// ActivityActionHandler's name for the toggle job.
class ToggleTask(activity: MainActivity, enabled: Boolean, completion: Continuation<*>?) :
    LockToggleJob(activity, enabled, completion, 0.toByte())

/**
 * The activity's jobs on a scanner id or typed text; kind picks one: 0 make scanner `value` active, 1 remove
 * it, 4 rename it to `other`, 6 create a pass of option `value` (empty: none) for customer id `other`, 8 pair
 * by hand with scanner id `value` and key `other`. Every change to the scanners is saved before it is shown.
 */
class ActivityStringTask @JvmOverloads constructor(
    val activity: MainActivity,
    val value: String,
    completion: Continuation<*>?,
    val kind: Byte,
    val other: String = "",
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val current = activity.currentCredentials()
        when (kind.toInt()) {
            0 -> {
                if (current.activeId == value || current.entries.none { it.id == value }) {
                    return
                }
                if (save(Credentials(current.entries, value))) {
                    activity.setScanResult(null)
                    activity.scannerProfile.value = null
                    activity.loadProfile()
                }
            }
            1 -> {
                val remaining = current.entries.filter { it.id != value }
                val activeId = if (current.activeId == value) remaining.firstOrNull()?.id else current.activeId
                if (!save(Credentials(remaining, activeId))) {
                    return
                }
                activity.deviceNames.remove(value)
                if (remaining.isEmpty()) {
                    activity.scannerProfile.value = null
                    activity.navigate(Screen.SCANNING)
                } else if (activeId != current.activeId) {
                    activity.loadProfile()
                }
            }
            4 -> {
                val name = other.trim()
                if (name.isNotEmpty()) {
                    val renamed = current.entries.map {
                        if (it.id == value) Credential(it.id, it.secret, name, it.pairedAt, it.lastUsedAt) else it
                    }
                    save(Credentials(renamed, current.activeId))
                }
            }
            6 -> createPass()
            8 -> pairByHand()
        }
    }

    private suspend fun save(updated: Credentials): Boolean {
        if (!activity.saveCredentials(updated, activity.protection())) {
            activity.setStatusMessage(activity.currentStrings().format("scan.notRecorded", emptyMap()))
            return false
        }
        activity.setCredentials(updated)
        return true
    }

    // The key is checked with the profile request; the scanner is named after its profile.
    private suspend fun pairByHand() {
        val id = value.trim()
        val key = other.trim()
        if (id.isEmpty() || key.isEmpty()) {
            activity.setStatusMessage(activity.currentStrings().format("pairing.bothRequired", emptyMap()))
            return
        }
        val client = activity.pairingClient.value ?: return
        activity.setStatusMessage("")
        activity.pairingBusy.value = true
        try {
            val result = client.verify(id, key)
            if (result is Success) {
                activity.addPairing(result.value as PairingPayload)
            } else {
                activity.setStatusMessage(activity.translate(PairingClient.failureMessage((result as Failure).error, true)))
            }
        } finally {
            activity.pairingBusy.value = false
        }
    }

    private suspend fun createPass() {
        val api = activity.apiClient.value ?: return
        val credential = activity.currentCredentials().activeEntry() ?: return
        val customerId = other.trim()
        activity.settingsResult.value = null
        if (customerId.isEmpty()) {
            activity.settingsMessage.value = activity.currentStrings().format("form.failedToCreate", emptyMap())
            return
        }
        activity.settingsMessage.value = ""
        activity.settingsBusy.value = true
        try {
            val result = api.createPass(credential.id, credential.secret, value.ifEmpty { null }, customerId)
            if (result is Success) {
                activity.settingsResult.value = result.value as SettingsResult
            } else {
                val error = (result as Failure).error
                activity.settingsMessage.value = when {
                    error.code == "resource_exhausted" -> activity.currentStrings().format("errors.resourceExhausted", emptyMap())
                    error.message.isNotBlank() -> error.message
                    else -> activity.currentStrings().format("form.failedToCreate", emptyMap())
                }
            }
        } finally {
            activity.settingsBusy.value = false
        }
    }
}

// Short beeps for scan outcomes: an acknowledge tone when accepted, an error tone when refused or failed.
class TonePlayer {
    val handler = Handler(Looper.getMainLooper())
    var tone: ToneGenerator? = null

    fun play(result: ScanResult?) {
        val type = when (result) {
            is ScanAccepted -> ToneGenerator.TONE_PROP_ACK
            is ScanWarning -> ToneGenerator.TONE_PROP_BEEP2
            is ScanRefused, is ScanError -> ToneGenerator.TONE_SUP_ERROR
            else -> return
        }
        val generator = tone ?: try {
            ToneGenerator(AudioManager.STREAM_MUSIC, 80)
        } catch (e: RuntimeException) {
            // No audio output: scans stay silent.
            return
        }
        tone = generator
        handler.removeCallbacksAndMessages(null)
        generator.startTone(type)
        handler.postDelayed({ generator.stopTone() }, 150L)
    }
}
