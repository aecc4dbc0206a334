/*
 * Holds a network's ambassador program as Gson reads it by the SerializedName keys; only levels
 * count toward emptiness, so a program with a title, text and image but no levels reads as empty.
 */
package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.AmbassadorLevelData
import com.syrino.android.data.json.JsonData

/**
 * A network's ambassador program: how it presents itself and its levels.
 */
class AmbassadorProgramData : JsonData() {
    @SerializedName("title") var title = ""
    @SerializedName("description") var description = ""
    @SerializedName("image_url") var imageUrl = ""
    @SerializedName("color") var color = ""
    @SerializedName("levels") var levels: List<AmbassadorLevelData> = ArrayList()

    override fun isEmpty(): Boolean = levels.isEmpty()
}
