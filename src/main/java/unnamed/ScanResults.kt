package unnamed

import com.bravovik.scanner.MainActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** What the scanner screen shows about the last scan; messages are string keys or the server's text. */
interface ScanResult

object ScanIdle : ScanResult

/** Goes to the status line, not to a banner. */
open class ScanNotice(val message: String) : ScanResult

class LocalizedMessage(key: String) : ScanNotice(key)

class ScanAccepted(val message: String) : ScanResult

class ScanRefused(val message: String) : ScanResult

class ScanWarning(val message: String) : ScanResult

class ScanError(val message: String) : ScanResult

enum class BannerKind { ACCEPTED, REFUSED, ATTENTION }

/** The banner drawn for an accepted, refused or attention result, with its translated text. */
class StatusBanner(val kind: BannerKind, val text: String) : ScanResult

object ScanResults {
    /**
     * An API outcome as a scan result: a submission's verdict as decoded, an error by its code, anything else
     * [fallback] (the error's own message when [fallback] is blank).
     */
    fun fromResult(result: Any?, fallback: String): ScanResult {
        if (result is ApiSuccess) {
            return result.value as? ScanResult ?: ScanError(fallback)
        }
        val error = (result as ApiFailure).error
        return when (error.code) {
            "network_unreachable" -> ScanWarning("scan.networkUnavailable")
            "not_found" -> ScanError("scan.scannerUnavailable")
            "unauthenticated", "permission_denied" -> ScanError("scan.credentialRejected")
            "resource_exhausted" -> ScanError("errors.resourceExhausted")
            else -> ScanError(fallback.ifBlank { error.message })
        }
    }

    /** The submission's verdict: {"result": "accepted|refused|warning|notice", "message": key or text}. */
    fun serializer() = PayloadSerializer { json ->
        val message = json.stringOrNull("message")?.takeIf { it.isNotBlank() }
        when (val verdict = json.getString("result")) {
            "accepted" -> ScanAccepted(message ?: "scan.accepted")
            "refused" -> ScanRefused(message ?: "scan.rejected")
            "warning" -> ScanWarning(message ?: "scan.rejected")
            "notice" -> ScanNotice(message ?: "scan.accepted")
            else -> throw IllegalArgumentException("unknown verdict $verdict")
        }
    }

    fun kindOf(result: ScanResult) = when (result) {
        is ScanAccepted -> "accepted"
        is ScanRefused -> "refused"
        is ScanWarning -> "warning"
        is ScanNotice -> "notice"
        else -> "error"
    }

    fun messageOf(result: ScanResult) = when (result) {
        is ScanAccepted -> result.message
        is ScanRefused -> result.message
        is ScanWarning -> result.message
        is ScanError -> result.message
        is ScanNotice -> result.message
        else -> ""
    }
}

/** Submits a scanned pass for the active scanner, shows the verdict, plays its tone and records it in the history. */
class SendActionJob(
    val activity: MainActivity,
    val api: ScanRepository,
    val credential: Credential,
    val action: String,
    val params: Map<*, *>,
    completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.setProcessing(true)
        try {
            val result = ScanResults.fromResult(
                api.submitScan(credential.id, credential.secret, action, params), "scan.notRecorded",
            )
            activity.setScanResult(result)
            (activity.tonePlayer.value as TonePlayer).play(result)
            activity.historyStore.append(
                credential.id,
                HistoryEntry(System.currentTimeMillis(), ScanResults.kindOf(result), ScanResults.messageOf(result), action),
            )
        } finally {
            activity.setProcessing(false)
        }
    }
}
