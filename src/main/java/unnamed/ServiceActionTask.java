/*
 * Runs one sync action in the background, then refreshes the matching tabs, with the progress bar
 * shown meanwhile. The first parameter picks the action: 0 instances, 1 images, 2 security groups,
 * 3 key pairs, 4 load balancers, 5 sync all, 6 refresh all. Each action goes to the service bound
 * to the app if there is one, otherwise to the running service's static instance, otherwise it is
 * skipped. The code is returned unchanged, so onPostExecute refreshes the tabs for that same
 * action.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.renlatix.AWSAndroid;
import com.renlatix.service.AWSService;

/**
 * AsyncTask that syncs service data and then updates the tabs.
 *
 */
public final class ServiceActionTask extends AsyncTask<Integer, Integer, Integer> {

	/**
	 * The main AWSAndroid class instance.
	 */
	private AWSAndroid app;

	/**
	 * Constructor.
	 * @param app
	 */
	public ServiceActionTask(AWSAndroid app) {
		super();
		this.app = app;
	}

	/**
	 * Sync service data.
	 */
	@Override
	protected final Integer doInBackground(final Integer... params) {

		// execute needs at least one Integer argument; only the first is read.
		switch (params[0]) {
		case 0:
			// The bound service wins; the static instance is used only when nothing is bound and
			// the service is running, and with neither nothing syncs but the tabs still update.
			if (AWSAndroid.getAwsService(app) != null) {
				AWSAndroid.getAwsService(app).syncInstances(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
			} else {
				if (AWSService.isRunning()) {
					AWSService.instance.syncInstances(AWSAndroid.ec2Client,
							AWSAndroid.currentAccount);
				}
			}
			break;
		case 1:
			if (AWSAndroid.getAwsService(app) != null) {
				AWSAndroid.getAwsService(app).syncImages(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
			} else {
				if (AWSService.isRunning()) {
					AWSService.instance.syncImages(AWSAndroid.ec2Client,
							AWSAndroid.currentAccount);
				}
			}
			break;
		case 2:
			if (AWSAndroid.getAwsService(app) != null) {
				AWSAndroid.getAwsService(app).syncSecurityGroups(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
			} else {
				if (AWSService.isRunning()) {
					AWSService.instance.syncSecurityGroups(AWSAndroid.ec2Client,
							AWSAndroid.currentAccount);
				}
			}
			break;
		case 3:
			if (AWSAndroid.getAwsService(app) != null) {
				AWSAndroid.getAwsService(app).syncKeyPairs(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
			} else {
				if (AWSService.isRunning()) {
					AWSService.instance.syncKeyPairs(AWSAndroid.ec2Client,
							AWSAndroid.currentAccount);
				}
			}
			break;
		case 4:
			if (AWSAndroid.getAwsService(app) != null) {
				// Load balancers sync through the ELB client instead of the EC2 client.
				AWSAndroid.getAwsService(app).syncLoadBalancers(AWSAndroid.elbClient, AWSAndroid.currentAccount);
			} else {
				if (AWSService.isRunning()) {
					AWSService.instance.syncLoadBalancers(AWSAndroid.elbClient, AWSAndroid.currentAccount);
				}
			}
			break;
		case 5:
			if (AWSAndroid.getAwsService(app) != null) {
				AWSAndroid.getAwsService(app).syncAll(AWSAndroid.databaseManager, AWSAndroid.ec2Client, AWSAndroid.elbClient,
						AWSAndroid.currentAccount);
			} else {
				if (AWSService.isRunning()) {
					AWSService.instance.syncAll(AWSAndroid.databaseManager, AWSAndroid.ec2Client, AWSAndroid.elbClient,
							AWSAndroid.currentAccount);
				}
			}
			break;
		case 6:
			if (AWSAndroid.getAwsService(app) != null) {
				AWSAndroid.getAwsService(app).refreshAll(AWSAndroid.databaseManager, AWSAndroid.ec2Client, AWSAndroid.elbClient,
						AWSAndroid.currentAccount);
			} else {
				if (AWSService.isRunning()) {
					AWSService.instance.refreshAll(AWSAndroid.databaseManager, AWSAndroid.ec2Client, AWSAndroid.elbClient,
							AWSAndroid.currentAccount);
				}
			}
			break;
		// Unknown codes sync nothing and are still returned, so onPostExecute only hides the
		// progress bar for them.
		default:
		}

		return params[0];
	}

	/**
	 * Handle returned data.
	 */
	@Override
	protected final void onPostExecute(Integer result) {
		super.onPostExecute(result);

		switch (result) {
		case 0:
			AWSAndroid.getInstancesTab(app).update();
			break;
		case 1:
			AWSAndroid.getAmiTab(app).refreshRows();
			break;
		case 2:
			AWSAndroid.getGroupsTab(app).update();
			break;
		case 3:
			AWSAndroid.getKeysTab(app).refreshRows();
			break;
		case 4:
			AWSAndroid.getBalancersTab(app).updateBalancers();
			break;
		case 5:
			// Code 5 also redisplays the settings, then falls into case 6 to update every data
			// tab.
			AWSAndroid.getSettingsTab(app).showSettings("AsynkTask.onPost.ID_ALL_TABS");
			// falls through to update every tab
		case 6:
			AWSAndroid.getInstancesTab(app).update();
			AWSAndroid.getAmiTab(app).refreshRows();
			AWSAndroid.getGroupsTab(app).update();
			AWSAndroid.getKeysTab(app).refreshRows();
			AWSAndroid.getBalancersTab(app).updateBalancers();
			break;
		default:
		}

		// The bar is hidden and reset for every code, undoing what onPreExecute set.
		AWSAndroid.getProgressBar(app).setVisibility(View.GONE);
		AWSAndroid.getProgressBar(app).setProgress(0);
	}

	/**
	 * Set progress bar visible.
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// The bar is shown full at 100 rather than tracking progress, since doInBackground
		// publishes none.
		AWSAndroid.getProgressBar(app).setVisibility(View.VISIBLE);
		AWSAndroid.getProgressBar(app).setProgress(100);
	}
}
