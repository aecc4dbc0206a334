/*
 * A Gson-mapped bundle model that extends BundleTinyData with pricing, gating, profile questions,
 * plans and products, and derives display and decision values from them. Plan lookups all go
 * through `plans`, which reads the private plan list. firstPlan, secondPlan and suggestedPlan fall
 * back to a blank PlanData instead of failing. The gate type combines a check on the intermediate
 * network with the approval and question flags. The companion wraps bundles as search results.
 */
package com.syrino.android.data.json.finance

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.firstOrElse
import com.syrino.android.extensions.secondOrElse

@SuppressLint("WrongConstant")
open class BundleThinData : BundleTinyData()
{
    @SerializedName("approval_enabled")      var approvalEnabled:              Boolean       = false
    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    @SerializedName("bundle_type")           var bundleType:                   BundleType?   = null
    /**
     * Private; it is read only through isNonpaid.
     */
    @SerializedName("pricing_type")          private var pricingType:             PricingType?  = null
    @SerializedName("profile_questions_enabled")   var profileQuestionsEnabled:      Boolean       = false
    @SerializedName("pitch")                   var pitch:                           String        = ""
    /**
     * Defaults to -1L; suggestedPlan compares plan ids against it and falls back to defaultPlan
     * when none match.
     */
    @SerializedName("suggested_plan_id")     var suggestedPlanId:         Long          = -1L
    /**
     * Defaults to -1; hasAnnualDiscount only counts values above zero, so 0 and -1 both mean no
     * discount.
     */
    @SerializedName("annual_discount_percent") var annualDiscountPercent :         Int           = -1
    @SerializedName("products")              internal var products:                   ListData<SearchResultData>  = ListData()
    /**
     * Private; callers read it through `plans`.
     */
    @SerializedName("plans")                 private var plansListData:                    ListData<PlanData>    = ListData()
    @SerializedName("header_image_url")            var headerImageUrl:                 String        = ""
    @SerializedName("header_video")                var headerVideo:                 HeaderVideoData   = HeaderVideoData()
    @SerializedName("profile_questions")           val profileQuestions:           ArrayList<RequestAccessQuestionData> = ArrayList()
    @SerializedName("archived_at")                   var archivedAt:                     String        = ""
    @SerializedName("landing_space_id")              var customLandingSpaceId:           Long          = -1L

    /**
     * A nonpaid bundle gets an empty string without touching plans; otherwise the first plan's
     * text is used, which is built from a blank PlanData when there are no plans.
     */
    fun buildPriceString(): MNString
    {
        return if (isNonpaid) MNString.EMPTY else firstPlan.buildPriceAmountWithIntervalText()
    }

    val allQuestionsOptional: Boolean
        get() {
            // An empty question list makes both this getter and allQuestionsRequired return true.
            if (profileQuestions.isEmpty()) return true

            for (question in profileQuestions)
            {
                if (question.isRequired) return false
            }

            return true
        }

    val allQuestionsRequired: Boolean
        get() {
            if (profileQuestions.isEmpty()) return true

            for (question in profileQuestions)
            {
                if (!question.isRequired) return false
            }

            return true
        }

    val associatedSpace: OwnableSpace
        get() = when
        {
            // External or multi-product bundles map to the intermediate network rather than to a
            // single product.
            isExternalBundle || isMultiProductBundle -> Network.intermediate(true)
            else                                     -> firstProduct
        }

    /**
     * Only exactly two plans select the second plan; one plan, or three or more, select the first.
     */
    val defaultPlan: PlanData get() = if (isDualPlan) secondPlan else firstPlan

    val firstPlan: PlanData get() = plans.firstOrElse(PlanData())
    /**
     * Only the first product is considered: if it does not convert to a valid OwnableSpace the
     * result is OwnableSpace.EMPTY, even when later products are valid.
     */
    val firstProduct: OwnableSpace get() = products.items.firstOrNull()?.toSpace()?.takeIf { it is OwnableSpace && it.isValid } as? OwnableSpace ?: OwnableSpace.EMPTY

    val gateType: GateType get() = when
    {
        // Checked first, so a network that is not access-gated gives GATELESS even when approval
        // and questions are both enabled.
        Network.intermediate(true).isAccessGated.not() -> GateType.GATELESS
        approvalEnabled && profileQuestionsEnabled     -> GateType.QUESTIONS_WITH_APPROVAL
        profileQuestionsEnabled                        -> GateType.QUESTIONS_ONLY
        approvalEnabled                                -> GateType.APPROVAL_ONLY
        else                                           -> GateType.GATELESS
    }

    /**
     * Returns null with fewer than two plans or when the plan's id is not present exactly once.
     * Otherwise it returns the first plan with the same currency and a different interval, for
     * example monthly USD to annual USD, and may still be null.
     */
    fun getOppositePlan(plan : PlanData) : PlanData? =
        if (planCount <= 1 || hasPlan(plan).not()) null
        else plans.firstOrNull { it.currency == plan.currency && it.interval != plan.interval }

    val planCount: Int get() = plans.count()
    val plans: List<PlanData> get() = plansListData.items
    val productCount: Int get() = products.items.count()
    /**
     * Products whose space is not an OwnableSpace are dropped, so this list can be shorter than
     * productCount.
     */
    fun getProducts(): List<OwnableSpace> = products.items.map { it.toSpace() }.filterIsInstance<OwnableSpace>()

    val secondPlan: PlanData get() = plans.secondOrElse(PlanData())

    val suggestedPlan: PlanData
        get()
        {
            val suggestedPlan = PlanData()

            // With no plans the result is a fresh blank PlanData rather than defaultPlan.
            if (plans.isEmpty()) return suggestedPlan

            val defaultSuggestedPlan = defaultPlan

            // The `return` inside forEach is non-local and exits the getter with the first plan
            // whose id matches.
            plans.forEach { plan : PlanData ->
                if (plan.id == suggestedPlanId) return plan
            }

            return defaultSuggestedPlan
        }

    /**
     * Taken from the list's totalCount, which is separate from productCount, the count of items
     * actually held.
     */
    val totalProductCount: Int get() = products.totalCount

    fun hasAnnualDiscount(): Boolean = annualDiscountPercent > 0
    fun hasHeaderVideo(): Boolean    = headerVideo.isEmpty.not()

    /**
     * Requires exactly one match, so duplicate ids make this false.
     */
    fun hasPlan(plan: PlanData): Boolean = plans.filter { it.id == plan.id }.size == 1

    fun hasPlans(): Boolean = plans.isNotEmpty()
    val isDualPlan: Boolean get() = planCount == 2

    /**
     * A bundle with no plans counts as empty even when the base data is not.
     */
    override fun isEmpty(): Boolean = plans.isEmpty() || super.isEmpty()

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    val isExternalBundle: Boolean
        get() = bundleType == BundleType.EXTERNAL_SINGLE || bundleType == BundleType.EXTERNAL_MULTIPLE

    open val isFree: Boolean get() =
        when
        {
            // Whether the bundle is free is decided by the first plan alone, and a bundle with no
            // plans is not free.
            plans.isEmpty() -> false
            else            -> plans.first().isFree
        }

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    val isInternalBundle: Boolean
        get() = bundleType == BundleType.INTERNAL_SINGLE || bundleType == BundleType.INTERNAL_MULTIPLE

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    val isMultiProductBundle: Boolean
        get() = bundleType == BundleType.EXTERNAL_MULTIPLE || bundleType == BundleType.INTERNAL_MULTIPLE

    val isNonpaid: Boolean get() = this.pricingType == PricingType.NONPAID
    val isNotFreeOrNonpaid: Boolean get() = isNonpaid.not() && isFree.not()

    val isSinglePlan: Boolean get() = planCount == 1

    @Deprecated("TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
    val isSingleProductBundle: Boolean
        get() = bundleType == BundleType.EXTERNAL_SINGLE || bundleType == BundleType.INTERNAL_SINGLE

    /**
     * The values gateType returns, checked in its order of precedence.
     */
    enum class GateType
    {
        GATELESS,
        QUESTIONS_ONLY,
        APPROVAL_ONLY,
        QUESTIONS_WITH_APPROVAL
    }

    companion object
    {
        /**
         * Wraps each bundle in a [SearchResultData] that carries the bundle and its id.
         */
        @JvmStatic
        @Suppress("unused")
        fun toHackSearchResult(list: List<BundleThinData>): ArrayList<SearchResultData>
        {
            // Sized to the input so adding elements does not grow the list.
            val hackResults = ArrayList<SearchResultData>(list.size)
            list.forEach {
                val hackResult = SearchResultData()
                // The numeric bundle id is stored as a string on the wrapper.
                hackResult.id = it.id.toString()
                hackResult.bundle = it
                hackResults.add(hackResult)
            }

            return hackResults
        }
    }
}
