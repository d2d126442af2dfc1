/*
 * Runnable that calls refreshRows on the given AmiListView when run.
 */
package unnamed;

final class AmiRowsRefreshRunnable implements Runnable
{
	private final AmiListView amiList;

	AmiRowsRefreshRunnable(final AmiListView amiList)
	{
		this.amiList = amiList;
	}

	public final void run()
	{
		amiList.refreshRows();
	}
}
