/*
 * Exposes a space's hashtab navigation tab from SolmeBexData as a Hashtab feature. Name, position
 * and enablement scan the tabs on each read and so follow updateData. The id is taken once, when
 * the object is built, and updateData leaves it unchanged.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Hashtab
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.midetec.data.SolmeBexData
import com.syrino.android.features.midetec.data.OwnableSpaceFeature

class HashtabImpl(
    private var data: SolmeBexData
) : Hashtab<SolmeBexData> {

    /**
     * Evaluated once at construction; it is -1 when the data given then has no HASHTAB tab.
     */
    override val id: Hashtab.HashtabId = Hashtab.HashtabId(findHashtabTab()?.id ?: -1)

    override fun updateData(data: SolmeBexData) {
        this.data = data
    }

    fun findHashtabTab() = data.navigationTabs.firstOrNull { it.feature == OwnableSpaceFeature.HASHTAB }

    override val name get() = findHashtabTab()?.displayName?.toMNString() ?: MNString.fromStringRes(R.string.hashtabs)
    override val position get() = findHashtabTab()?.position ?: -1
    override val parentId: Long get() = data.id
    /**
     * Needs both a HASHTAB tab and the HASHTAB_MOBILE flag on the current network; if either is
     * missing, the feature is disabled.
     */
    override val isEnabled get() = findHashtabTab() != null && Network.current().isFeatureFlagEnabled(FeatureFlag.HASHTAB_MOBILE)
}
