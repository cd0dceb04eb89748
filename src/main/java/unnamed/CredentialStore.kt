/*
 * Keeps the paired scanners as one encrypted JSON file and reads them back. A save turns the
 * credentials into JSON, encrypts them under a Keystore cipher (either passed in or made for the
 * chosen protection), and writes the header and ciphertext. A load parses the header, decrypts
 * with a matching cipher and rebuilds the credentials. Results come back as plain objects typed
 * Any (SaveSucceeded or SaveFailed; Loaded, LoadLocked or LoadCorrupt) for the caller to branch
 * on. The job classes run save, load and clear as coroutine blocks, and every operation works on
 * the same two files and the per-protection Keystore aliases.
 */
package unnamed

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.UserNotAuthenticatedException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray
import org.json.JSONObject

/** Order matters: the file header and MainActivity keep the ordinal. */
enum class Protection { DEVICE_ONLY, REQUIRE_UNLOCK }

class StoreHeader(val protection: Protection, val iv: ByteArray)

/** A paired scanner. */
class Credential(
    @JvmField val id: String,
    @JvmField val secret: String,
    @JvmField val name: String,
    @JvmField val pairedAt: Long,
    @JvmField val lastUsedAt: Long?,
)

/** The paired scanners and the id of the one in use. */
class Credentials(val entries: List<Credential> = emptyList(), val activeId: String? = null) {
    /**
     * Falls back to the first entry when activeId is null or matches no entry, so it returns null
     * only when the list is empty. Example: entries a and b with activeId "c" gives a.
     */
    fun activeEntry(): Credential? = entries.firstOrNull { it.id == activeId } ?: entries.firstOrNull()
}

typealias ScanList = Credentials

object SaveSucceeded

class SaveFailed(val cause: Throwable)

class Loaded(val credentials: Credentials)

object LoadLocked

object LoadCorrupt

/**
 * The credential file: "SCC1", protection ordinal, IV length, IV, then the AES-GCM ciphertext of the credentials'
 * JSON with the header as associated data. Every save encrypts, under a Keystore key that needs an unlock only for
 * REQUIRE_UNLOCK. A save writes [pending] and renames it over [main].
 */
class CredentialStore(val main: File, val pending: File, val deviceSecure: Boolean) {

    /**
     * Null when the file is missing, cannot be read, or its header does not parse.
     */
    fun readHeader(): StoreHeader? = try {
        if (main.exists()) parseHeader(main.readBytes()) else null
    } catch (e: IOException) {
        null
    }

    /**
     * Every exception, Keystore ones included, becomes SaveFailed and the pending file is deleted.
     * The main file is replaced only by a successful rename. Without a cipher, a fresh one is made
     * under the protection's key and picks its own IV.
     */
    fun save(credentials: Credentials, cipher: Cipher?, protection: Protection): Any = try {
        val encrypting = cipher ?: createCipher(Cipher.ENCRYPT_MODE, null, protection)
        val iv = encrypting.iv
        // Four magic bytes, the ordinal, the IV length and the IV. For example, a 12-byte IV makes
        // an 18-byte header.
        val header = MAGIC + byteArrayOf(protection.ordinal.toByte(), iv.size.toByte()) + iv
        // The header is authenticated with the ciphertext, so a changed protection byte or IV
        // makes doFinal fail on load, which load reports as LoadCorrupt.
        encrypting.updateAAD(header)
        val body = encrypting.doFinal(toJson(credentials).toByteArray(Charsets.UTF_8))
        FileOutputStream(pending).use {
            it.write(header)
            it.write(body)
            // Syncs before the rename so the file that takes main's name already has its bytes on
            // disk.
            it.fd.sync()
        }
        // renameTo reports failure by returning false, so it is turned into an exception to reach
        // the cleanup in the catch.
        if (!pending.renameTo(main)) {
            throw IOException("cannot replace $main")
        }
        SaveSucceeded
    } catch (e: Exception) {
        pending.delete()
        SaveFailed(e)
    }

    fun load(cipher: Cipher?): Any {
        // A pending file left behind is a save that never finished.
        pending.delete()
        if (!main.exists()) {
            // A missing file is not an error: it loads as no scanners and no active id.
            return Loaded(Credentials())
        }
        return try {
            val bytes = main.readBytes()
            val header = parseHeader(bytes) ?: return LoadCorrupt
            // The six fixed header bytes plus the IV, which is the same span save authenticated.
            val headerSize = 6 + header.iv.size
            // A supplied cipher, such as one released by the unlock prompt, is used as is. Without
            // one only DEVICE_ONLY can be opened; REQUIRE_UNLOCK returns LoadLocked without
            // trying.
            val decrypting = cipher
                ?: if (header.protection == Protection.DEVICE_ONLY) {
                    createCipher(Cipher.DECRYPT_MODE, header.iv, Protection.DEVICE_ONLY)
                } else {
                    return LoadLocked
                }
            decrypting.updateAAD(bytes, 0, headerSize)
            Loaded(fromJson(String(decrypting.doFinal(bytes, headerSize, bytes.size - headerSize), Charsets.UTF_8)))
        } catch (e: UserNotAuthenticatedException) {
            LoadLocked
        } catch (e: Exception) {
            LoadCorrupt
        }
    }

    fun clear() {
        main.delete()
        pending.delete()
        val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
        for (protection in Protection.entries) {
            keyStore.deleteEntry(aliasOf(protection))
        }
    }

    companion object {
        const val KEYSTORE = "AndroidKeyStore"
        val MAGIC = "SCC1".toByteArray(Charsets.US_ASCII)

        /**
         * Each protection has its own key, so changing the setting moves the data to a different
         * key.
         */
        fun aliasOf(protection: Protection) =
            if (protection == Protection.REQUIRE_UNLOCK) "scanner-credentials-unlock" else "scanner-credentials-device"

        /** A cipher under the protection's Keystore key; encryption creates the key when missing, decryption throws. */
        @JvmStatic
        fun createCipher(mode: Int, iv: ByteArray?, protection: Protection): Cipher {
            val alias = aliasOf(protection)
            val keyStore = KeyStore.getInstance(KEYSTORE).apply { load(null) }
            val key = keyStore.getKey(alias, null) as SecretKey?
                ?: if (mode == Cipher.ENCRYPT_MODE) generateKey(alias, protection) else throw KeyStoreException("no key $alias")
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            try {
                // Encryption passes no IV so the cipher makes one. Decryption reuses the stored IV
                // with a 128-bit GCM tag.
                if (iv == null) cipher.init(mode, key) else cipher.init(mode, key, GCMParameterSpec(128, iv))
            } catch (e: KeyPermanentlyInvalidatedException) {
                if (mode != Cipher.ENCRYPT_MODE) {
                    throw e
                }
                keyStore.deleteEntry(alias)
                cipher.init(mode, generateKey(alias, protection))
            }
            return cipher
        }

        private fun generateKey(alias: String, protection: Protection): SecretKey {
            val spec = KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
            if (protection == Protection.REQUIRE_UNLOCK) {
                spec.setUserAuthenticationRequired(true).setInvalidatedByBiometricEnrollment(true)
                if (Build.VERSION.SDK_INT >= 30) {
                    // A timeout of 0 means each use of the key needs its own authentication, by
                    // strong biometric or device credential.
                    spec.setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL)
                }
            }
            val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE)
            generator.init(spec.build())
            return generator.generateKey()
        }

        fun parseHeader(bytes: ByteArray): StoreHeader? {
            // Fewer than six bytes cannot hold the magic, ordinal and length.
            if (bytes.size < 6 || !bytes.copyOfRange(0, 4).contentEquals(MAGIC)) {
                return null
            }
            // An ordinal outside Protection's entries makes the header unreadable.
            val protection = Protection.entries.getOrNull(bytes[4].toInt()) ?: return null
            // The length byte is read unsigned, giving 0 to 255.
            val ivSize = bytes[5].toInt() and 0xff
            // Rejects an empty IV and a file cut short inside the IV.
            if (ivSize == 0 || bytes.size < 6 + ivSize) {
                return null
            }
            return StoreHeader(protection, bytes.copyOfRange(6, 6 + ivSize))
        }

        fun toJson(credentials: Credentials): String {
            val entries = JSONArray()
            for (entry in credentials.entries) {
                entries.put(
                    JSONObject().put("id", entry.id).put("secret", entry.secret).put("name", entry.name)
                        .put("pairedAt", entry.pairedAt).put("lastUsedAt", entry.lastUsedAt ?: JSONObject.NULL),
                )
            }
            return JSONObject().put("v", 1).put("activeId", credentials.activeId ?: JSONObject.NULL)
                .put("entries", entries).toString()
        }

        fun fromJson(text: String): Credentials {
            val json = JSONObject(text)
            val array = json.getJSONArray("entries")
            // A missing required field makes getString or getLong throw, which load reports as
            // LoadCorrupt.
            val entries = (0 until array.length()).map {
                val item = array.getJSONObject(it)
                Credential(
                    item.getString("id"), item.getString("secret"), item.getString("name"), item.getLong("pairedAt"),
                    if (item.isNull("lastUsedAt")) null else item.getLong("lastUsedAt"),
                )
            }
            return Credentials(entries, json.stringOrNull("activeId"))
        }
    }
}

class SaveCredentialsJob(
    val store: CredentialStore,
    val credentials: Credentials,
    val cipher: Cipher?,
    val protection: Protection,
    completion: Continuation<Any?>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Any {
    /**
     * Hands back store.save's SaveSucceeded or SaveFailed unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Any = store.save(credentials, cipher, protection)
}

class LoadCredentialsJob(val store: CredentialStore, val cipher: Cipher?, completion: Continuation<Any?>?, val kind: Byte) :
    suspend (CoroutineScope) -> Any {
    /**
     * Hands back store.load's Loaded, LoadLocked or LoadCorrupt unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope): Any = store.load(cipher)
}

/** Kind 3: erases the stored credentials, both files and both Keystore keys. */
class StoreTask(val store: CredentialStore, completion: Continuation<Any?>?, val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = store.clear()
}
