package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * What a creator can choose from while creating a network.
 */
class OnboardingData : JsonData() {
    @SerializedName("creator_categories") var creatorCategories: List<SelectableCategoryData> = ArrayList()

    override fun isEmpty(): Boolean = creatorCategories.isEmpty()
}
