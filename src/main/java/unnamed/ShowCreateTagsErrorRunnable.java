/*
 * Shows a CreateTags failure as an alert with the exception's localized message. CreateTagsThread
 * posts it to the UI thread.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class ShowCreateTagsErrorRunnable implements Runnable
{
	private final Context c;
	private final ActionException e;

	ShowCreateTagsErrorRunnable(final Context c, final ActionException e)
	{
		this.c = c;
		this.e = e;
	}

	public final void run()
	{
		new Alert(c, e.getLocalizedMessage());
	}
}
