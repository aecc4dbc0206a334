/*
 * Defines integer codes for CPU architectures that lint checks through @IntDef, and turns a code
 * into its ABI name.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef

@IntDef(
    ArchitectureCode.UNIVERSAL,
    ArchitectureCode.ARM64_V8A,
    ArchitectureCode.ARMEABI_V7A,
    ArchitectureCode.X86,
    ArchitectureCode.X86_64
)
@Retention(AnnotationRetention.SOURCE)
annotation class ArchitectureCode
{
    companion object
    {
        const val UNIVERSAL = 0
        const val ARM64_V8A = 1
        const val ARMEABI_V7A = 2
        const val X86 = 3
        const val X86_64 = 4

        // Each specific code maps to its ABI name. UNIVERSAL has no branch of its own and uses the
        // else fallback, so any unknown code, such as 7, also reads "Universal".
        fun getDisplayString(@ArchitectureCode code: Int): String
        {
            return when (code)
            {
                ARM64_V8A -> "arm64-v8a"
                ARMEABI_V7A -> "armeabi-v7a"
                X86 -> "x86"
                X86_64 -> "x86_64"
                else -> "Universal"
            }
        }
    }
}
