package com.syrino.android.app.models.spaces.api

/**
 * A marker interface that designates a Space as not being 'ownable'
 */
interface NonOwnableSpace: Space {
    /**
     * Borrows every member from Space.EMPTY, so this sentinel is invalid too.
     */
    object EMPTY: NonOwnableSpace, Space by Space.EMPTY
}
