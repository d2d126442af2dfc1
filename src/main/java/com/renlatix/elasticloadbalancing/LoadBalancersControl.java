package com.renlatix.elasticloadbalancing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AddInstancesToLoadBalancerThread;
import unnamed.CreateLoadBalancerProgressTask;
import unnamed.CreateLoadBalancerThread;
import unnamed.InstanceRegistrationRequest;
import unnamed.InstancesUpdateRequest;
import unnamed.Listener;
import unnamed.LoadBalancerCreateRequest;
import unnamed.LoadBalancerDialogTask;
import unnamed.LoadBalancerListView;
import unnamed.LoadBalancerProgressRunnable;
import unnamed.LoadBalancerProgressTask;
import unnamed.RefreshLoadBalancerThread;
import unnamed.RegisterInstancesThread;
import unnamed.RegisterProgressTask;
import unnamed.RunningInstance;
import unnamed.UpdateInstancesThread;

public class LoadBalancersControl extends Activity {

    private ProgressDialog progressDialog;

    public static ProgressDialog getProgressDialog(LoadBalancersControl instance) {
        return instance.progressDialog;
    }

    public static void setProgressDialog(LoadBalancersControl inst, ProgressDialog diag) {
        inst.progressDialog = diag;
    }

    public final void createLoadBalancer(Context mContext, String name, List<Listener> listeners,
                                         String zone, LoadBalancerListView balancersView) {
        LoadBalancerCreateRequest request = new LoadBalancerCreateRequest();
        request.loadBalancerName = name;
        request.getListeners().addAll(listeners);
        request.getAvailabilityZones().add(zone);

        runOnUiThread(new CreateLoadBalancerProgressTask(this, mContext));
        new CreateLoadBalancerThread(this, request, balancersView, mContext).start();
    }

    public final void addInstances(Context mContext, String name, List<String> instanceIDs,
                                   LoadBalancerListView balancersView) {
        InstanceRegistrationRequest request = new InstanceRegistrationRequest();
        request.loadBalancerName = name;
        request.instances = instances(instanceIDs);

        runOnUiThread(new RegisterProgressTask(this, mContext));
        new RegisterInstancesThread(this, request, balancersView, mContext).start();
    }

    public final void removeInstances(Context mContext, String name, List<String> instanceIDs) {
        InstancesUpdateRequest request = new InstancesUpdateRequest();
        request.loadBalancerName = name;
        request.instances = instances(instanceIDs);

        runOnUiThread(new LoadBalancerProgressTask(this, mContext));
        new UpdateInstancesThread(this, request, mContext).start();
    }

    public final void deregisterInstance(Context mContext, String name, String instanceID) {
        InstancesUpdateRequest request = new InstancesUpdateRequest();
        request.loadBalancerName = name;
        request.instances = instances(Collections.singletonList(instanceID));

        runOnUiThread(new LoadBalancerDialogTask(this, mContext));
        new RefreshLoadBalancerThread(this, request, mContext).start();
    }

    public final void detachInstances(Context mContext, List<String> names) {
        runOnUiThread(new LoadBalancerProgressRunnable(this, mContext));
        new AddInstancesToLoadBalancerThread(this, names, mContext).start();
    }

    private static List<RunningInstance> instances(List<String> instanceIDs) {
        List<RunningInstance> instances = new ArrayList<>(instanceIDs.size());
        for (String instanceID : instanceIDs) {
            RunningInstance instance = new RunningInstance();
            instance.instanceId = instanceID;
            instances.add(instance);
        }
        return instances;
    }
}
