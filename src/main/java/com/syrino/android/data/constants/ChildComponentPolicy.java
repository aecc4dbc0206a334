/*
 * Declares four policy constants; ordinal() and values() follow this declaration order.
 */
package com.syrino.android.data.constants;

public enum ChildComponentPolicy
{
    NO_CHILDREN,
    MANUAL,
    LOAD_EMPTY,
    LOAD_ALWAYS
}
