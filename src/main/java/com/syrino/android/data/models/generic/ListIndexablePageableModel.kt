package com.syrino.android.data.models.generic

open class ListIndexablePageableModel {
}
