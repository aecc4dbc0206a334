/*
 * Presents a SolmeBex's space page as a feature, with every value read from the data held at the
 * moment of access, so updateData changes all of them at once. Name, position and enabled state
 * come from the first navigation tab with the SPACE_PAGE feature, found by findSpacePageTab.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.app.models.spaces.features.api.SpacePage.SpacePageId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.FeatureTabData
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class SpacePageImpl(private var data: SolmeBexData) : SpacePage<SolmeBexData> {

  /**
   * Read from spacePage on each access, not from a navigation tab.
   */
  override val id: SpacePageId
    get() = SpacePageId(data.spacePage.id)

  override fun updateData(data: SolmeBexData) {
    this.data = data
  }

  override val name: MNString get() {
    return findSpacePageTab()?.displayName?.toMNString() // First try the custom name
        ?: MNString.fromStringRes(R.string.label_space_page) // Otherwise return the default
  }

  override val parentId: Long get() = data.id

  override val position: Int get() = findSpacePageTab()?.position ?: -1

  override val status: String get() = data.spacePage.status

  /**
   * Needs a SPACE_PAGE tab and isHidden false; no such tab gives false here and -1 for position.
   */
  override val isEnabled: Boolean get() = findSpacePageTab() != null && !isHidden

  fun findSpacePageTab(): FeatureTabData? = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.SPACE_PAGE }

}
