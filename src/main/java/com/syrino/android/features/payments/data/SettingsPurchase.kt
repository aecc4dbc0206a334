/*
 * Wraps either a purchased bundle or a subscription so settings screens can read avatars, bundle
 * id, title and past-due state from a single type. Each constructor sets one of the two fields and
 * leaves the other null. Every getter branches on whether bundle is set and otherwise reads the
 * subscription.
 */
package com.syrino.android.features.payments.data

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.PurchasedBundleTinyData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.payments.PaymentUtils

class SettingsPurchase {

	val bundle: PurchasedBundleTinyData?
	val subscription: SubscriptionData?

	constructor(bundle: PurchasedBundleTinyData) {
		this.bundle = bundle
		subscription = null
	}

	constructor(subscription: SubscriptionData) {
		this.subscription = subscription
		bundle = null
	}

	/**
	 * A purchase built from a subscription has no avatars and yields an empty list.
	 */
	fun getAvatars(): ArrayList<AvatarItem> {
		return when (bundle.isNotNull()) {
			true -> bundle!!.avatarUrls.map { AvatarUrlItem(it) } as ArrayList<AvatarItem>
			false -> arrayListOf()
		}
	}

	fun getBundleId(): Long {
		return when (bundle.isNotNull()) {
			true -> bundle!!.id
			false -> subscription!!.bundleId
		}
	}

	fun getTitle(): MNString {
		return when (bundle.isNotNull()) {
			true -> MNString.fromString(bundle!!.name)
			false -> PaymentUtils.getSubscriptionSettingsTitle(subscription!!)
		}
	}

	fun isPastDue(): Boolean {
		return when (bundle.isNotNull()) {
			true -> bundle!!.isPastDue
			false -> subscription!!.isPastDue
		}
	}

}
