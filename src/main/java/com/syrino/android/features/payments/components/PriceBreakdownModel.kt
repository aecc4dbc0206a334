package com.syrino.android.features.payments.components

import androidx.annotation.StyleRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * What a [PriceBreakdownComposite] shows: a header, price entries, tax, what is due today and
 * later, the purchase and secondary buttons and a footnote. Amounts are in the currency's sub
 * units. [PriceBreakdownDriver] fills it from a bundle and plan.
 */
class PriceBreakdownModel : BaseComponentModel<PriceBreakdownModel>() {

    /** One priced line: a title and its price, with optional badge, subtitle and features. */
    class PriceEntry(
        var title: MNString = MNString.EMPTY,
        var price: Int = 0,
    ) {
        /** Shown instead of the formatted [price] when not blank. */
        var textPrice: String = ""
        @StyleRes var priceStyle: Int? = null
        var priceColor: MNColor? = null
        var useThemeLinkForPriceColor: Boolean = false
        var titleClickListener: MNAction? = null
        var priceClickHandler: MNAction? = null
        var badge: BadgeModel? = null
        var subTitle: MNString = MNString.EMPTY
        var featureList: List<String> = emptyList()
        /** How many features are left out of [featureList]; null when none are. */
        var moreFeatureCount: Int? = null

        fun hasTextPrice(): Boolean = textPrice.isNotBlank()
        fun hasBadge(): Boolean = badge != null
        fun hasSubTitle(): Boolean = subTitle.isNotBlank()
        fun hasFeaturesList(): Boolean = featureList.isNotEmpty()
        fun hasMoreFeatures(): Boolean = (moreFeatureCount ?: 0) > 0
    }

    var isNonpaidBundle: Boolean = false
    var priceCurrency: String = ""
    var priceCurrencySubUnit: Int = 100

    /** Whether the second interval is picked; null when the bundle has a single interval. */
    var intervalToggle: Boolean? = null
    var annualDiscount: Int = 0

    var headerTitle: MNString = MNString.EMPTY
    var priceEntries: List<PriceEntry> = emptyList()

    var isTaxCalculationRequired: Boolean = false
    var isTaxCalculated: Boolean = false
    var taxLabel: String = ""
    var tax: Int = 0

    var isConfirmationPage: Boolean = false
    var isDueVisible: Boolean = false
    var priceDueToday: Int = 0
    var priceDueLater: Int? = null
    var isResubscription: Boolean = false

    val purchaseButtonModel: ButtonModel = ButtonModel()
    var buttonText: MNString = MNString.EMPTY
    val secondaryButtonModel: ButtonModel = ButtonModel()
    var onSecondaryButtonClicked: MNAction = MNAction { }

    var showSignedInAsButton: Boolean = false
    var footnote: MNString = MNString.EMPTY

    fun hasMultipleIntervals(): Boolean = intervalToggle != null
    fun hasAnnualDiscount(): Boolean = annualDiscount > 0
    fun hasPriceEntries(): Boolean = priceEntries.isNotEmpty()
    fun hasPriceDueLater(): Boolean = priceDueLater != null
    fun hasFootnote(): Boolean = footnote.isNotBlank()
}
