/*
 * Computes the card's height and minimum height anew on every read, from the current card and the
 * host's detail mode; MiveRoComposite applies both in onPopulateView.
 */
package com.syrino.android.features.feed.components.mivero

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.MiveRoCard

class MiveRoCompositeModel : PostCardCompositeModel<MiveRoCompositeModel, MiveRoCard>()
{
	//region Abstract Methods and Methods
	override var height: MNDimen = MNDimen.WRAP_CONTENT
		get()
		{
			// Example: a main image that is not cropped gets the fixed circle size in the feed,
			// and in detail mode wrap content with a minimum height.
			if (cardModel.hasMainImage() && !cardModel.hasCroppedImage && !feedHost.isHostDetailMode)
			{
				return MNDimen.fromDimensionRes(R.dimen.quick_post_icon_circle_size)
			}

			return MNDimen.WRAP_CONTENT
		}

	override var minimumHeight: MNDimen = MNDimen.ZERO
		get()
		{
			if (cardModel.hasMainImage() && !cardModel.hasCroppedImage && feedHost.isHostDetailMode)
			{
	            return MNDimen.fromDimensionRes(R.dimen.quick_post_detail_image_wrap_min_height)
			}

			return MNDimen.ZERO
		}
	//endregion
}
