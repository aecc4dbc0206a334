package com.syrino.android.features.badges.screens

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.repositories.Segments
import com.syrino.android.features.badges.components.BadgeListComponent
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.badges.components.models.BadgeListScreenModel
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.title.ColorStyle
import com.syrino.android.ui.compose.components.title.TitleComponent
import com.syrino.android.ui.compose.components.title.TitleModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment
import kotlinx.coroutines.Dispatchers

/**
 * The badges one member holds for one custom field, a page at a time; a tap on a badge opens its
 * details.
 */
class BadgeListFragment : BaseComposeFragment<BadgeListFragmentModel>() {

    override val viewModel: BadgeListFragmentModel by viewModels {
        BadgeListFragmentModel.Factory(Segments, MembersServiceImpl(), Dispatchers.IO)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = arguments?.getLong(USER_ID) ?: return
        val customFieldId = arguments?.getLong(CUSTOM_FIELD_ID) ?: return
        viewModel.loadBadgeList(userId, customFieldId)
    }

    @Composable
    override fun TitleComponentSlot() {
        val model by viewModel.badgeListScreenModel.collectAsState()
        MNTheme {
            TitleComponent(
                model = TitleModel(true, ColorStyle.DEFAULT),
                centerContent = {
                    TextComponent(
                        TextModel(MNString.fromString(model.userName.orEmpty()), textColor = MNTheme.colors.textPrimary, maxLines = 1),
                        MNTheme.typography.heading5
                    )
                },
            )
        }
    }

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        val model by viewModel.badgeListScreenModel.collectAsState()
        MNTheme {
            BadgeListScreen(
                model,
                content = content ?: {},
                onShowBadge = { badge -> BadgeDetailPopup.create(badge.badgeId).show() },
            )
        }
    }

    companion object {
        private const val USER_ID = "user_id"
        private const val CUSTOM_FIELD_ID = "custom_field_id"

        @JvmStatic
        fun create(userId: Long, customFieldId: Long): BadgeListFragment = BadgeListFragment().apply {
            arguments = Bundle().apply {
                putLong(USER_ID, userId)
                putLong(CUSTOM_FIELD_ID, customFieldId)
            }
        }
    }
}

/**
 * The badge list: the slot content above the badges; while loading or after an error the list
 * area shows the state instead.
 */
@Composable
fun BadgeListScreen(
    model: BadgeListScreenModel,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
    onShowBadge: (BadgeListItemModel) -> Unit = {},
) {
    Column(modifier = modifier.fillMaxSize()) {
        content()
        when {
            model.hasError -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                TextComponent(
                    TextModel(MNString.fromStringRes(R.string.generic_error), textColor = MNTheme.colors.textPrimary),
                    MNTheme.typography.body
                )
            }
            else -> BadgeListComponent(model.badgeListModel, onBadgeSelected = onShowBadge)
        }
    }
}

/**
 * The badge list's title bar: whose badges they are ([userName]) in the middle and, when
 * [showBackButton], a back arrow that runs [onBack].
 */
@Composable
fun BadgeItem(
    userName: String,
    showBackButton: Boolean,
    onBack: () -> Unit = {},
) {
    TitleComponent(
        model = TitleModel(true, ColorStyle.DEFAULT),
        startContent = {
            if (showBackButton) {
                IconComponent(
                    model = IconModel(
                        resId = R.drawable.ic_keyboard_arrow_left_bold_28,
                        contentDescription = MNString.fromStringRes(R.string.back),
                        onClick = onBack,
                    ),
                    modifier = Modifier.padding(MNTheme.spaces.spacing100),
                )
            }
        },
        centerContent = {
            TextComponent(
                TextModel(MNString.fromString(userName), textColor = MNTheme.colors.textPrimary, maxLines = 1),
                MNTheme.typography.heading5
            )
        },
    )
}
