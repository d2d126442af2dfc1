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
import unnamed.ProgressDialogStartRunnable;
import unnamed.ProgressStartRunnable;
import unnamed.RevokeIngressThread;
import unnamed.SecurityGroupDialogTask;
import unnamed.SecurityGroupListManager;
import unnamed.SecurityGroupProgressTask;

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
        SecurityGroupCreateRequest request = new SecurityGroupCreateRequest();

        request.groupName = groupName;
        request.description = groupDescription;
        
        runOnUiThread(new SecurityGroupProgressTask(this, mContext));
        new CreateSecurityGroupThread(this, request, secHandle, mContext).start();
    }

    public final void revokeRule(Context mContext, String groupName, String groupID, 
    		Integer fromPort, Integer toPort, String vpc, SecurityGroupListManager secHandle) {
       
        RevokeIngressRequest request = new RevokeIngressRequest();
        request.groupName = groupName;
        request.cidrIp = vpc;
        request.ipProtocol = groupID;
        request.fromPort = fromPort;
        request.toPort = toPort;
        
        runOnUiThread(new ProgressStartRunnable(this, mContext));
        new RevokeIngressThread(this, request, secHandle, mContext).start();
    }
    
    
    public final void saveSecurityGroup(Context mContext, String groupName, String groupID, 
    		Integer fromPort, Integer toPort, String vpc, SecurityGroupListManager secHandle,
            DatabaseManager databaseManager) {
        
        runOnUiThread(new ProgressDialogStartRunnable(this, mContext));
        AuthorizeIngressRequest ingressPermissionRequest = new AuthorizeIngressRequest();
        IpPermission secPermissions = new IpPermission();
        
        //--Add and set all vpc ids
        // first, create a list of strings            
        String[] vpcIDS = {
                vpc
        };
        
        // make sure the list exists, place the new vpcs into a java list
        if (secPermissions.getIpRanges() == null) {
            Collection<String> collection = new ArrayList<>(vpcIDS.length);
            List<String> securityGroupList = new ArrayList<>(collection.size());
            securityGroupList.addAll(collection);
            secPermissions.ipRanges = securityGroupList;
        }
        // place the new vpcs into the permission object            
        for (String vpcs : vpcIDS)
            secPermissions.getIpRanges().add(vpcs);
               
              
        //--Set other properties
        //The ID of the security group for the destination EC2 instance       
        secPermissions.ipProtocol = groupID;
        
        //Start of port range for the TCP and UDP protocols
        secPermissions.fromPort = fromPort;

        //the end of the port range for the TCP and UDP protocols
        secPermissions.toPort = toPort;
        
        ingressPermissionRequest.addPermission(secPermissions).groupName = groupName;
        

        new AuthorizeIngressThread(this, ingressPermissionRequest, fromPort, toPort, 
        		databaseManager, groupName, groupID, vpc, secHandle, mContext).start();
        
    }

    public final void deleteSecurityGroups(Context mContext, List<String> groupName){
    	runOnUiThread(new SecurityGroupDialogTask(this, mContext));
    	//add thread to delete these
    	new DeleteSecurityGroupsThread(this, groupName, mContext).start();
    }

}
