package com.syrino.android.data.models

open class LogcatEntry {
}
