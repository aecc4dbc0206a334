/*
 * Presents a space's discovery navigation tab as a Discovery feature backed by SolmeBexData. The
 * getters scan the tabs again on each read, so they track updateData. The id is computed only
 * once, at construction.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class SolmeBexDiscoveryImpl(
    private var data: SolmeBexData
) : Discovery<SolmeBexData> {

    /**
     * -1 when the constructor's data holds no DISCOVERY tab.
     */
    override val id: Discovery.DiscoveryId = Discovery.DiscoveryId(findDiscoveryTab()?.id ?: -1)

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

    fun findDiscoveryTab() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.DISCOVERY }

    override val name get() = findDiscoveryTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.discovery)
    override val position get() = findDiscoveryTab()?.position ?: -1
    override val parentId: Long get() = data.id
    /**
     * Enabled exactly when the tab is present.
     */
    override val isEnabled get() = findDiscoveryTab() != null
}
