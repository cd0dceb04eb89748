// Stand-in for the Ktor HTTP client (engine and client config, request builder, response, URL encoding) on java.net.HttpURLConnection.
package unnamed

import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EngineTuning(val timeoutSeconds: Int)

class EngineConfig(val flags: Int, val followRedirects: Boolean) {
    var tuning: EngineTuning? = null
}

class HttpEngine(val config: EngineConfig)

class PluginSetup(val flags: Int)

object ClientPlugins {
    val DEFAULT = "DefaultRequest"
}

class ClientConfig(val flags: Int) {
    val plugins = LinkedHashMap<Any, PluginSetup>()

    /**
     * Only records the plugin; execute never reads these entries, unlike Ktor, where an installed
     * plugin acts on each request.
     */
    fun install(plugin: Any, setup: PluginSetup) {
        plugins[plugin] = setup
    }
}

class RequestBuilder(var method: String, var url: String) {
    val headers = LinkedHashMap<String, String>()
    var body: String? = null
}

object RequestHeaders {
    /**
     * Replaces any earlier value for the same name, whereas Ktor's append adds another value
     * alongside it.
     */
    fun append(builder: RequestBuilder, name: String, value: String) {
        builder.headers[name] = value
    }
}

class HttpStatus(val value: Int)

class ApiResponse(private val code: Int, val contentType: String?, val bytes: ByteArray) {
    fun status() = HttpStatus(code)
}

enum class BodyCharset { DEFAULT }

object ResponseBodies {
    fun readText(response: ApiResponse, charset: BodyCharset): String {
        val named = response.contentType?.split(';')?.map { it.trim() }
            ?.firstOrNull { it.startsWith("charset=", ignoreCase = true) }?.substring(8)?.trim('"')
        return String(response.bytes, if (named != null) Charset.forName(named) else Charsets.UTF_8)
    }
}

object UrlEncoding {
    // Percent-encodes everything but the unreserved characters (flags 2 = one path segment).
    fun encode(flags: Int, text: String): String {
        val out = StringBuilder()
        for (b in text.toByteArray(Charsets.UTF_8)) {
            val c = b.toInt() and 0xff
            if (c in 'a'.code..'z'.code || c in 'A'.code..'Z'.code || c in '0'.code..'9'.code || c.toChar() in "-._~") {
                out.append(c.toChar())
            } else {
                out.append('%').append("0123456789ABCDEF"[c shr 4]).append("0123456789ABCDEF"[c and 15])
            }
        }
        return out.toString()
    }
}

class ApiHttpClient(val engine: HttpEngine, val config: ClientConfig) {
    suspend fun get(url: String, block: RequestBuilder.() -> Unit) = execute(RequestBuilder("GET", url).apply(block))

    suspend fun post(url: String, block: RequestBuilder.() -> Unit) = execute(RequestBuilder("POST", url).apply(block))

    // Runs on the IO dispatcher, never on the caller's (main) thread; the whole body is read before returning.
    suspend fun execute(request: RequestBuilder): ApiResponse = withContext(Dispatchers.IO) {
        val connection = URL(request.url).openConnection() as HttpURLConnection
        try {
            val timeout = (engine.config.tuning?.timeoutSeconds ?: 20) * 1000
            connection.connectTimeout = timeout
            connection.readTimeout = timeout
            connection.instanceFollowRedirects = engine.config.followRedirects
            connection.requestMethod = request.method
            connection.setRequestProperty("Accept", "application/json")
            for ((name, value) in request.headers) {
                connection.setRequestProperty(name, value)
            }
            val body = request.body
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            ApiResponse(code, connection.contentType, stream?.use { it.readBytes() } ?: ByteArray(0))
        } finally {
            connection.disconnect()
        }
    }
}
