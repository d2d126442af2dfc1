/*
 * Launches EC2 instances off the UI thread. It builds a RunInstances query from the request, sends
 * it through the shared AWSAndroid.ec2Client, stores the first returned instance on the
 * AMImageControl and resyncs instances if the service is running. It then dismisses the progress
 * dialog and posts a success or error runnable to the UI thread. The dialog must already be set on
 * the control, because both paths dismiss it.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.images.AMImageControl;
import com.renlatix.service.AWSService;

import java.util.Iterator;

public final class RunInstancesThread extends Thread {
		/**
		 * Package-visible so RunInstancesSuccessRunnable can read the launched instance through
		 * it.
		 */
		AMImageControl control;
		private final RunInstancesRequest request;
		private final InstancesTab callback;
		private final Context context;
		
		public RunInstancesThread(final AMImageControl executor, 
						 final RunInstancesRequest request, final InstancesTab callback, final Context c) {
			control = executor; this.request = request; this.callback = callback; this.context = c;
		}
		
		@Override
		public final void run() {
			try {
				Ec2Client ec2Client = AWSAndroid.ec2Client;
				// The RunInstances request is marshalled into query parameters here.
				new RunInstancesMarshaller();
				// A null request goes down the ActionException path, so the user sees the error
				// alert rather than the query being built.
				if (request == null) {
					throw new ActionException("Invalid argument passed to marshall(...)");
				}
				// Every parameter below is added only when its field is non-null, so unset options
				// are not sent at all.
				QueryRequest query = new QueryRequest<>(request, "AmazonEC2");
				query.addParameter("Action", "RunInstances");
				query.addParameter("Version", "2012-04-01");
				if (request.imageId != null) {
					query.addParameter("ImageId", StringUtils.toText(request.imageId));
				}
				if (request.minCount != null) {
					query.addParameter("MinCount", StringUtils.toText(request.minCount));
				}
				if (request.maxCount != null) {
					query.addParameter("MaxCount", StringUtils.toText(request.maxCount));
				}
				if (request.keyName != null) {
					query.addParameter("KeyName", StringUtils.toText(request.keyName));
				}
				// List parameters are numbered from 1 and the index advances even past null
				// entries; groups [a, null, b] give SecurityGroup.1=a and SecurityGroup.3=b.
				Iterator<String> groups = request.getSecurityGroups().iterator();
				int groupIndex = 1;
				while (groups.hasNext()) {
					String group = groups.next();
					if (group != null) {
						query.addParameter("SecurityGroup." + groupIndex, StringUtils.toText(group));
					}
					groupIndex++;
				}
				Iterator<String> groupIds = request.getSecurityGroupIds().iterator();
				int groupIdIndex = 1;
				while (groupIds.hasNext()) {
					String groupId = groupIds.next();
					if (groupId != null) {
						query.addParameter("SecurityGroupId." + groupIdIndex, StringUtils.toText(groupId));
					}
					groupIdIndex++;
				}
				if (request.instanceType != null) {
					query.addParameter("InstanceType", StringUtils.toText(request.instanceType));
				}
				Placement placement = request.placement;
				if (placement != null) {
					if (placement.availabilityZone != null) {
						query.addParameter("Placement.AvailabilityZone", StringUtils.toText(placement.availabilityZone));
					}
					if (placement.groupName != null) {
						query.addParameter("Placement.GroupName", StringUtils.toText(placement.groupName));
					}
					if (placement.tenancy != null) {
						query.addParameter("Placement.Tenancy", StringUtils.toText(placement.tenancy));
					}
				}
				// All fields of one mapping share its index; the second mapping's snapshot becomes
				// BlockDeviceMapping.2.Ebs.SnapshotId, and a null mapping still uses up an index.
				Iterator<DeviceMapping> mappings = request.getBlockDeviceMappings().iterator();
				int mappingIndex = 1;
				while (mappings.hasNext()) {
					DeviceMapping mapping = mappings.next();
					if (mapping != null) {
						if (mapping.virtualName != null) {
							query.addParameter("BlockDeviceMapping." + mappingIndex + ".VirtualName", StringUtils.toText(mapping.virtualName));
						}
						if (mapping.deviceName != null) {
							query.addParameter("BlockDeviceMapping." + mappingIndex + ".DeviceName", StringUtils.toText(mapping.deviceName));
						}
						EbsSettings ebs = mapping.ebs;
						if (ebs != null) {
							if (ebs.snapshotId != null) {
								query.addParameter("BlockDeviceMapping." + mappingIndex + ".Ebs.SnapshotId", StringUtils.toText(ebs.snapshotId));
							}
							if (ebs.volumeSize != null) {
								query.addParameter("BlockDeviceMapping." + mappingIndex + ".Ebs.VolumeSize", StringUtils.toText(ebs.volumeSize));
							}
							if (ebs.deleteOnTermination != null) {
								query.addParameter("BlockDeviceMapping." + mappingIndex + ".Ebs.DeleteOnTermination", StringUtils.toText(ebs.deleteOnTermination));
							}
						}
						if (mapping.noDevice != null) {
							query.addParameter("BlockDeviceMapping." + mappingIndex + ".NoDevice", StringUtils.toText(mapping.noDevice));
						}
					}
					mappingIndex++;
				}
				Iterator<NetworkInterfaceSpec> interfaces = request.getNetworkInterfaces().iterator();
				int interfaceIndex = 1;
				while (interfaces.hasNext()) {
					NetworkInterfaceSpec networkInterface = interfaces.next();
					if (networkInterface != null) {
						// Interface group ids get a two-level index: the first group of the second
						// interface becomes NetworkInterface.2.SecurityGroupId.1.
						Iterator<String> interfaceGroups = networkInterface.getSecurityGroupIds().iterator();
						int interfaceGroupIndex = 1;
						while (interfaceGroups.hasNext()) {
							String interfaceGroup = interfaceGroups.next();
							if (interfaceGroup != null) {
								query.addParameter("NetworkInterface." + interfaceIndex + ".SecurityGroupId." + interfaceGroupIndex, StringUtils.toText(interfaceGroup));
							}
							interfaceGroupIndex++;
						}
					}
					interfaceIndex++;
				}
				// RunInstancesResultParser reads the reply into a Reservation.
				Response<Reservation> response = ec2Client.invoke(query, new RunInstancesResultParser());
				
				// Only the first instance of the reservation is kept, and it is the one the
				// success alert reports.
				AMImageControl.setLaunchedInstance(control, response.result.getInstances().get(0));
				
				// The instances cache is resynced only when the service is running; otherwise this
				// step is skipped.
				if (AWSService.isRunning()) {
				AWSService.instance.syncInstances(AWSAndroid.ec2Client, AWSAndroid.currentAccount);
				}
				
				// The dialog is dismissed from this worker thread before the success runnable is
				// posted.
				AMImageControl.getProgressDialog(control).dismiss();
				
				control.runOnUiThread(new RunInstancesSuccessRunnable(this, callback, context));
				
			} catch (ActionException e) {
				
				// Only ActionException is caught here; it dismisses the dialog and shows the error
				// message on the UI thread.
				AMImageControl.getProgressDialog(control).dismiss();
				control.runOnUiThread(new RunInstancesErrorRunnable(context, e));
			}
		}
}
