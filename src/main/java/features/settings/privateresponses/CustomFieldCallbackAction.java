/*
 * Zero-argument callback that calls a captured one-argument click callback with a captured custom
 * field. Code that expects a Function0 can use it to trigger an action for that one field.
 */
package features.settings.privateresponses;

import com.syrino.android.features.customfields.models.CustomField;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CustomFieldCallbackAction implements Function0 {
    // Call-site index; every site passes the field to the callback
    public final int $site;
    public final Function1 $onClick;
    public final CustomField $field;

    public CustomFieldCallbackAction(Function1 onClick, CustomField customField, int site) {
        this.$site = site;
        this.$onClick = onClick;
        this.$field = customField;
    }

    @Override
    public final Object invoke() {
        // Site 0, site 1 and any other value all make the same call. The result of onClick is
        // dropped and Unit is returned.
        switch (this.$site) {
            case 0:
                {
                    this.$onClick.invoke(this.$field);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    this.$onClick.invoke(this.$field);
                    return Unit.INSTANCE;
                }
            default:
                {
                    this.$onClick.invoke(this.$field);
                    return Unit.INSTANCE;
                }
        }
    }
}
