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
import unnamed.RunInstancesTask;
import unnamed.ShowProgressRunnable;

public class AMImageControl extends Activity {

    private ProgressDialog progressDialog;

    public static ProgressDialog getProgressDialog(AMImageControl instance) {
        return instance.progressDialog;
    }

    public static void setRequest(AMImageControl instance, Instance request1) {
        instance.request = request1;
    }

    public static void setProgressDialog(AMImageControl inst, ProgressDialog diag) {
        inst.progressDialog = diag;
    }

    public static Instance getRequest(AMImageControl instance) {
        return instance.request;
    }

    private Instance request;

    public final void createImage(Context mContext, String amiID, String secGroup,
                                  String zone, String instanceType,
                                  String keyName, InstancesTab instanceLauncher) {
        RunInstancesRequest request1 = new RunInstancesRequest();

        request1.imageId = amiID;

        request1.keyName = keyName;

        request1.minCount = 1;
        request1.maxCount = 1;

        {
            String[] sourceArray = {
                    secGroup
            };
            if (request1.getSecurityGroups() == null) {
                Collection<String> collection = new ArrayList<>(
                        sourceArray.length);
                List<String> list = new ArrayList<>(collection.size());
                list.addAll(collection);
                request1.securityGroups = list;
            }
            for (String item : sourceArray)
                request1.getSecurityGroups().add(item);
        }
       
        request1.placement = new Placement(zone);
        request1.instanceType = instanceType;
        runOnUiThread(new ShowProgressRunnable(this, mContext));
        new RunInstancesTask(this, request1, instanceLauncher, mContext).start();
    }

    public final void deleteImages(Context mContext, List<String> amiID) {
        runOnUiThread(new AmiProgressRunnable(this, mContext));
        new AmiRemoveThread(this, amiID, mContext).start();
    }

}
