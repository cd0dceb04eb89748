package unnamed

import com.bravovik.scanner.MainActivity
import javax.crypto.Cipher
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/** What unlocking the credentials needs. */
sealed interface AuthRequest

/** Nothing to unlock: succeeds at once without a prompt. */
object NoUnlock : AuthRequest

/** A prompt without a key, as when nothing is stored yet but unlocking is required. */
object UnlockRequest : AuthRequest

/** A prompt that releases [cipher] for the credential file. */
class CipherRequest(val cipher: Cipher) : AuthRequest

/** The stored key can no longer be used; never prompted. */
object KeyInvalid : AuthRequest

sealed interface AuthResult

class AuthSucceeded(val cipher: Cipher?) : AuthResult

/** Cancelled, refused or timed out. */
class AuthFailed(val reason: CharSequence?) : AuthResult

object AuthUnavailable : AuthResult

/** Kind 7: shows the unlock prompt on the main thread and answers with the user's choice. */
class AuthBlock(
    val title: String,
    val subtitle: String,
    val holder: TypedHolder,
    val request: AuthRequest,
    completion: Continuation<Any?>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> AuthResult? {
    override suspend fun invoke(scope: CoroutineScope): AuthResult? = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val activity = holder.value as MainActivity
            val dialog = UnlockPrompt.show(
                activity, title, subtitle, activity.translate("lock.unlock"), activity.translate("scan.cancel"),
            ) { unlocked ->
                if (continuation.isActive) {
                    continuation.resume(if (unlocked) AuthSucceeded((request as? CipherRequest)?.cipher) else AuthFailed("cancelled"))
                }
            }
            continuation.invokeOnCancellation { dialog.dismiss() }
        }
    }
}
