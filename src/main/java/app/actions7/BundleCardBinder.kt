/*
 * Binds one part of a bundle card from the component's model, and the integer kind picks which
 * part: the header image and play button, the sales pitch text, the primary button, or the
 * purchased badge. The passed object is cast to the view type its kind expects, so a mismatched
 * view throws ClassCastException. Kind 0 and the fallback branch write to views reached through
 * component.binding() rather than to the passed object, which serves only as a type check there.
 */
package app.actions7

import android.widget.FrameLayout
import coil.load
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.setLayoutParamsWeight
import com.syrino.android.extensions.visible
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView

internal class BundleCardBinder(
  private val component: BundleCardComponent,
  private val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(viewHolder: Any?) {
    when (kind) {
      0 -> {
        viewHolder as FrameLayout
        // The play button is visible only when the model reports a header video.
        component.binding().playButton.visible(component.model.hasHeaderVideo())
        // The requested image size comes from the view's layout params, not its measured size, and
        // the image is cropped to fit.
        component.binding().image.load(
          ImgUtil.generateImagePath(
            component.model.headerImage,
            component.binding().image.layoutParams.width,
            component.binding().image.layoutParams.height,
            ImageScale.CROP
          )
        )
      }

      1 -> {
        viewHolder as CustomTextView
        viewHolder.text = component.model.salesPitch
        // With a header present, the pitch is capped at two lines. Without one, it may use any
        // number of lines.
        viewHolder.maxLines = if (component.model.hasHeader()) 2 else Int.MAX_VALUE
      }

      2 -> {
        viewHolder as ButtonView
        viewHolder.setText(component.model.primaryButtonText)
        // Weight 0 keeps the button at its own width when digital plans can be bought. Weight 1
        // lets it fill the row.
        viewHolder.setLayoutParamsWeight(if (component.model.canPurchaseDigitalPlans) 0f else 1f)
        // A bundle already pending for the current user gets the secondary style instead of the
        // filled one.
        if (User.current().hasPendingBundle(component.model.bundleId)) {
          viewHolder.setButtonFromStyle(LegacyButtonStyle.SECONDARY)
        } else {
          viewHolder.setButtonFromStyle(LegacyButtonStyle.FILL_INTERMEDIATE)
        }
      }

      else -> {
        viewHolder as BadgeView
        // Any kind other than 0, 1 or 2 lands here.
        component.binding().purchasedBadge.setBadgeModel(component.model.purchasedBadge)
      }
    }
  }
}
