/*
 * Talks to a scanner API over HTTP for one device and turns each call into an ApiSuccess with a
 * decoded body or an ApiFailure with an ApiError. Every endpoint method builds its request inside
 * a block passed to sendRequest. sendRequest runs that block, reads the body and sorts the outcome
 * by status, so all results share one shape. Scanner calls send the scanner key plus the device
 * headers via addHeaders, while pairing and update calls send only the device headers.
 * downloadUpdate skips sendRequest and reports only success or failure.
 */
package unnamed

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScanRepository(
    val deviceId: String,
    val deviceName: String,
) {
    val httpClient: ApiHttpClient = run {
        val engineConfig = EngineConfig(29, false)
        engineConfig.tuning = EngineTuning(20)
        val engine = HttpEngine(engineConfig)
        val clientConfig = ClientConfig(0)
        clientConfig.install(ClientPlugins.DEFAULT, PluginSetup(22))
        ApiHttpClient(engine, clientConfig)
    }
    /**
     * When the system property is set, it overrides the default base that every URL here is built
     * from.
     */
    val baseUrl = System.getProperty("scanner.api.base") ?: "https://api.vendor.example/ext"
    val json: JsonCodec = JsonFactory.create(JsonSettings(22))

    /** Adds the scanner key and the device headers to the request. */
    fun RequestBuilder.addHeaders(apiKey: String) {
        RequestHeaders.append(this, "X-Scanner-Key", apiKey)
        RequestHeaders.append(this, "X-Device-Id", deviceId)
        RequestHeaders.append(this, "X-Device-Name", deviceName)
    }

    /**
     * Runs [block] and maps the outcome onto [ApiSuccess] with the body
     * decoded by [deserializer], or onto [ApiFailure] with an [ApiError].
     */
    suspend fun sendRequest(
        deserializer: ResponseDeserializer,
        block: suspend () -> ApiResponse,
    ): Any {
        val response: ApiResponse = try {
            block()
        } catch (e: CancellationException) {
            // Cancellation must propagate, not be reported as a network failure.
            throw e
        } catch (e: Exception) {
            // Status 0 marks that no response was received at all.
            return ApiFailure(
                ApiError(
                    "network_unreachable",
                    e.message ?: "the request never reached the API",
                    0,
                ),
            )
        }

        val rawBody: String = try {
            ResponseBodies.readText(response, BodyCharset.DEFAULT)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A response did arrive here, so read errors keep its real status.
            return ApiFailure(
                ApiError(
                    "network_unreachable",
                    e.message ?: "the response could not be read",
                    response.status().value,
                ),
            )
        }

        val status = response.status().value
        // Only a 2xx body is decoded with deserializer; a decode error becomes malformed_response
        // with the same status.
        if (status in 200..299) {
            return try {
                ApiSuccess(json.decode(deserializer, rawBody))
            } catch (e: Exception) {
                ApiFailure(
                    ApiError(
                        "malformed_response",
                        e.message ?: "the response could not be understood",
                        response.status().value,
                    ),
                )
            }
        }

        val errorStatus = response.status()
        // Error bodies are decoded as an ErrorEnvelope when possible, and any decode error just
        // leaves envelope null. For example, a 404 with a plain-text body yields code unknown, the
        // body's first 300 characters as message, and status 404.
        val envelope: ErrorEnvelope? = try {
            json.decode(ErrorEnvelope.serializer() as ResponseDeserializer, rawBody) as ErrorEnvelope
        } catch (e: Exception) {
            null
        }
        // Without a usable error message the first 300 characters of the body are reported.
        return ApiFailure(
            ApiError(
                envelope?.code?.takeIf { !TextHelpers.isBlank(it) }
                    ?: "unknown",
                envelope?.message?.takeIf { !TextHelpers.isBlank(it) }
                    ?: TextHelpers.truncate(300, rawBody),
                errorStatus.value,
            ),
        )
    }

    /**
     * The result is an ApiSuccess wrapping the decoded ScanResponse, or an ApiFailure.
     */
    suspend fun requestScan(
        neighborhoodId: String,
        apiKey: String,
    ): Any = sendRequest(ScanResponse.serializer() as ResponseDeserializer) {
        httpClient.get(scannerUrl(neighborhoodId)) {
            addHeaders(apiKey)
        }
    }

    /**
     * The id is encoded by UrlEncoding and placed as one path segment under baseUrl/scanner.
     */
    fun scannerUrl(scannerId: String): String {
        val segment = UrlEncoding.encode(2, scannerId)
        return "$baseUrl/scanner/$segment"
    }

    /**
     * Sends the same request as requestScan, with id used as the scanner id and secret as the key.
     */
    suspend fun fetchProfile(id: String, secret: String): Any = requestScan(id, secret)

    fun RequestBuilder.addDeviceHeaders() {
        RequestHeaders.append(this, "X-Device-Id", deviceId)
        RequestHeaders.append(this, "X-Device-Name", deviceName)
    }

    /** Trades a pairing code's one-time token for this device's scanner id, key and name. */
    suspend fun redeemPairing(url: String, token: String): Any = sendRequest(PairingPayload.serializer()) {
        httpClient.post(url) {
            addDeviceHeaders()
            body = jsonOf("token" to token)
        }
    }

    /** Sends a scanned pass with the scan parameters; the verdict decodes to a ScanResult. */
    suspend fun submitScan(scannerId: String, apiKey: String, action: String, params: Map<*, *>): Any =
        sendRequest(ScanResults.serializer()) {
            httpClient.post(scannerUrl(scannerId) + "/scans") {
                addHeaders(apiKey)
                body = jsonOf("action" to action, "params" to params)
            }
        }

    suspend fun createPass(scannerId: String, apiKey: String, option: String?, externalId: String): Any =
        sendRequest(SettingsResult.serializer()) {
            httpClient.post(scannerUrl(scannerId) + "/passes") {
                addHeaders(apiKey)
                body = jsonOf("option" to option, "externalId" to externalId)
            }
        }

    suspend fun latestUpdate(): Any = sendRequest(AppUpdate.serializer()) {
        httpClient.get("$baseUrl/app/android/latest") {
            addDeviceHeaders()
        }
    }

    /** Downloads the update's APK into [target]; false on any failure. */
    suspend fun downloadUpdate(update: AppUpdate, target: File): Boolean = try {
        val response = httpClient.get(update.url) { addDeviceHeaders() }
        // A non-2xx status short-circuits to false without touching target. Otherwise the parent
        // directories are created and the whole body is written on the IO dispatcher.
        response.status().value in 200..299 && withContext(Dispatchers.IO) {
            target.parentFile?.mkdirs()
            target.writeBytes(response.bytes)
            true
        }
    } catch (e: CancellationException) {
        // Cancellation propagates; any other error, including a failed write, yields false.
        throw e
    } catch (e: Exception) {
        false
    }
}
