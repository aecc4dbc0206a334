/*
 * Holds a more-menu action paired with a request id. Both fields are read-only outside the class,
 * so instances are built through create, whose Java overloads leave the request id empty when it
 * is omitted.
 */
package com.syrino.android.models.utils

import com.syrino.android.data.constants.MoreMenuAction
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

class MoreMenuResult
{
    var menuAction: MoreMenuAction = MoreMenuAction.NOTHING
        private set
    var requestId: String = ""
        private set

    companion object
    {
        @JvmOverloads
        @JvmStatic
        fun create(action: MoreMenuAction, fragmentRequestId: String = ""): MoreMenuResult
        {
            val moreMenuResult = MoreMenuResult()
            moreMenuResult.menuAction = action
            moreMenuResult.requestId = fragmentRequestId

            return moreMenuResult
        }
    }
}
