/*
 * Creates and deletes security groups and adds or removes ingress rules. Each method builds a
 * request, posts a progress runnable to the UI thread and starts a worker thread given this
 * object, the context and, in most cases, the list manager. The static accessors expose the
 * progress dialog.
 */
package com.renlatix.ec2.securitygroups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.db.DatabaseManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AuthorizeIngressThread;
import unnamed.SecurityGroupCreateRequest;
import unnamed.CreateSecurityGroupThread;
import unnamed.DeleteSecurityGroupsThread;
import unnamed.AuthorizeIngressRequest;
import unnamed.RevokeIngressRequest;
import unnamed.IpPermission;
import unnamed.AuthorizeRuleProgressRunnable;
import unnamed.RevokeRuleProgressRunnable;
import unnamed.RevokeIngressThread;
import unnamed.DeleteSecurityGroupsProgressTask;
import unnamed.SecurityGroupListManager;
import unnamed.CreateSecurityGroupProgressTask;

public class SecurityGroupsControl extends Activity {
    private ProgressDialog progressDialog;
    
    public static ProgressDialog getProgressDialog(SecurityGroupsControl instance) {
        return instance.progressDialog;
    }

    public static void setProgressDialog(SecurityGroupsControl inst, ProgressDialog diag) {
        inst.progressDialog = diag;
    }

    public final void createSecurityGroup(Context mContext, String groupName, String groupDescription,
    		SecurityGroupListManager secHandle) {
        // The create request carries just a name and a description.
        SecurityGroupCreateRequest request = new SecurityGroupCreateRequest();

        request.groupName = groupName;
        request.description = groupDescription;
        
        runOnUiThread(new CreateSecurityGroupProgressTask(this, mContext));
        new CreateSecurityGroupThread(this, request, secHandle, mContext).start();
    }

    public final void revokeRule(Context mContext, String groupName, String protocol, 
    		Integer fromPort, Integer toPort, String cidrIp, SecurityGroupListManager secHandle) {
       
        // A revoke request holds the rule fields directly, one CIDR and one port range, with no
        // permission object.
        RevokeIngressRequest request = new RevokeIngressRequest();
        request.groupName = groupName;
        request.cidrIp = cidrIp;
        request.ipProtocol = protocol;
        request.fromPort = fromPort;
        request.toPort = toPort;
        
        runOnUiThread(new RevokeRuleProgressRunnable(this, mContext));
        new RevokeIngressThread(this, request, secHandle, mContext).start();
    }
    
    
    public final void authorizeRule(Context mContext, String groupName, String protocol, 
    		Integer fromPort, Integer toPort, String cidrIp, SecurityGroupListManager secHandle,
            DatabaseManager databaseManager) {
        
        // Unlike the other methods, this one requests the progress runnable before the request is
        // built.
        runOnUiThread(new AuthorizeRuleProgressRunnable(this, mContext));
        AuthorizeIngressRequest ingressPermissionRequest = new AuthorizeIngressRequest();
        IpPermission secPermissions = new IpPermission();
        
        //--Add and set all IP ranges
        // first, create a list of strings            
        String[] cidrIps = {
                cidrIp
        };
        
        // make sure the list exists, place the new ranges into a java list
        if (secPermissions.getIpRanges() == null) {
            Collection<String> collection = new ArrayList<>(cidrIps.length);
            List<String> ipRanges = new ArrayList<>(collection.size());
            ipRanges.addAll(collection);
            secPermissions.ipRanges = ipRanges;
        }
        // place the new ranges into the permission object            
        for (String range : cidrIps)
            secPermissions.getIpRanges().add(range);
               
              
        //--Set other properties
        //The IP protocol of the rule       
        secPermissions.ipProtocol = protocol;
        
        //Start of port range for the TCP and UDP protocols
        secPermissions.fromPort = fromPort;

        //the end of the port range for the TCP and UDP protocols
        secPermissions.toPort = toPort;
        
        // The permission is added to the request, and the group name is set on the object that
        // addPermission returns.
        ingressPermissionRequest.addPermission(secPermissions).groupName = groupName;
        

        // Besides the request, the thread receives the raw rule values and the DatabaseManager.
        new AuthorizeIngressThread(this, ingressPermissionRequest, fromPort, toPort, 
        		databaseManager, groupName, protocol, cidrIp, secHandle, mContext).start();
        
    }

    /**
     * The group names list is passed on as given, without a copy.
     */
    public final void deleteSecurityGroups(Context mContext, List<String> groupNames){
    	runOnUiThread(new DeleteSecurityGroupsProgressTask(this, mContext));
    	//add thread to delete these
    	new DeleteSecurityGroupsThread(this, groupNames, mContext).start();
    }

}
