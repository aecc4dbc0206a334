package com.syrino.android.presenters.network

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.PostData
import java.lang.reflect.Type

/**
 * Reads a post as the class its "type" names: an event post as EventData (with its event fields),
 * any other as PostData; writes a post with all the fields of its class.
 */
class PostDataSerializer : JsonSerializer<PostData>, JsonDeserializer<PostData> {

    /** Field-by-field mapping, without this serializer (which would call itself). */
    private val fieldGson = Gson()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): PostData? {
        if (json == null || !json.isJsonObject) return null
        val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        val target = if (type == PostType.EVENT) EventData::class.java else PostData::class.java
        return fieldGson.fromJson(json, target)
    }

    override fun serialize(src: PostData?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        if (src == null) JsonNull.INSTANCE else fieldGson.toJsonTree(src, src.javaClass)
}
