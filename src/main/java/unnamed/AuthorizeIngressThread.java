/*
 * Sends an authorize-ingress query on a background thread and, on success, records the rule in the
 * local database and refreshes the security group list. run flattens the request and its IP
 * permissions into indexed query parameters, then invokes the shared client from AWSAndroid.
 * Success and failure both dismiss the progress dialog that SecurityGroupsControl holds, which
 * AuthorizeRuleProgressRunnable installs. Alerts and list updates are posted through runOnUiThread
 * because Android views may only be touched on the UI thread.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.db.DatabaseManager;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;

import java.util.Iterator;

public final class AuthorizeIngressThread extends Thread {
	private final Context context;
	private SecurityGroupsControl control;
	private final AuthorizeIngressRequest request;
	/**
	 * These five fields are used only for the local database row; the query itself is built from
	 * request alone.
	 */
	private final Integer fromPort;
	private final Integer toPort;
	private final DatabaseManager databaseManager;
	private final String groupName;
	private final String protocol;
	private final String cidrIp;
	private final SecurityGroupListManager listManager;
	public AuthorizeIngressThread(final SecurityGroupsControl control, final AuthorizeIngressRequest request, final Integer fromPort, final Integer toPort, final DatabaseManager databaseManager, final String groupName, final String protocol, final String cidrIp, final SecurityGroupListManager listManager, final Context context) {
		this.control = control;
		this.request = request;
		this.fromPort = fromPort;
		this.toPort = toPort;
		this.databaseManager = databaseManager;
		this.groupName = groupName;
		this.protocol = protocol;
		this.cidrIp = cidrIp;
		this.listManager = listManager;
		this.context = context;
	}
	@Override
    public final void run() {
        try {
            Ec2Client client = AWSAndroid.ec2Client;
            AuthorizeIngressRequest authorizeRequest = request;
            new AuthorizeIngressRequestMarshaller();
            // A null request goes to the outer catch, so it is reported like any service error:
            // dialog dismissed, message shown.
            if(authorizeRequest==null) {
                throw new ActionException("Invalid argument passed to marshall(...)");
            }


            Request<AuthorizeIngressRequest> ec2Request = new QueryRequest<AuthorizeIngressRequest>(request, "AmazonEC2");
            ec2Request.addParameter("Action", "AuthorizeSecurityGroupIngress");
            ec2Request.addParameter("Version", "2012-04-01");
            if(authorizeRequest.groupName != null) {
                ec2Request.addParameter("GroupName", StringUtils.toText(authorizeRequest.groupName));
            }

            // Indices start at 1 and advance even past null entries, so list positions are kept:
            // permissions [A, null, B] produce IpPermissions.1.* and IpPermissions.3.* and nothing
            // numbered 2.
            int permissionIndex = 1;

            Iterator permissionIterator = request.getIpPermissions().iterator();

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

                    // Groups and IP ranges are numbered separately within each permission, both
                    // from 1, e.g. IpPermissions.1.Groups.2.GroupName next to
                    // IpPermissions.1.IpRanges.1.CidrIp.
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

                    itemIndex = 1;
                    itemIterator = permission.getIpRanges().iterator();

                    while(itemIterator.hasNext()) {
                        String ipRange = (String)itemIterator.next();
                        if(ipRange != null) {
                            ec2Request.addParameter("IpPermissions." + permissionIndex + ".IpRanges." + itemIndex + ".CidrIp", StringUtils.toText(ipRange));
                        }

                        ++itemIndex;
                    }
                }

                ++permissionIndex;
            }
            // The database row is written only after invoke returns without an ActionException.
            try {
                client.invoke(ec2Request, null);
                // Integer.equals compares values, not boxed identity. Ports 22 and 25 are stored
                // as "22-25", and 80 and 80 as "80"; SecurityGroupListManager.removeRule parses
                // this text back into a range.
                if(!fromPort.equals(toPort)) {
                    this.databaseManager.insertSecurityGroupRule(groupName, protocol, fromPort+"-"+toPort, cidrIp);
                }else {
                	this.databaseManager.insertSecurityGroupRule(groupName, protocol, fromPort+"", cidrIp);
                    
                }
                 // update rebuilds views, so it must run on the UI thread.
                 control.runOnUiThread(new ListRefreshRunnable(this.listManager));
                SecurityGroupsControl.getProgressDialog(control).dismiss();
            }
                catch(ActionException e2){
                // A failed call writes nothing to the database.
                SecurityGroupsControl.getProgressDialog(control).dismiss();
                control.runOnUiThread(new AuthorizeErrorAlertRunnable(context,e2));
                 }
        }
			catch(ActionException e2){
				// Reached when the request is null.
				SecurityGroupsControl.getProgressDialog(control).dismiss();
				control.runOnUiThread(new AuthorizeErrorAlertRunnable(context,e2));
				}
          }
}
