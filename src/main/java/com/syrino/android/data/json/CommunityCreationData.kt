package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData

/**
 * The result of creating a network: the network and its host, the new user.
 */
class CommunityCreationData : JsonData() {
    @SerializedName("community") var community = NetworkData()
    @SerializedName("user") var user = UserData()

    override fun isEmpty(): Boolean = community.isEmpty() || user.isEmpty()
}
