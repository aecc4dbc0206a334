package com.syrino.android.data.query

/**
 * Pages by position: asks for [limit] items after the item at [position]; -1 means from the
 * start.
 */
class PositionPaginator(limit: Int) : Paginator(limit) {

    var position: Long = START_POSITION

    override fun buildQueryMap(): Map<String, String> =
        mapOf("position" to position.toString(), "limit" to limit.toString())

    /** Continues after the item at [position]. */
    fun next(position: Long) {
        this.position = position
    }

    override fun reset() {
        position = START_POSITION
    }

    companion object {
        const val START_POSITION = -1L

        @JvmStatic
        fun createDefault(): PositionPaginator = PositionPaginator(DEFAULT_LIMIT)
    }
}
