package com.syrino.android.data.constants

/**
 * The rows an about card can show for a space: its info, member count, website and location.
 */
enum class AboutLinkType
{
    INFO,
    MEMBER_COUNT,
    WEBSITE_URL,
    LOCATION
}
