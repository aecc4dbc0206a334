/*
 * Base for payment screens that owns a rounded-top title component and reads the bundle and the
 * selected plan from fragment arguments under the companion keys. On setup it attaches the title
 * and sets a grey background. Subclasses change the title through the setTitle overloads, and each
 * overload marks the title model dirty.
 */
package com.syrino.android.features.payments.screens

import android.os.Bundle
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

abstract class BasePaymentFragment<T : BasePaymentFragment<T>> : FullComponentFragment() {
	val titleComponent =
		TitleComponent(
			TitleModel.createFor(this).setCornerStyle(TitleCornerStyle.ROUNDED_TOP).setColorStyle(TitleColorStyle.DEFAULT)
		)
	var selectedPlan = getArgumentSafe(ARGUMENT_PLAN, PlanData())

	companion object {
		const val ARGUMENT_BUNDLE = "bundle"
		const val ARGUMENT_PLAN = "plan"
	}

	fun setTitle(title: MNString) {
		titleComponent.model.setTitle(title).markDirty()
	}

	fun setTitle(title: String) {
		titleComponent.model.setTitle(title).markDirty()
	}

	fun setTitle(@StringRes titleResId: Int) {
		setTitle(resolveString(titleResId))
	}

	fun getBundle(): BundleData {
		return getArgumentSafe(ARGUMENT_BUNDLE, BundleData())
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Read again here because the property initialiser runs at construction, before arguments
		// are normally attached; an empty PlanData() is the fallback passed in.
		selectedPlan = getArgumentSafe(ARGUMENT_PLAN, PlanData())
	}

	override fun onSetupComponents() {
		titleComponent.attachToFragment(this)
		setBackgroundColorRes(R.color.quad_grey1)
	}
}
