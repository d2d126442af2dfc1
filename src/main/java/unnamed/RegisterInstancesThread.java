/*
 * Background thread that registers instances with a load balancer and builds the query request by
 * hand. The request holds the load balancer name and one numbered InstanceId parameter per
 * instance. It sends the request through the shared ELB client, resyncs when the background
 * service is running and dismisses the progress dialog. It then posts RegisterSuccessTask, or
 * RegisterErrorTask on ActionException, to the UI thread.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;
import com.renlatix.service.AWSService;

public final class RegisterInstancesThread extends Thread {
  private LoadBalancersControl control;
  private final RegisterInstancesRequest request;
  private final LoadBalancerListView callback;
  private final Context context;
  
  public RegisterInstancesThread(LoadBalancersControl control,
                                 RegisterInstancesRequest request,
                                 LoadBalancerListView callback,
                                 Context context) {
    this.control = control;
    this.request = request;
    this.callback = callback;
    this.context = context;
  }
  
  @Override
  public final void run() {
    try {
      ElbClient client = AWSAndroid.elbClient;
      
      /** MARSHALL **/
      // The marshaller is created but not used; the parameters are set below.
      @SuppressWarnings("unused")
      RegisterInstancesRequestMarshaller marshaller = new RegisterInstancesRequestMarshaller();
      
      // A null request becomes an ActionException, so it takes the same dismiss-and-alert path as
      // a failed call.
      if (request == null) {
        throw new ActionException("Invalid argument passed to marshall(...)");
      }
      
      Request awsRequest = new QueryRequest<>(request,
                                                     "AmazonElasticLoadBalancing");
      awsRequest.addParameter("Action", "RegisterInstancesWithLoadBalancer");
      awsRequest.addParameter("Version", "2011-11-15");
      
      if (request.loadBalancerName != null) {
        awsRequest.addParameter("LoadBalancerName",
                                StringUtils.toText(request.loadBalancerName));
      }
      
      // Numbering starts at 1 and advances for every entry, including skipped ones. For example,
      // instances [a, null, b] produce Instances.member.1.InstanceId and
      // Instances.member.3.InstanceId.
      int instancesCount = 1;
      for (RunningInstance instancesListValue : request.getInstances()){
        // An entry is skipped both when it is null and when its instanceId is null.
        if (instancesListValue != null && instancesListValue.instanceId != null) {
          awsRequest.addParameter("Instances.member." +
                                  instancesCount + ".InstanceId",
              StringUtils.toText(instancesListValue.instanceId));
        }
        instancesCount++;
      }
      /** END MARSHALL **/
      client.invoke(awsRequest, new InstancesResultUnmarshaller());
      
      if (AWSService.isRunning()) {
        AWSService service = AWSService.instance;
        service.syncLoadBalancers(AWSAndroid.elbClient,
                                  AWSAndroid.currentAccount);
      }
      LoadBalancersControl.getProgressDialog(control).dismiss();
      control.runOnUiThread(new RegisterSuccessTask(callback, context));
    } catch (ActionException e) {
      LoadBalancersControl.getProgressDialog(control).dismiss();
      control.runOnUiThread(new RegisterErrorTask(context, e));
    }
  }
}
