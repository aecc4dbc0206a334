/*
 * Turns app data to and from JSON through one Gson instance, set up in the init block with custom
 * adapters for Uri, PostData, the callback types and FileInfo. Each helper is a thin call on that
 * instance. The map readers pass a TypeToken so Gson keeps the Long key type. The map and error
 * readers replace a null parse result with an empty value, deserializeInto turns malformed JSON
 * into null, and toDebugString falls back to reflection when Gson fails.
 */
package com.syrino.android.presenters.utils

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNActionInstanceCreator
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNBiConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNQuadConsumer
import com.syrino.android.app.callbacks.MNQuadConsumerInstanceCreator
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.callbacks.MNTriConsumerInstanceCreator
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.ErrorData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.body.ContactBody
import com.syrino.android.data.json.body.TrackingModuleBody
import com.syrino.android.data.json.body.TypingEventBody
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.media.data.FileInfo
import com.syrino.android.features.web3.connection.model.SiweMessage
import com.syrino.android.models.utils.FixedSizeHashMap
import com.syrino.android.presenters.network.FileInfoInstanceCreator
import com.syrino.android.presenters.network.PostDataSerializer
import org.apache.commons.lang3.builder.ToStringBuilder
import timber.log.Timber
import java.lang.reflect.Type

/**
 * One shared Gson instance built once, so the adapters registered below apply to every method in
 * this object and to the API's answers (CommandExecutor reads them with it).
 */
object JsonConverter {

    /**
     * Assigned once in init, after every adapter is registered; a built Gson is immutable and
     * thread-safe, so one shared instance is enough.
     */
    val sGson: Gson

    init {
        val gsonBuilder = GsonBuilder()
        // Uri is abstract and real instances are its subclasses, so a hierarchy adapter is needed,
        // because a plain registerTypeAdapter matches only the exact declared class. The
        // registrations below use that exact matching and apply only where the declared type is
        // that class.
        gsonBuilder.registerTypeHierarchyAdapter(Uri::class.java, UriTypeHierarchyAdapter())
        gsonBuilder.registerTypeAdapter(PostData::class.java, PostDataSerializer())
        gsonBuilder.registerTypeAdapter(MNAction::class.java, MNActionInstanceCreator())
        gsonBuilder.registerTypeAdapter(MNConsumer::class.java, MNConsumerInstanceCreator())
        gsonBuilder.registerTypeAdapter(MNBiConsumer::class.java, MNBiConsumerInstanceCreator())
        gsonBuilder.registerTypeAdapter(MNTriConsumer::class.java, MNTriConsumerInstanceCreator())
        gsonBuilder.registerTypeAdapter(MNQuadConsumer::class.java, MNQuadConsumerInstanceCreator())
        gsonBuilder.registerTypeAdapter(FileInfo::class.java, FileInfoInstanceCreator())
        sGson = gsonBuilder.create()
    }

    @JvmStatic
    fun serializeStickyNavigationDestination(destinationData: StickyNavigationDestination): String =
        sGson.toJson(destinationData)

    /**
     * A null input makes Gson return null, so the fallback parses an empty object into an
     * ErrorData holding only default field values, and callers never get null; malformed JSON
     * still throws JsonSyntaxException.
     */
    @JvmStatic
    fun deserializeErrorMessage(jsonString: String?): ErrorData =
        sGson.fromJson(jsonString, ErrorData::class.java) ?: sGson.fromJson("{}", ErrorData::class.java)

    @JvmStatic
    fun serializeUTMMap(utmMap: FixedSizeHashMap<Long, TrackingModuleBody>?): String =
        sGson.toJson(utmMap)

    /**
     * Gson writes the Long keys as JSON strings, so {1=a} becomes {"1":"a"}, and the readers below
     * parse them back to Long; a null map becomes the text null.
     */
    @JvmStatic
    fun serializeStringMap(tokens: Map<Long, String>?): String =
        sGson.toJson(tokens)

    @JvmStatic
    fun deserializeStringMap(jsonString: String?): Map<Long, String> {
        // The anonymous subclass keeps Map<Long, String> at runtime; with a raw class, Gson could
        // not know to turn the string keys back into Long.
        val type = object : TypeToken<Map<Long, String>>() {}.type
        return sGson.fromJson(jsonString, type) ?: HashMap()
    }

    @JvmStatic
    fun deserializeUTMMap(jsonString: String?): FixedSizeHashMap<Long, TrackingModuleBody> {
        val type = object : TypeToken<FixedSizeHashMap<Long, TrackingModuleBody>>() {}.type
        // A null parse result becomes a new FixedSizeHashMap from its no-argument constructor.
        return sGson.fromJson(jsonString, type) ?: FixedSizeHashMap()
    }

    @JvmStatic
    fun deserializeBooleanMap(jsonString: String?): Map<Long, Boolean> {
        val type = object : TypeToken<Map<Long, Boolean>>() {}.type
        return sGson.fromJson(jsonString, type) ?: HashMap()
    }

    @JvmStatic
    fun deserializeAndSanitizeStringMap(jsonString: String?): Map<Long, String> {
        // Gson fills maps by reflection and ignores Kotlin nullability, so a JSON null value can
        // arrive despite the String type; for example {"1":null} becomes {1=""}, null keys are
        // dropped, and the result is a new map.
        return deserializeStringMap(jsonString).filterKeys {
            it != null
        }.mapValues {
            it.value ?: ""
        }
    }

    @JvmStatic
    fun <T> deserializeInto(
        jsonString: String,
        classType: Class<T>
    ): T? {
        // Only JsonSyntaxException is caught: malformed text is logged at debug level and gives
        // null, while other failures still throw; valid JSON that is the literal null also returns
        // null.
        return try {
            sGson.fromJson(jsonString, classType)
        } catch (e: JsonSyntaxException) {
            Timber.d("Failed parsing String '$jsonString' into ${classType.simpleName}")
            null
        }
    }

    @JvmStatic
    fun serializeBooleanMap(data: Map<Long, Boolean>?): String =
        sGson.toJson(data)

    @JvmStatic
    fun serializeDraftMiveRo(draft: DraftMiveRo?): String =
        sGson.toJson(draft)

    @JvmStatic
    fun serializePhoneContacts(contacts: List<ContactBody>?): String =
        sGson.toJson(contacts)

    @JvmStatic
    fun serializeTypingData(typingData: TypingEventBody): String = sGson.toJson(typingData)

    /**
     * Meant for log output: if Gson throws, the exception is logged and Commons Lang builds a
     * reflection-based dump of the object's fields instead.
     */
    @JvmStatic
    fun toDebugString(data: Any?): String = try {
        sGson.toJson(data)
    } catch (e: Exception) {
        Timber.d(e)
        ToStringBuilder.reflectionToString(data)
    }

    /**
     * Stores a Uri as its toString text and rebuilds it with Uri.parse, so it round-trips as a
     * single JSON string rather than as Uri's internal fields.
     */
    class UriTypeHierarchyAdapter : JsonSerializer<Uri>, JsonDeserializer<Uri> {
        override fun serialize(src: Uri, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            JsonPrimitive(src.toString())

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Uri =
            Uri.parse(json.asString)
    }

    fun serializeSiweMessage(siweMessage: SiweMessage): String = sGson.toJson(siweMessage)
}
