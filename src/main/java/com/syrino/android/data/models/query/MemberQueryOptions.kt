package com.syrino.android.data.models.query

open class MemberQueryOptions {
}
