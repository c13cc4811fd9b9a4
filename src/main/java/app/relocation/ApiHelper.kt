package app.relocation

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.internal.ObjectConstructor
import com.google.protobuf.Internal
import fonts.TypefaceCache
import fonts.TypefaceFactory
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap
import java.util.regex.Pattern
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonPrimitive
import proto.CallSource
import proto.CallStatus
import proto.ChannelType
import proto.EventType
import proto.MediaType
import support.TypefaceStyles

/** Collection factories, proto enum converters and small string/typeface helpers, selected by [kind]. */
class ApiHelper(val kind: Int) : ObjectConstructor<Any>, Internal.ListAdapter.Converter<Int, Any>, TypefaceFactory {

    /**
     * Kind 23 falls through to the else branches: ConcurrentSkipListMap and ChannelType.
     */
    constructor() : this(23) {
        TypefaceCache()
    }

    /**
     * Kinds 1 to 8 choose a collection; any other kind yields a ConcurrentSkipListMap.
     */
    override fun construct(): Any = when (kind) {
        1 -> ConcurrentHashMap<Any, Any>()
        2 -> TreeMap<Any, Any>()
        3 -> LinkedHashMap<Any, Any>()
        4 -> LinkedTreeMap<Any, Any>()
        5 -> TreeSet<Any>()
        6 -> LinkedHashSet<Any>()
        7 -> ArrayDeque<Any>()
        8 -> ArrayList<Any>()
        else -> ConcurrentSkipListMap<Any, Any>()
    }

    // Maps a wire number to its enum constant, or UNRECOGNIZED when the number is unknown.
    override fun convert(number: Int): Any = when (kind) {
        13 -> CallStatus.forNumber(number) ?: CallStatus.UNRECOGNIZED
        // CallSource numbers 0 to 5 are mapped one by one; any other number gives UNRECOGNIZED.
        14 -> when (number) {
            0 -> CallSource.CLOUD_AGENT
            1 -> CallSource.FORWARDED
            2 -> CallSource.CONNECTOR_WHATSAPP
            3 -> CallSource.CONNECTOR_TWILIO
            4 -> CallSource.BRIDGE_RTSP
            5 -> CallSource.SIMULATION
            else -> null
        } ?: CallSource.UNRECOGNIZED
        15 -> CallStatus.forNumber(number) ?: CallStatus.UNRECOGNIZED
        16 -> MediaType.forNumber(number) ?: MediaType.UNRECOGNIZED
        17 -> ChannelType.forNumber(number) ?: ChannelType.UNRECOGNIZED
        18 -> EventType.forNumber(number) ?: EventType.UNRECOGNIZED
        19 -> ChannelType.forNumber(number) ?: ChannelType.UNRECOGNIZED
        20 -> EventType.forNumber(number) ?: EventType.UNRECOGNIZED
        else -> ChannelType.forNumber(number) ?: ChannelType.UNRECOGNIZED
    }

    companion object {
        // Returns the space-separated word that follows "typ", if any.
        @JvmStatic
        fun extractTypToken(authHeader: String?): String? = authHeader?.let { header ->
            val parts = header.split(' ')
            // For "a typ b" this returns "b"; a trailing "typ", a missing "typ" or a null header
            // gives null.
            val i = parts.indexOf("typ")
            if (i >= 0 && i + 1 < parts.size) parts[i + 1] else null
        }

        // Reads the "recording" flag; null when it is absent or not a boolean.
        @JvmStatic
        fun isRecording(caps: JsonObject): Boolean? {
            return caps["recording"]?.jsonPrimitive?.booleanOrNull
        }

        // Masks token values and keeps at most the first 300 characters.
        @JvmStatic
        fun redactToken(token: String?): String? = token?.let {
            // Masking runs before truncation. "x?token=abc&y=1" becomes "x?token=***&y=1", and
            // "access_token=abc" becomes "access_token=***".
            Pattern.compile("(access_token|token)=[^&\\s]+").matcher(it).replaceAll("\$1=***").take(300)
        }

        // fontStyle: 0 = normal, 1 = italic.
        @JvmStatic
        fun createTypefaceDefault(name: String?, weight: FontWeight, fontStyle: Int): Typeface {
            // The plain default is returned only for normal style, normal weight and a null or
            // empty name.
            if (fontStyle == 0 && weight == FontWeight.Normal && name.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            // An empty but non-null name still goes through Typeface.create(name, NORMAL). This
            // weight overload needs API level 28.
            return Typeface.create(
                if (name == null) Typeface.DEFAULT else Typeface.create(name, Typeface.NORMAL),
                weight.weight,
                fontStyle == 1
            )
        }

        // fontStyle: 0 = normal, 1 = italic.
        @JvmStatic
        fun createTypefaceFromStyle(name: String?, weight: FontWeight, fontStyle: Int): Typeface {
            if (fontStyle == 0 && weight == FontWeight.Normal && name.isNullOrEmpty()) {
                return Typeface.DEFAULT
            }
            val style = TypefaceStyles.androidStyleOf(weight, fontStyle)
            if (!name.isNullOrEmpty()) {
                return Typeface.create(name, style)
            }
            // Without a name, the platform default family is used in the derived style.
            return Typeface.defaultFromStyle(style)
        }
    }
}
