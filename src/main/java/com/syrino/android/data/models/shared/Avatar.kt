package com.syrino.android.data.models.shared

open class Avatar {
}
