/*
 * Launches instances from an image and deletes images. Each time it posts a progress runnable to
 * the UI thread and then hands the work to a background thread. The static accessors let code
 * holding an AMImageControl read and set its progress dialog and the instance recorded as
 * launched.
 */
package com.renlatix.ec2.images;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AmiProgressRunnable;
import unnamed.AmiRemoveThread;
import unnamed.Instance;
import unnamed.InstancesTab;
import unnamed.Placement;
import unnamed.RunInstancesRequest;
import unnamed.RunInstancesThread;
import unnamed.RunInstancesProgressRunnable;

public class AMImageControl extends Activity {

    private ProgressDialog progressDialog;

    public static ProgressDialog getProgressDialog(AMImageControl instance) {
        return instance.progressDialog;
    }

    public static void setLaunchedInstance(AMImageControl instance, Instance launchedInstance) {
        instance.launchedInstance = launchedInstance;
    }

    public static void setProgressDialog(AMImageControl inst, ProgressDialog diag) {
        inst.progressDialog = diag;
    }

    public static Instance getLaunchedInstance(AMImageControl instance) {
        return instance.launchedInstance;
    }

    private Instance launchedInstance;

    public final void launchInstance(Context mContext, String imageId, String securityGroup,
                                  String zone, String instanceType,
                                  String keyName, InstancesTab instancesTab) {
        RunInstancesRequest request = new RunInstancesRequest();

        request.imageId = imageId;

        request.keyName = keyName;

        // A minimum and maximum of 1 ask for exactly one instance per launch.
        request.minCount = 1;
        request.maxCount = 1;

        {
            String[] sourceArray = {
                    securityGroup
            };
            // When the request has no group list yet, an empty list is created. The loop then
            // appends the one given group, so a fresh request ends with a list of one.
            if (request.getSecurityGroups() == null) {
                Collection<String> collection = new ArrayList<>(
                        sourceArray.length);
                List<String> list = new ArrayList<>(collection.size());
                list.addAll(collection);
                request.securityGroups = list;
            }
            for (String item : sourceArray)
                request.getSecurityGroups().add(item);
        }
       
        request.placement = new Placement(zone);
        request.instanceType = instanceType;
        // The progress runnable is requested before the thread starts. The thread receives this
        // object along with the request, the tab and the context.
        runOnUiThread(new RunInstancesProgressRunnable(this, mContext));
        new RunInstancesThread(this, request, instancesTab, mContext).start();
    }

    public final void deleteImages(Context mContext, List<String> imageIds) {
        runOnUiThread(new AmiProgressRunnable(this, mContext));
        new AmiRemoveThread(this, imageIds, mContext).start();
    }

}
