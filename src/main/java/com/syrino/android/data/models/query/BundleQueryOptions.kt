package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * The filters of a request for bundles: which network and spaces they belong to, where they are
 * promoted, whether bundles sold outside the app are wanted, and which access gates the app can
 * walk the member through.
 */
class BundleQueryOptions : Serializable {

    /**
     * The access gates a bundle can put before joining, by the name the server uses.
     */
    enum class InternalBundleGateType(val gateType: String) {
        APPROVAL("approval"),
        PROFILE_QUESTIONS("profile_questions")
    }

    private var networkId: Long? = null
    private var spaceIds: LongArray? = null
    private var promotion: String? = null
    private var externalBundles = false
    private var supportedGateTypes: Array<String>? = null

    fun withNetworkId(networkId: Long) = apply { this.networkId = networkId }

    fun withSpaceIds(spaceIds: LongArray) = apply { this.spaceIds = spaceIds }

    /** Only bundles promoted on the about page of the spaces. */
    fun withPromotionSpaceAbout() = apply { promotion = "space_about" }

    /** Only bundles promoted on the network's landing page. */
    fun withPromotionLandingPage() = apply { promotion = "landing_page" }

    /** The bundles of this network that are sold outside the app. */
    fun withExternalBundles(networkId: Long) = apply {
        this.networkId = networkId
        externalBundles = true
    }

    fun withSupportedGateTypes(gateTypes: Array<String>) = apply { supportedGateTypes = gateTypes }

    /**
     * The query parameters of the request; filters not set are left out.
     */
    fun toQueryMap(): Map<String, Any> = buildMap {
        networkId?.let { put("network_id", it) }
        spaceIds?.let { put("space_ids", it.joinToString(",")) }
        promotion?.let { put("promotion", it) }
        if (externalBundles) put("external", true)
        supportedGateTypes?.let { put("supported_gate_types", it.joinToString(",")) }
    }
}
