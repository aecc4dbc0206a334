package com.syrino.android.data.models.people

open class SelectedMemberPresence {
}
