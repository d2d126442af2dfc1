/*
 * Sends a revoke-ingress query on a background thread, then asks AWSService to resync security
 * groups and posts RuleDeletedAlertRunnable to update the list and confirm the deletion. run
 * writes the request's top-level group, protocol, port and CIDR fields as plain parameters and its
 * IP permissions as indexed ones, then invokes the shared client. Unlike AuthorizeIngressThread,
 * it writes nothing to the local database itself. The progress dialog installed by
 * RevokeRuleProgressRunnable is dismissed on every outcome.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;
import com.renlatix.service.AWSService;

import java.util.Iterator;

public final class RevokeIngressThread extends Thread {
	private final Context context;
	private SecurityGroupsControl control;
	private final RevokeIngressRequest request;
	private final SecurityGroupListManager listManager;
	public RevokeIngressThread(final SecurityGroupsControl control, final RevokeIngressRequest request, final SecurityGroupListManager listManager, final Context context) {
		this.control = control;
		this.request = request;
		this.listManager = listManager;
		this.context = context;
	}
	  @Override
      public final void run() {
          try {
              Ec2Client client = AWSAndroid.ec2Client;
              RevokeIngressRequest revokeRequest = request;
              new RevokeIngressRequestMarshaller();
              Request<RevokeIngressRequest> ec2Request;
              // A null request goes to the outer catch and is shown as an error alert.
              if(revokeRequest==null) {
                  throw new ActionException("Invalid argument passed to marshall(...)");
              }

              ec2Request = new QueryRequest<RevokeIngressRequest>(request, "AmazonEC2");
              ec2Request.addParameter("Action", "RevokeSecurityGroupIngress");
              ec2Request.addParameter("Version", "2012-04-01");
              // Each flat parameter is added only when its field is set, so a request may carry
              // flat fields, indexed IpPermissions, or both.
              if(revokeRequest.groupName != null) {
                  ec2Request.addParameter("GroupName", StringUtils.toText(revokeRequest.groupName));
              }

              if(revokeRequest.ipProtocol != null) {
                  ec2Request.addParameter("IpProtocol", StringUtils.toText(revokeRequest.ipProtocol));
              }

              if(revokeRequest.fromPort != null) {
                  ec2Request.addParameter("FromPort", StringUtils.toText(revokeRequest.fromPort));
              }

              if(revokeRequest.toPort != null) {
                  ec2Request.addParameter("ToPort", StringUtils.toText(revokeRequest.toPort));
              }

              if(revokeRequest.cidrIp != null) {
                  ec2Request.addParameter("CidrIp", StringUtils.toText(revokeRequest.cidrIp));
              }

              // A null permission still consumes its number, so the n-th list entry is always
              // written as IpPermissions.n.
              int permissionIndex = 1;

              Iterator permissionIterator = request.getIpPermissions().iterator();

              String ipRange;
              int itemIndex;
              Iterator itemIterator;
              while(permissionIterator.hasNext()) {
                  IpPermission permission = (IpPermission)permissionIterator.next();
                  if(permission != null) {
                      if(permission.ipProtocol != null) {
                          ec2Request.addParameter("IpPermissions." + permissionIndex + ".IpProtocol", StringUtils.toText(permission.ipProtocol));
                      }

                      if(permission.fromPort != null) {
                          ec2Request.addParameter("IpPermissions." + permissionIndex + ".FromPort", StringUtils.toText(permission.fromPort));
                      }

                      if(permission.toPort != null) {
                          ec2Request.addParameter("IpPermissions." + permissionIndex + ".ToPort", StringUtils.toText(permission.toPort));
                      }

                      // Group numbering restarts at 1 inside each permission.
                      itemIndex = 1;
                      itemIterator = permission.getGroups().iterator();

                      UserIdGroupPair pair;
                      while(itemIterator.hasNext()) {
                          pair = (UserIdGroupPair)itemIterator.next();
                          if(pair != null) {
                              if(pair.userId != null) {
                                  ec2Request.addParameter("IpPermissions." + permissionIndex + ".Groups." + itemIndex + ".UserId", StringUtils.toText(pair.userId));
                              }

                              if(pair.groupName != null) {
                                  ec2Request.addParameter("IpPermissions." + permissionIndex + ".Groups." + itemIndex + ".GroupName", StringUtils.toText(pair.groupName));
                              }

                              if(pair.groupId != null) {
                                  ec2Request.addParameter("IpPermissions." + permissionIndex + ".Groups." + itemIndex + ".GroupId", StringUtils.toText(pair.groupId));
                              }
                          }

                          ++itemIndex;
                      }

                      // IP ranges also restart at 1, independent of the group count.
                      itemIndex = 1;
                      itemIterator = permission.getIpRanges().iterator();

                      while(itemIterator.hasNext()) {
                          ipRange = (String)itemIterator.next();
                          if(ipRange != null) {
                              ec2Request.addParameter("IpPermissions." + permissionIndex + ".IpRanges." + itemIndex + ".CidrIp", StringUtils.toText(ipRange));
                          }

                          ++itemIndex;
                      }
                  }

                  ++permissionIndex;
              }


              try {
                  client.invoke(ec2Request, null);
                  // The sync call is made on this background thread before the dialog is
                  // dismissed; meanwhile SecurityGroupListManager.update defers its work while
                  // AWSService reports syncing.
                  if(AWSService.isRunning()) {
                      AWSService.instance.syncSecurityGroups(AWSAndroid.ec2Client, AWSAndroid.currentAccount);
                  }

  				SecurityGroupsControl.getProgressDialog(control).dismiss();
  				// RuleDeletedAlertRunnable updates the list and shows the confirmation on the UI
  				// thread.
  				control.runOnUiThread(new RuleDeletedAlertRunnable(listManager, context));
  			}
  			catch(ActionException e2){
  				// A failed call skips the sync; only the error message is shown.
  				SecurityGroupsControl.getProgressDialog(control).dismiss();
  				control.runOnUiThread(new ErrorAlertRunnable(context, e2));
  			}
		}
		catch(ActionException e2){
			// Reached when the request is null.
			SecurityGroupsControl.getProgressDialog(control).dismiss();
			control.runOnUiThread(new ErrorAlertRunnable(context,e2));
			}
		}
	  }
