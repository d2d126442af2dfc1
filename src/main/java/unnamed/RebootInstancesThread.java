/*
 * Sends an EC2 RebootInstances query from a worker thread through the shared EC2 client. When the
 * call succeeds and the background service is running, instance data is synced again. On success
 * or ActionException the instance control's progress dialog is dismissed, and an error is posted
 * to the UI thread as an alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;
import com.renlatix.service.AWSService;

public final class RebootInstancesThread extends Thread {
   private InstanceControl control;

   private final RebootInstancesRequest request;

   private final Context context;

   public RebootInstancesThread(InstanceControl control, RebootInstancesRequest request, Context context) {
      this.control = control;
      this.request = request;
      this.context = context;
   }

   @Override
   public final void run() {
      try {
         Ec2Client ec2 = AWSAndroid.ec2Client;
         new RebootInstancesRequestMarshaller();

         // A null request goes down the same ActionException path as a failed call, so the
         // progress dialog is still dismissed and an alert appears.
         if (request == null) {
            throw new ActionException("Invalid argument passed to marshall(...)");
         }

         Request<RebootInstancesRequest> awsRequest = new QueryRequest<RebootInstancesRequest>(request, "AmazonEC2");

         awsRequest.addParameter("Action", "RebootInstances");

         awsRequest.addParameter("Version", "2012-04-01");

         // Indexes start at 1 and advance for every entry, nulls included, so ids [a, null, b]
         // yield InstanceId.1=a and InstanceId.3=b.
         int instanceIdsListIndex = 1;

         for (String instanceIdsListValue : request.getInstanceIds()) {
            if (instanceIdsListValue != null) {
               awsRequest.addParameter("InstanceId." + instanceIdsListIndex, StringUtils.toText(instanceIdsListValue));
            }
            instanceIdsListIndex++;
         }

         ec2.invoke(awsRequest, null);

         /*
          * Task succeeded, sync instance data again
          */
         if (AWSService.isRunning()) {
            AWSService.instance.syncInstances(AWSAndroid.ec2Client, AWSAndroid.currentAccount);
         }

         InstanceControl.getProgressDialog(control).dismiss();
      } catch (ActionException e) {
         InstanceControl.getProgressDialog(control).dismiss();
         // The alert is posted through runOnUiThread because this method runs on the worker
         // thread.
         control.runOnUiThread(new RebootErrorAlertRunnable(context, e));
      }
   }
}
