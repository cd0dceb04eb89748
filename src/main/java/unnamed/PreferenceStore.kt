package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.bravovik.scanner.MainActivity
import java.security.MessageDigest
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** Kind 0: the app settings ("lock-enabled", "language"); kind 1: the PIN ("pin-*" keys only). */
class PreferenceStore(context: Context, val kind: Byte) {
    @JvmField
    val prefs: SharedPreferences =
        context.getSharedPreferences(if (kind.toInt() == 0) "scanner-app-settings" else "scanner-pin", Context.MODE_PRIVATE)

    fun reset() {
        prefs.edit().clear().apply()
    }

    fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean("lock-enabled", enabled).apply()
    }

    companion object {
        @JvmStatic
        fun hashPin(pin: String, salt: ByteArray): ByteArray =
            SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(PBEKeySpec(pin.toCharArray(), salt, 20000, 256)).encoded
    }
}

/** Kind 10: compares an entered PIN with the stored salted hash (false when no PIN is stored). */
class PinCheckCoroutine(val activity: MainActivity, val pin: String, completion: Continuation<Any?>?, val kind: Byte) :
    suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        val prefs = activity.pinStore.prefs
        val salt = prefs.getString("pin-salt", null) ?: return false
        val hash = prefs.getString("pin-hash", null) ?: return false
        return MessageDigest.isEqual(PreferenceStore.hashPin(pin, Base64.decode(salt, Base64.NO_WRAP)), Base64.decode(hash, Base64.NO_WRAP))
    }
}

/** One submitted scan: when, the outcome kind (accepted, refused, warning, error, notice), its message and the pass. */
class HistoryEntry(val at: Long, val result: String, val message: String, val pass: String?)

class ScanHistory(val entries: List<HistoryEntry>)

/** Per-scanner scan log, newest first, at most [LIMIT] entries, as JSON under "history-<scanner id>". */
class HistoryStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("scanner-history", Context.MODE_PRIVATE)

    fun load(scannerId: String): ScanHistory {
        val array = try {
            JSONArray(prefs.getString("history-$scannerId", "[]"))
        } catch (e: Exception) {
            JSONArray()
        }
        return ScanHistory((0 until array.length()).map {
            val item = array.getJSONObject(it)
            HistoryEntry(item.getLong("at"), item.getString("result"), item.getString("message"), item.stringOrNull("pass"))
        })
    }

    fun append(scannerId: String, entry: HistoryEntry) {
        val entries = listOf(entry) + load(scannerId).entries.take(LIMIT - 1)
        val array = JSONArray()
        for (item in entries) {
            array.put(JSONObject().put("at", item.at).put("result", item.result).put("message", item.message).put("pass", item.pass ?: JSONObject.NULL))
        }
        prefs.edit().putString("history-$scannerId", array.toString()).apply()
    }

    companion object {
        const val LIMIT = 100
    }
}

/** Scanner id to the venue name its profile gave. */
class DeviceNames : LinkedHashMap<String, String>()
