package com.syrino.android.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * The first added fragment that is an instance of [type], or null.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> FragmentManager.findFragmentByClass(type: Class<T>): T? =
    fragments.firstOrNull { fragment -> type.isInstance(fragment) } as T?
