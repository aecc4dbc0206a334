/*
 * Fetches one member by id, awaiting the command service's call and returning its outcome
 * unchanged as a result.
 */
package com.syrino.android.features.peopleexplorer.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult

/**
 * [MembersService] over the app's command API.
 */
class MembersServiceImpl : MembersService {
    /**
     * Suspends inside CommandExecutor.await until the getMember command settles, yielding the
     * member or the CommandError.
     */
    override suspend fun getMember(id: Long): SimpleResult<MemberData, CommandError> =
        CommandExecutor.await(CommandExecutor.commandService.getMember(id))
}
