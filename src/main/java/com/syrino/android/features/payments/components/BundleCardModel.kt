package com.syrino.android.features.payments.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.models.User
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a bundle's sales card: header image or video, name, sales pitch, price, the buy button
 * and, once the member owns the bundle, a subscribed badge. A tap on the card goes to
 * [onCardClickHandler], a tap on the button to [onButtonClickHandler].
 */
class BundleCardModel : BaseComponentModel<BundleCardModel>() {

    var bundleId: Long = -1L
        private set
    var bundleName: String = ""
        private set
    var headerImage: String = ""
        private set
    var salesPitch: String = ""
        private set
    var priceText: MNString = MNString.EMPTY
        private set
    var primaryButtonText: MNString = MNString.EMPTY
        private set
    var purchasedBadge: BadgeModel? = null
        private set

    /** True while the bundle has a paid plan the member can still buy here. */
    var canPurchaseDigitalPlans: Boolean = false
        private set

    private var hasVideo: Boolean = false

    var onCardClickHandler: MNConsumer<BundleCardModel>? = null
    var onButtonClickHandler: MNConsumer<BundleCardModel>? = null

    /** Takes everything the card shows from [bundle]; the card redraws once marked dirty. */
    fun populateFromBundle(bundle: BundleThinData): BundleCardModel {
        val owned = User.current().hasAcquiredBundle(bundle.id)
        bundleId = bundle.id
        bundleName = bundle.name
        headerImage = bundle.headerImageUrl
        hasVideo = bundle.hasHeaderVideo()
        salesPitch = bundle.pitch
        priceText = bundle.buildPriceString()
        primaryButtonText = PaymentUtils.getBuyButtonShort(bundle, bundle.suggestedPlan)
        purchasedBadge = if (owned) BadgeModel(text = MNString.fromStringRes(R.string.badge_subscribed)) else null
        canPurchaseDigitalPlans = !owned && bundle.hasPlans() && bundle.isNotFreeOrNonpaid
        return this
    }

    fun hasHeaderVideo(): Boolean = hasVideo

    /** A card has a header when it shows an image or a video above the pitch. */
    fun hasHeader(): Boolean = headerImage.isNotEmpty() || hasVideo

    fun signalCardClick() {
        onCardClickHandler?.accept(this)
    }

    fun signalButtonClick() {
        onButtonClickHandler?.accept(this)
    }
}
