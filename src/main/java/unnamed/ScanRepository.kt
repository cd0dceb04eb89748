package unnamed

import java.util.concurrent.CancellationException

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
    val baseUrl = "https://api.vendor.example/ext"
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
        // A failure here means no response exists, so the error carries status 0. Cancellation is
        // rethrown rather than mapped.
        val response: ApiResponse = try {
            block()
        } catch (e: CancellationException) {
            // Cancellation must propagate, not be reported as a network failure.
            throw e
        } catch (e: Exception) {
            return ApiFailure(
                ApiError(
                    "network_unreachable",
                    e.message ?: "the request never reached the API",
                    0,
                ),
            )
        }

        // The body is read before the status is checked so that error bodies can be parsed as
        // well. A read failure still keeps the real status.
        val rawBody: String = try {
            ResponseBodies.readText(response, BodyCharset.DEFAULT)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return ApiFailure(
                ApiError(
                    "network_unreachable",
                    e.message ?: "the response could not be read",
                    response.status().value,
                ),
            )
        }

        val status = response.status().value
        // Only 2xx responses are decoded with the caller's deserializer. A decoding failure
        // becomes malformed_response with the real status.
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

        // For any other status a missing or blank code becomes "unknown". A 503 with a body that
        // is not JSON gives "unknown" and the start of the body as the message.
        val errorStatus = response.status()
        // A body that does not decode as an ErrorEnvelope gives null, which leads to the fallbacks
        // below.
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

    suspend fun requestScan(
        neighborhoodId: String,
        apiKey: String,
    ): Any = sendRequest(ScanResponse.serializer() as ResponseDeserializer) {
        // The neighborhood id is used as the scanner id in the path. Every request carries the key
        // and both device headers.
        httpClient.get(scannerUrl(neighborhoodId)) {
            addHeaders(apiKey)
        }
    }

    fun scannerUrl(scannerId: String): String {
        val segment = UrlEncoding.encode(2, scannerId)
        return "$baseUrl/scanner/$segment"
    }
}
