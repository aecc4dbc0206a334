/*
 * Zero-argument click callback that opens the URL of a captured EmbeddedLinkData through
 * UrlUtil.handleUrl.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.data.json.EmbeddedLinkData;
import com.syrino.android.models.utils.UrlUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmbeddedLinkClickAction implements Function0 {
    public final int actionId;
    public final EmbeddedLinkData data;

    public EmbeddedLinkClickAction(EmbeddedLinkData embeddedLinkData, int actionId) {
        this.actionId = actionId;
        this.data = embeddedLinkData;
    }

    @Override
    public final Object invoke() {
        // Id 0 and every other id take the same path, so the action id does not change the
        // outcome.
        switch (this.actionId) {
            case 0:
                UrlUtil.handleUrl(this.data.url);
                return Unit.INSTANCE;
            default:
                UrlUtil.handleUrl(this.data.url);
                return Unit.INSTANCE;
        }
    }
}
