package unnamed;

final class NotifyCallbackRunnable implements Runnable
{
	private final AmiListView i;

	NotifyCallbackRunnable(final AmiListView i)
	{
		this.i = i;
	}

	public final void run()
	{
		i.refreshRows();
	}
}
