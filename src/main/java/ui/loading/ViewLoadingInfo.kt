/*
 * Mutable record of a view's load timing and first-load state.
 */
package ui.loading

data class ViewLoadingInfo(
    @JvmField
    var loadingStart: Long?,
    @JvmField
    var loadingTime: Long = 0,
    @JvmField
    var firstTimeLoading: Boolean = true,
    @JvmField
    var finishedLoadingOnce: Boolean = false
)
