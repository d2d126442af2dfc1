/*
 * Activity that starts Elastic Load Balancing changes for the UI: creating a load balancer,
 * registering or deregistering instances, and deleting load balancers. Each public method fills a
 * request object, posts a progress-dialog runnable with runOnUiThread, then starts a worker thread
 * that is given this activity, the request and the context. The dialog is kept in the
 * progressDialog field, which the static accessors expose so those runnables can store it and the
 * threads can read it. The private instances helper turns instance ids into RunningInstance
 * objects for the register and deregister requests.
 */
package com.renlatix.elasticloadbalancing;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.DeleteLoadBalancersThread;
import unnamed.CreateLoadBalancerProgressTask;
import unnamed.CreateLoadBalancerThread;
import unnamed.RegisterInstancesRequest;
import unnamed.DeregisterInstancesRequest;
import unnamed.Listener;
import unnamed.LoadBalancerCreateRequest;
import unnamed.DeregisterInstanceProgressTask;
import unnamed.LoadBalancerListView;
import unnamed.DeleteLoadBalancersProgressRunnable;
import unnamed.DeregisterInstancesProgressTask;
import unnamed.DeregisterInstanceThread;
import unnamed.RegisterInstancesThread;
import unnamed.RegisterProgressTask;
import unnamed.RunningInstance;
import unnamed.DeregisterInstancesThread;

public class LoadBalancersControl extends Activity {

    /**
     * Only setProgressDialog assigns this field, so it stays null until a progress runnable has
     * stored a dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * The accessors are static and take the instance, so the helper runnables and threads can
     * reach the private dialog.
     */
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
        // The caller's listeners are appended to the request's own list, and only the one given
        // zone is added to its availability zones.
        request.getListeners().addAll(listeners);
        request.getAvailabilityZones().add(zone);

        runOnUiThread(new CreateLoadBalancerProgressTask(this, mContext));
        new CreateLoadBalancerThread(this, request, balancersView, mContext).start();
    }

    public final void addInstances(Context mContext, String name, List<String> instanceIDs,
                                   LoadBalancerListView balancersView) {
        RegisterInstancesRequest request = new RegisterInstancesRequest();
        request.loadBalancerName = name;
        request.instances = instances(instanceIDs);

        runOnUiThread(new RegisterProgressTask(this, mContext));
        new RegisterInstancesThread(this, request, balancersView, mContext).start();
    }

    public final void removeInstances(Context mContext, String name, List<String> instanceIDs) {
        DeregisterInstancesRequest request = new DeregisterInstancesRequest();
        request.loadBalancerName = name;
        request.instances = instances(instanceIDs);

        runOnUiThread(new DeregisterInstancesProgressTask(this, mContext));
        new DeregisterInstancesThread(this, request, mContext).start();
    }

    public final void deregisterInstance(Context mContext, String name, String instanceID) {
        DeregisterInstancesRequest request = new DeregisterInstancesRequest();
        request.loadBalancerName = name;
        // The one id is wrapped in a singleton list so the shared instances helper builds a
        // one-element instance list.
        request.instances = instances(Collections.singletonList(instanceID));

        runOnUiThread(new DeregisterInstanceProgressTask(this, mContext));
        new DeregisterInstanceThread(this, request, mContext).start();
    }

    /**
     * The names go to the thread as given; no request object is built here.
     */
    public final void deleteLoadBalancers(Context mContext, List<String> names) {
        runOnUiThread(new DeleteLoadBalancersProgressRunnable(this, mContext));
        new DeleteLoadBalancersThread(this, names, mContext).start();
    }

    /**
     * Builds one RunningInstance per id, in list order: ids i-a and i-b give two instances with
     * those ids. An empty list gives an empty list, and a null list throws NullPointerException at
     * size().
     */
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
