// Stand-in for kotlinx.serialization JSON (the Json codec and its deserialization strategies) on android's org.json.
package unnamed

import org.json.JSONObject

// A deserialization strategy: builds one value from a decoded JSON object (throws when required data is missing).
fun interface PayloadSerializer {
    fun fromJson(json: JSONObject): Any
}

typealias ResponseDeserializer = PayloadSerializer

class JsonSettings(val flags: Int)

class JsonCodec(val settings: JsonSettings) {
    fun decode(deserializer: PayloadSerializer, text: String): Any = deserializer.fromJson(JSONObject(text))
}

object JsonFactory {
    fun create(settings: JsonSettings) = JsonCodec(settings)
}

// A string member, or null when it is missing or JSON null.
fun JSONObject.stringOrNull(name: String): String? = if (isNull(name)) null else optString(name)
