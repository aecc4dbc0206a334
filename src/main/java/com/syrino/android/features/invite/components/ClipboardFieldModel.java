package com.syrino.android.features.invite.components;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.models.colors.MNColor;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

/**
 * A referral link shown in a field with a copy button: the link shown, the text the button
 * copies (the link unless set otherwise), the space whose colours it takes, what runs after a
 * copy, and the title above it with its icon.
 */
public class ClipboardFieldModel extends BaseComponentModel<ClipboardFieldModel> {

    /** The title row above the field: its text and icon. */
    public static class Title {
        private MNString text = MNString.Companion.fromStringRes(R.string.clipboard_header_invite_link);
        @DrawableRes private int iconResId = 0;

        public MNString getText() { return text; }

        public void setText(MNString text) { this.text = text; }

        public int getIconResId() { return iconResId; }

        public void setIcon(@DrawableRes int iconResId) { this.iconResId = iconResId; }
    }

    /** How a copy is confirmed. */
    public static class Style {
        private final MNString successMessage;

        public Style(MNString successMessage) { this.successMessage = successMessage; }

        public MNString getSuccessMessage() { return successMessage; }
    }

    private final Title title = new Title();
    private final Style componentStyle = new Style(MNString.Companion.fromString("Copied to clipboard"));
    private String link = "";
    @Nullable private String textToCopy = null;
    private MNAction onAfterCopied = () -> { };
    private MNColor fieldBackgroundColor = MNColor.surfaceColor;

    public Title getTitle() { return title; }

    public Style getComponentStyle() { return componentStyle; }

    public String getLink() { return link; }

    public void setLink(String link) {
        this.link = link == null ? "" : link;
        markDirty();
    }

    /** The link itself unless other text was set. */
    public String getTextToCopy() { return textToCopy != null ? textToCopy : link; }

    public void setTextToCopy(String textToCopy) { this.textToCopy = textToCopy; }

    public MNAction getOnAfterCopied() { return onAfterCopied; }

    public void setOnAfterCopied(MNAction onAfterCopied) { this.onAfterCopied = onAfterCopied == null ? () -> { } : onAfterCopied; }

    public MNColor getFieldBackgroundColor() { return fieldBackgroundColor; }

    public void setFieldBackgroundColor(MNColor color) { this.fieldBackgroundColor = color; }
}
