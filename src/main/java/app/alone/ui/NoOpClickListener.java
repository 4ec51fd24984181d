package app.alone.ui;

import android.view.View;

/**
 * Consumes clicks so that taps on the target-app area do nothing.
 */
public final class NoOpClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {}
}
