package com.syrino.android.data.models

import com.syrino.android.data.json.MemberData
import java.io.Serializable

/**
 * Members already fetched, handed to a member list screen so that it shows them without loading.
 */
class MemberList(val members: List<MemberData>) : Serializable
