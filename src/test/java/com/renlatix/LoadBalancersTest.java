package com.renlatix;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The Balancers tab: load balancers and the health of their instances.
 */
public class LoadBalancersTest extends AppHarness {

	private static final String WEB = "i-1f2e3d4c";
	private static final String SPOT = "i-9c8d7e6f";

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsBalancersWithTheirInstancesHealth() throws Exception {
		launchWithAccount();
		View front = row(R.id.list_balancers, "front");
		assertEquals("1 of 1", text(front, R.id.balancer_state));
		assertEquals("80 -> 80", text(front, R.id.balancer_ports));
		assertEquals("InService", text(front, R.id.balancer_instance_state));
	}

	@Test
	public void createsRefreshesAndDeletesBalancers() throws Exception {
		launchWithAccount();
		menu("Balancers", 500);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.balancer_add_name)).setText("api");
		((EditText) dialog.findViewById(R.id.balancer_add_bport)).setText("443");
		((Spinner) dialog.findViewById(R.id.balancer_add_balancer_protocol)).setSelection(2);
		((EditText) dialog.findViewById(R.id.balancer_add_iport)).setText("8443");
		((Spinner) dialog.findViewById(R.id.balancer_add_instance_protocol)).setSelection(2);
		clickAndAwait(dialog.findViewById(R.id.balancer_add_ok));
		assertEquals("8443 -> 443", text(row(R.id.list_balancers, "api"), R.id.balancer_ports));

		for (String name : Arrays.asList("extra", "b1", "b2")) {
			changeElsewhere("2011-11-15", "CreateLoadBalancer", "LoadBalancerName", name,
					"Listeners.member.1.Protocol", "TCP", "Listeners.member.1.LoadBalancerPort", "25",
					"Listeners.member.1.InstancePort", "25", "AvailabilityZones.member.1", "us-east-1a");
		}
		menu("Balancers", 502);
		await(() -> rows(R.id.list_balancers).getChildCount() == 5);

		// two adjacent rows gone elsewhere: Refresh drops both
		changeElsewhere("2011-11-15", "DeleteLoadBalancer", "LoadBalancerName", "b1");
		changeElsewhere("2011-11-15", "DeleteLoadBalancer", "LoadBalancerName", "b2");
		menu("Balancers", 502);
		await(() -> rows(R.id.list_balancers).getChildCount() == 3);

		row(R.id.list_balancers, "api").findViewById(R.id.checkBox).performClick();
		row(R.id.list_balancers, "extra").findViewById(R.id.checkBox).performClick();
		menu("Balancers", 501);
		clickAndAwait(positiveButton());
		await(() -> rows(R.id.list_balancers).getChildCount() == 1);
		assertEquals("front", text(rows(R.id.list_balancers).getChildAt(0), R.id.balancer_name));
	}

	@Test
	public void addsAndRemovesInstancesInTheDialog() throws Exception {
		launchWithAccount();
		row(R.id.list_balancers, "front").findViewById(R.id.balancer_add_instance_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) ((ScrollView) dialog.findViewById(R.id.scrollView1)).getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (Arrays.asList(WEB, SPOT).contains(text(items.getChildAt(i), R.id.label))) {
				items.getChildAt(i).findViewById(R.id.checkBox_instance_name).performClick();
			}
		}
		clickAndAwait(dialog.findViewById(R.id.balancer_add_instance_ok));
		await(() -> !ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.ProgressDialog && d.isShowing()));
		settle();
		assertEquals(Arrays.asList(SPOT), AWSAndroid.databaseManager.getLoadBalancerInstanceIds("front"));
	}

	@Test
	public void removesOneInstanceFromItsRow() throws Exception {
		launchWithAccount();
		clickAndAwait(row(R.id.list_balancers, "front").findViewById(R.id.balancers_button_remove));
		assertEquals(activity.getString(R.string.your_instances_have_been_updated) + ".", alertMessage());
		assertEquals(0, AWSAndroid.databaseManager.getLoadBalancerInstanceIds("front").size());
		menu("Balancers", 502);
		await(() -> "0 of 0".equals(text(row(R.id.list_balancers, "front"), R.id.balancer_state)));
	}
}
