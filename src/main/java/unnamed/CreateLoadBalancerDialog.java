/*
 * Collects a name, a balancer port and protocol, an instance port and protocol, and an
 * availability zone. It then asks LoadBalancersControl to create a load balancer with a single
 * listener. The constructor fills the protocol spinners with a fixed list and the zone spinner
 * from a live zone query. onClick reads the fields, builds the Listener, and reports parse or
 * action errors in an alert.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlatix.AWSAndroid;
import com.renlatix.Alert;
import com.renlatix.R;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;
import com.renlatix.service.AWSService;

import java.util.ArrayList;
import java.util.List;

public final class CreateLoadBalancerDialog extends Dialog implements View.OnClickListener
{
	private EditText balancerPortEdit;
	private Spinner balancerProtocolSpinner;
	private Button cancelButton;
	private Context context;
	private EditText instancePortEdit;
	private Spinner instanceProtocolSpinner;
	private LoadBalancerListView listener;
	private EditText nameEdit;
	private Button okButton;
	private Spinner zoneSpinner;

	public CreateLoadBalancerDialog(Context context, LoadBalancerListView listener)
	{
		super(context);
		setContentView(R.layout.load_balancer_add_new);
		this.context = context;
		this.listener = listener;
		setTitle(R.string.create_a_new_load_balancer);
		nameEdit = (EditText)findViewById(R.id.balancer_add_name);
		balancerPortEdit = (EditText)findViewById(R.id.balancer_add_bport);
		instancePortEdit = (EditText)findViewById(R.id.balancer_add_iport);
		balancerProtocolSpinner = (Spinner)findViewById(R.id.balancer_add_balancer_protocol);
		instanceProtocolSpinner = (Spinner)findViewById(R.id.balancer_add_instance_protocol);
		// One adapter backs both protocol spinners, so they always offer the same four choices in
		// the same order.
		ArrayAdapter<String> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
		adapter.add("HTTP");
		adapter.add("HTTPS");
		adapter.add("TCP");
		adapter.add("SSL");
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		balancerProtocolSpinner.setAdapter(adapter);
		instanceProtocolSpinner.setAdapter(adapter);
		zoneSpinner = (Spinner)findViewById(R.id.balancer_add_zone);
		ArrayAdapter<String> zonesAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
		// The zone list is fetched while the dialog is being built. A null result leaves the zone
		// spinner empty.
		List<String> zones = AWSService.fetchAvailabilityZones(AWSAndroid.ec2Client);
		if (zones != null)
		{
			for (String zone : zones)
			{
				zonesAdapter.add(zone);
			}
		}

		zonesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zoneSpinner.setAdapter(zonesAdapter);
		cancelButton = (Button)findViewById(R.id.balancer_add_cancel);
		cancelButton.setOnClickListener(this);
		okButton = (Button)findViewById(R.id.balancer_add_ok);
		okButton.setOnClickListener(this);
	}

	public final void onClick(View view)
	{
		if (view == okButton)
		{
			try
			{
				// The dialog closes before any field is read, so a parse or creation error shows
				// its alert with the form already gone.
				dismiss();
				LoadBalancersControl lec = new LoadBalancersControl();
				String name = nameEdit.getText().toString();
				// Integer.valueOf throws NumberFormatException for empty or non-numeric text,
				// which is caught below. For example, "80" becomes 80, while "" fails.
				Integer balancerPort = Integer.valueOf(balancerPortEdit.getText().toString());
				String balancerProtocol = balancerProtocolSpinner.getSelectedItem().toString();
				Integer instancePort = Integer.valueOf(instancePortEdit.getText().toString());
				String instanceProtocol = instanceProtocolSpinner.getSelectedItem().toString();
				// With an empty zone spinner, getSelectedItem returns null, and that null zone is
				// passed on as is.
				String zone = (String) zoneSpinner.getSelectedItem();
				// The request always carries exactly one listener. It pairs the balancer side
				// (protocol, loadBalancerPort) with the instance side (instanceProtocol,
				// instancePort).
				List<Listener> listenerList = new ArrayList();
				Listener l = new Listener();
				l.instancePort = instancePort;
				l.loadBalancerPort = balancerPort;
				l.instanceProtocol = instanceProtocol;
				l.protocol = balancerProtocol;
				listenerList.add(l);
				lec.createLoadBalancer(context, name, listenerList, zone, listener);
			} catch (ActionException e)
			{
				new Alert(context, e.getLocalizedMessage());
			}
			catch (NumberFormatException e2)
			{
				// Port parse failures are reported the same way as service errors, using the
				// exception's message.
				new Alert(context, e2.getLocalizedMessage());
				
			}
			
		}
		else
		{
			if (view == cancelButton)
			{
				super.dismiss();
			}

		}
	}
}
