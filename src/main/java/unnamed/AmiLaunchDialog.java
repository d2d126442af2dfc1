/*
 * Dialog that launches an instance from one stored image. The constructor reads the image record,
 * every security group and every key pair from DatabaseManager. It fills four spinners: security
 * group, key pair, instance type (one entry per InstanceType value) and availability zone (fetched
 * through AWSService). It titles itself with the image id. OK passes the image id, the four
 * selections and the InstancesTab listener to AMImageControl.launchInstance. Cancel only
 * dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatix.AWSAndroid;
import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.ec2.images.AMImageControl;
import com.renlatix.service.AWSService;

import java.util.ArrayList;
import java.util.List;

//AMI LAUNCH DIALOG
public final class AmiLaunchDialog extends Dialog implements android.view.View.OnClickListener {

	private AMImageControl control = new AMImageControl();
	private Context context;
	private InstancesTab listener;
	private Button okButton;
	private Button cancelButton;
	private Spinner groupSpinner;
	private Spinner keySpinner;
	private Spinner typeSpinner;
	private Spinner zoneSpinner;
	private ImageRecord image = null;
	
	public AmiLaunchDialog(Context context, String imageId, DatabaseManager database, InstancesTab listener) {
		
		super(context);
		setContentView(R.layout.ami_launch);
		// Sets the dialog window to full width while its height follows the content.
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.listener = listener;

		// Precondition: imageId must name an image in the database, because the record's fields
		// are read straight away.
		image = database.getImageDetails(imageId);

		TextView imageDescription = (TextView) findViewById(R.id.textView6);
		imageDescription.setText(image.imageDescription + " ");

		TextView imageName = (TextView) findViewById(R.id.textView8);
		imageName.setText(image.imageName + " ");

		this.groupSpinner = (Spinner) findViewById(R.id.spinner1);

		// Names are copied in the order the database returns them, so the spinner entries follow
		// that order.
		List<String> sgList = new ArrayList<String>();
		
		for (SecurityGroupRecord sg : database.getAllSecurityGroups()) {
			sgList.add(sg.groupName);
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		
		for(String sg : sgList) {
			adapter.add(sg);
		}
		
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    groupSpinner.setAdapter(adapter);
		
		this.keySpinner = (Spinner) findViewById(R.id.spinner2);
		
		List<String> kpList = new ArrayList<String>();
		
		for (KeyPair kp : database.getAllKeyPairs()) {
			kpList.add(kp.name);
		}
		
		ArrayAdapter<String> pairAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		
		for (String kp : kpList) {
			pairAdapter.add(kp);
		}

		pairAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    keySpinner.setAdapter(pairAdapter);

		this.typeSpinner = (Spinner) findViewById(R.id.spinner3);
		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);

		// Every InstanceType constant becomes one entry, in declaration order, shown by its
		// toString.
		InstanceType[] iTypes = InstanceType.values();

		for (InstanceType type : iTypes) {
			typeAdapter.add(type.toString());
		}

		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		typeSpinner.setAdapter(typeAdapter);

		this.zoneSpinner = (Spinner) findViewById(R.id.spinner4);
		ArrayAdapter<String> zoneAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		
		// A null result leaves the zone spinner empty, and the zone selection passed on OK is then
		// null.
		List<String> azList = AWSService.fetchAvailabilityZones(AWSAndroid.ec2Client);
		
		if (azList != null) {
			for (String az : azList) {
				zoneAdapter.add(az);
			}
		}

		zoneAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		zoneSpinner.setAdapter(zoneAdapter);
		
		this.cancelButton = (Button) findViewById(R.id.cancel);
		this.cancelButton.setOnClickListener(this);

		this.okButton = (Button) findViewById(R.id.ok);
		this.okButton.setOnClickListener(this);

		this.setTitle(image.imageId);
		
	}

	@Override
	public void onClick(View v) {
		
		if (v == this.okButton) {
			
			this.dismiss();

			// Group and type are read with toString, so those spinners need a selection. Zone and
			// key are cast instead, so each passes null when its spinner is empty.
			control.launchInstance(context, image.imageId, groupSpinner.getSelectedItem().toString(), (String) zoneSpinner.getSelectedItem(), typeSpinner.getSelectedItem().toString(), (String) keySpinner.getSelectedItem(), listener);

		} else if (v == this.cancelButton) {

			this.dismiss();

		} 
	}
	
}
