/*
 * Runs one of two steps for the external forgot-password sending fragment, chosen by step when
 * runThrows is called. Step 0 schedules a CheckboxSelectionCallback on the same fragment after a
 * 2000 ms delay. Any other step asks the fragment's strategy to go back.
 */
package app.onboarding.actions;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment;

import java.io.Serializable;

public final class ForgotPasswordSendingAction implements MNAction, Serializable
{
	@Override
	public final void runThrows()
	{
		switch (this.step)
		{
			case 0 ->
			{
				int $dirtyFlags = ExternalForgotPasswordSendingFragment.$stable;
				CheckboxSelectionCallback fun = new CheckboxSelectionCallback(this.fragment, 0);
				this.fragment.runWithDelay(2000L, fun);
			}
			default ->
			{
				int $dirtyFlags = ExternalForgotPasswordSendingFragment.$stable;
				this.fragment.getStrategy()
						.goBack();
			}
		}
	}

	/**
	 * Only 0 is special. 1, -1 or any other value takes the go-back branch.
	 */
	public final int step;

	public final ExternalForgotPasswordSendingFragment fragment;

	public ForgotPasswordSendingAction(
			ExternalForgotPasswordSendingFragment fragment, int step)
	{
		this.step = step;
		this.fragment = fragment;
	}
}
