package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult

/**
 * Reads members of the network from the server.
 */
interface MembersService {
    /** The member with [id], or the error the server gave. */
    suspend fun getMember(id: Long): SimpleResult<MemberData, CommandError>
}
