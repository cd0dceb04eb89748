package unnamed

import org.json.JSONArray
import org.json.JSONObject

typealias ScannerApi = ScanRepository

/** Outcome of one API call: the decoded body, or the error the response or its absence maps to. */
sealed interface ApiResult

class ApiSuccess(val value: Any?) : ApiResult

class ApiFailure(val error: ApiError) : ApiResult

typealias Success = ApiSuccess
typealias Failure = ApiFailure

class ApiError(val code: String, val message: String, val status: Int) {
    // Codes the app has its own message for; not_found, unknown and malformed_response are not among them.
    fun isKnown() = code in KNOWN_CODES

    companion object {
        val KNOWN_CODES = setOf("network_unreachable", "unauthenticated", "permission_denied", "resource_exhausted")
    }
}

class ErrorEnvelope(val code: String?, val message: String?) {
    companion object {
        fun serializer() = PayloadSerializer { ErrorEnvelope(it.stringOrNull("code"), it.stringOrNull("message")) }
    }
}

/** A field of a scanner profile: a pass option for pass creation, or a scan parameter asked before submitting. */
class ProfileField(val id: String, val label: String, val required: Boolean) {
    companion object {
        fun parseList(array: JSONArray?): List<ProfileField> = (0 until (array?.length() ?: 0)).map {
            val item = array!!.getJSONObject(it)
            ProfileField(item.getString("id"), item.optString("label", item.getString("id")), item.optBoolean("required"))
        }
    }
}

class VenueContact(val primaryName: String, val secondaryName: String)

class Venue(val code: String?, val contact: VenueContact?, val note: String?)

/** The scan session of a scanner: the parameters each scan needs before it is submitted. */
open class ScanSession(@JvmField val entries: List<ProfileField>)

/** GET {base}/scanner/{id}: what the scanner screen shows, the pass options and the scan parameters. */
open class ScannerProfile(val title: String?, val venue: Venue?, val options: List<ProfileField>?, fields: List<ProfileField>) :
    ScanSession(fields) {
    companion object {
        fun serializer() = PayloadSerializer { json ->
            val venue = json.optJSONObject("venue")?.let { v ->
                val contact = v.optJSONObject("contact")?.let {
                    VenueContact(it.optString("primaryName"), it.optString("secondaryName"))
                }
                Venue(v.stringOrNull("code"), contact, v.stringOrNull("note"))
            }
            ScannerProfile(
                json.stringOrNull("title"), venue,
                if (json.isNull("options")) null else ProfileField.parseList(json.optJSONArray("options")),
                ProfileField.parseList(json.optJSONArray("fields")),
            )
        }
    }
}

typealias ScanResponse = ScannerProfile

/** GET {base}/app/android/latest. The update dialog takes it where a profile is typed; its title is the version. */
class AppUpdate(val version: String, val notes: String, val url: String) : ScannerProfile(version, null, null, emptyList()) {
    companion object {
        fun serializer() = PayloadSerializer { AppUpdate(it.getString("version"), it.optString("notes"), it.getString("url")) }
    }
}

/** POST {base}/scanner/{id}/passes: the created pass and its QR text. */
class SettingsResult(
    val passId: String,
    val code: String,
    val externalId: String,
    val appleWalletUrl: String?,
    val googleWalletUrl: String?,
) {
    companion object {
        fun serializer() = PayloadSerializer {
            SettingsResult(
                it.getString("id"), it.getString("code"), it.optString("externalId"),
                it.stringOrNull("appleWalletUrl"), it.stringOrNull("googleWalletUrl"),
            )
        }
    }
}

/**
 * One JSON shape for the pairing code's payload ({url, token}) and for the exchange's answer ({id, secret, name}).
 */
class PairingPayload(
    @JvmField val url: String = "",
    @JvmField val token: String = "",
    @JvmField val id: String = "",
    @JvmField val secret: String = "",
    @JvmField val name: String = "",
) {
    companion object {
        fun serializer() = PayloadSerializer {
            PairingPayload(
                it.optString("url"), it.optString("token"), it.optString("id"), it.optString("secret"),
                it.optString("name"),
            )
        }
    }
}

fun jsonOf(vararg pairs: Pair<String, Any?>): String = JSONObject(mapOf(*pairs)).toString()
