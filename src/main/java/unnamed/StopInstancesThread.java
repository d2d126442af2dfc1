/*
 * Sends an EC2 StopInstances query from a worker thread through the shared EC2 client, with a stop
 * response handler. When the call succeeds and the background service is running, instance data is
 * synced again. On success or ActionException the control's progress dialog is dismissed, and an
 * error is posted to the UI thread as an alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;
import com.renlatix.service.AWSService;

public final class StopInstancesThread extends Thread {
   private InstanceControl control;

   private final StopInstancesRequest request;

   private final Context context;

   public StopInstancesThread(InstanceControl control, StopInstancesRequest request, Context context) {
      this.control = control;
      this.request = request;
      this.context = context;
   }

   @Override
   public final void run() {
      try {
         Ec2Client ec2 = AWSAndroid.ec2Client;
         new StopInstancesRequestMarshaller();

         // A null request is reported as an ActionException, so the catch still dismisses the
         // progress dialog and shows an alert.
         if (request == null) {
            throw new ActionException("Invalid argument passed to marshall(...)");
         }

         Request<StopInstancesRequest> awsRequest = new QueryRequest<StopInstancesRequest>(request, "AmazonEC2");

         awsRequest.addParameter("Action", "StopInstances");

         awsRequest.addParameter("Version", "2012-04-01");

         // Numbering starts at 1 and advances for every entry, nulls included: ids [a, null, b]
         // produce InstanceId.1=a and InstanceId.3=b.
         int instanceIdsListIndex = 1;

         for (String instanceIdsListValue : request.getInstanceIds()) {
            if (instanceIdsListValue != null) {
               awsRequest.addParameter("InstanceId." + instanceIdsListIndex, StringUtils.toText(instanceIdsListValue));
            }
            instanceIdsListIndex++;
         }

         // Unlike the reboot worker, this call supplies a response handler for the reply.
         ec2.invoke(awsRequest, new StopInstancesResponseHandler());

         /*
          * Task succeeded, sync instance data again
          */
         if (AWSService.isRunning()) {
            AWSService.instance.syncInstances(AWSAndroid.ec2Client, AWSAndroid.currentAccount);
         }

         InstanceControl.getProgressDialog(control).dismiss();
      } catch (ActionException e) {
         InstanceControl.getProgressDialog(control).dismiss();
         control.runOnUiThread(new StopErrorAlertRunnable(context, e));
      }
   }
}
