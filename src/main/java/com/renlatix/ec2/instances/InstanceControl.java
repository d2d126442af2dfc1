/*
 * Sends instance actions, such as renaming, imaging and power changes, to background threads. Each
 * method fills a request object, posts the matching progress runnable with runOnUiThread, then
 * starts a worker thread given this object and the context. The static accessors expose the
 * progress dialog and the image id to code that holds an InstanceControl.
 */
package com.renlatix.ec2.instances;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import unnamed.AmiListView;
import unnamed.CreateImageRequest;
import unnamed.CreateImageThread;
import unnamed.CreateTagsRequest;
import unnamed.CreateTagsThread;
import unnamed.CreateImageProgressRunnable;
import unnamed.RebootInstancesRequest;
import unnamed.RebootInstancesThread;
import unnamed.TerminateProgressRunnable;
import unnamed.StartProgressRunnable;
import unnamed.StopProgressRunnable;
import unnamed.RenameProgressRunnable;
import unnamed.StartInstancesRequest;
import unnamed.StartInstancesThread;
import unnamed.StopInstancesRequest;
import unnamed.StopInstancesThread;
import unnamed.RebootProgressRunnable;
import unnamed.Tag;
import unnamed.TerminateInstancesRequest;
import unnamed.TerminateInstancesThread;

public class InstanceControl extends Activity {
    private ProgressDialog progressDialog;
    /**
     * Stays an empty string until setImageId assigns it; no other method here changes it.
     */
    private String imageId = "";
    
    public static String getImageId(InstanceControl instance) {
        return instance.imageId;
    }
    
    public static void setImageId(InstanceControl instance, String imageId) {
      instance.imageId = imageId;
    }    
        
    public static ProgressDialog getProgressDialog(InstanceControl instance) {
        return instance.progressDialog;
    }

    public static void setProgressDialog(InstanceControl inst, ProgressDialog diag) {
        inst.progressDialog = diag;
    }

    public final void renameInstance(String instanceID, String name, 
                                          Context c) {

        // A null name does nothing: no tag request, no dialog and no thread.
        if (name != null) {
            CreateTagsRequest request = new CreateTagsRequest();

            List<Tag> tagsList = new ArrayList<>();

            Tag t = new Tag();
            // Renaming is done by tagging the instance with the key Name and the new name as its
            // value.
            t.key = "Name";
            t.value = name;

            tagsList.add(t);

            // The one-tag list is copied into a fresh list of the same size before it goes on the
            // request.
            List<Tag> list = new ArrayList<>(
                    tagsList.size());
            list.addAll(tagsList);
            request.tags = list;
            
            //-- instanceIDs
            request.setResourceId(instanceID);
           
            runOnUiThread(new RenameProgressRunnable(this, c));
            // Besides the request, the thread also receives the instance id and the name directly.
            new CreateTagsThread(this, request, instanceID, name, c).start();
        }

    }

    public final void createImage(String name, String description, String instanceId, 
                             Context mContext, AmiListView viewer) {
        
        CreateImageRequest request = new CreateImageRequest();

        request.instanceId = instanceId;
        request.description = description;
        request.name = name;

        runOnUiThread(new CreateImageProgressRunnable(this, mContext));
        // The AmiListView is passed on to the thread together with the request.
        new CreateImageThread((this), request,
                viewer, mContext).start();

    }

    public final void startInstances(List<String> instanceIDs, Context mContext) {
        StartInstancesRequest request = new StartInstancesRequest();

        // A null id list stays null on the request. Otherwise it is copied into a new list, so
        // later edits to the caller's list do not reach the request. Stop, reboot and terminate
        // follow the same pattern.
        if (instanceIDs == null) {
            request.instanceIds = null;
        } else {
            List<String> list = new ArrayList<>(
                    instanceIDs.size());
            list.addAll(instanceIDs);
            request.instanceIds = list;

        }

        runOnUiThread(new StartProgressRunnable(this, mContext));
        new StartInstancesThread(this, request, mContext).start();
    }

    public final void stopInstances(List<String> instanceIDs, Context mContext) {
        StopInstancesRequest request = new StopInstancesRequest();

        if (instanceIDs == null) {
            request.instanceIds = null;
        } else {
            List<String> list = new ArrayList<>(
                    instanceIDs.size());
            list.addAll(instanceIDs);
            request.instanceIds = list;

        }

        runOnUiThread(new StopProgressRunnable(this, mContext));
        new StopInstancesThread(this, request, mContext).start();
    }

    public final void rebootInstances(List<String> instanceIDs, Context mContext) {
        RebootInstancesRequest request = new RebootInstancesRequest();
        
        if (instanceIDs == null) {
            request.instanceIds = null;
        } else {
            List<String> list = new ArrayList<>(
                    instanceIDs.size());
            list.addAll(instanceIDs);
            request.instanceIds = list;

        }
	    // Here, as in the other actions, the progress runnable is requested before the worker
	    // thread starts. runOnUiThread runs it at once when called on the UI thread and queues it
	    // otherwise.
	    runOnUiThread(new RebootProgressRunnable(this, mContext));        
        new RebootInstancesThread(this, request, mContext).start();
    }

    public final void terminateInstances(List<String> instanceIDs, Context mContext) {
	    TerminateInstancesRequest request = new TerminateInstancesRequest();
	        
        if (instanceIDs == null) {
            request.instanceIds = null;
        } else {
            List<String> tempList = new ArrayList<>(instanceIDs.size());
            tempList.addAll(instanceIDs);
            request.instanceIds = tempList;
        }
        
        runOnUiThread(new TerminateProgressRunnable(this, mContext));
        new TerminateInstancesThread(this, request, mContext).start();
        
    }
}
