package com.syrino.android.app.realtime.data

import com.syrino.android.data.json.UserData

/**
 * The payload of the signed-in member's "updated" realtime events: the member's data as it now
 * stands, which User applies over what it holds.
 */
class UserUpdatedData : UserData()
