/*
 * Runs SecurityGroupListManager.update; AuthorizeIngressThread posts it to the UI thread after
 * storing a rule.
 */
package unnamed;

final class ListRefreshRunnable implements Runnable {
	private final SecurityGroupListManager listManager;
	ListRefreshRunnable(final SecurityGroupListManager listManager) {
		this.listManager = listManager;
	}
	@Override
	public final void run() {
		listManager.update(); 
	}
}
