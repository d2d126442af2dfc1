/*
 * Background thread that creates a load balancer by building a query request by hand and sending
 * it through the shared ELB client. If the background service is running, it then resyncs load
 * balancers and posts a list refresh to the UI thread. The progress dialog stored on the control
 * is dismissed on success and on ActionException, and failures are shown by posting
 * CreateLoadBalancerErrorTask. A progress task such as CreateLoadBalancerProgressTask is expected
 * to have stored that dialog before this thread runs.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;
import com.renlatix.service.AWSService;

public final class CreateLoadBalancerThread extends Thread {
  private LoadBalancersControl control;
  private final LoadBalancerCreateRequest request;
  private final LoadBalancerListView callback;
  private final Context context;
  
  public CreateLoadBalancerThread(LoadBalancersControl control,
                                  LoadBalancerCreateRequest request,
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
      LoadBalancerCreateMarshaller marshaller = new LoadBalancerCreateMarshaller();
      
      // A null request is raised as an ActionException, so it takes the same dismiss-and-alert
      // path as a failed service call.
      if (request == null) {
        throw new ActionException("Invalid argument passed to marshall(...)");
      }
      
      Request awsRequest = new QueryRequest<>(request,
                                                     "AmazonElasticLoadBalancing");
      awsRequest.addParameter("Action", "CreateLoadBalancer");
      awsRequest.addParameter("Version", "2011-11-15");
      
      if (request.loadBalancerName != null)
      {
          awsRequest.addParameter("LoadBalancerName",
              StringUtils.toText(request.loadBalancerName));
      }
      
      // Member numbers start at 1 and advance even for null entries, so each number matches the
      // list position. For example, listeners [A, null, B] produce Listeners.member.1.* and
      // Listeners.member.3.*, with nothing for 2.
      int listenersCount = 1;
      for (Listener listenersListValue : request.getListeners()) {
        // Each listener field is written only when it is non-null, so a listener that has only a
        // protocol and a port yields just those two parameters.
        if (listenersListValue != null) {
          if (listenersListValue.protocol != null) {
            awsRequest.addParameter("Listeners.member." +
                listenersCount + ".Protocol",
                StringUtils.toText(listenersListValue.protocol));
          }
          if (listenersListValue.loadBalancerPort != null) {
            awsRequest.addParameter("Listeners.member." +
                listenersCount + ".LoadBalancerPort",
                StringUtils.toText(listenersListValue.loadBalancerPort));
          }
          if (listenersListValue.instanceProtocol != null) {
            awsRequest.addParameter("Listeners.member." +
                listenersCount + ".InstanceProtocol",
                StringUtils.toText(listenersListValue.instanceProtocol));
          }
          if (listenersListValue.instancePort != null) {
            awsRequest.addParameter("Listeners.member." +
                listenersCount + ".InstancePort",
                StringUtils.toText(listenersListValue.instancePort));
          }
          if (listenersListValue.sslCertificateId != null) {
            awsRequest.addParameter("Listeners.member." +
                listenersCount + ".SSLCertificateId",
                StringUtils.toText(listenersListValue.sslCertificateId));
          }
        }
        listenersCount++;
      }
      // Availability zones, subnets and security groups use the same 1-based, position-keeping
      // numbering as listeners. Each non-null string becomes one flat "Name.member.N" parameter.
      int availabilityZonesCount = 1;
      for (String availabilityZonesListValue :
          request.getAvailabilityZones()) {
        if (availabilityZonesListValue != null) {
          awsRequest.addParameter("AvailabilityZones.member." +
              availabilityZonesCount,
              StringUtils.toText(availabilityZonesListValue));
        }
        availabilityZonesCount++;
      }
      int subnetsCount = 1;
      for (String subnetsListValue : request.getSubnets()){
        if (subnetsListValue != null) {
          awsRequest.addParameter("Subnets.member." +
              subnetsCount,
              StringUtils.toText(subnetsListValue));
        }
        subnetsCount++;
      }
      int securityGroupsCount = 1;
      for (String securityGroupsListValue : request.getSecurityGroups()){
        if (securityGroupsListValue != null) {
          awsRequest.addParameter("SecurityGroups.member." +
              securityGroupsCount,
              StringUtils.toText(securityGroupsListValue));
        }
        securityGroupsCount++;
      }
      /** END MARSHALL **/
      client.invoke(awsRequest, new LoadBalancerCreateUnmarshaller());
      
      // The list refresh is posted only inside this branch, so when the service is not running the
      // view is not told to reload.
      if (AWSService.isRunning()) {
        AWSService service = AWSService.instance;
        service.syncLoadBalancers(AWSAndroid.elbClient,
                                  AWSAndroid.currentAccount);
        control.runOnUiThread(new CreateLoadBalancerSuccessTask(callback));
      }
      // The dialog is dismissed from this worker thread, after the request and any sync have
      // completed.
      LoadBalancersControl.getProgressDialog(control).dismiss();
    } catch (ActionException e) {
        LoadBalancersControl.getProgressDialog(control).dismiss();
        control.runOnUiThread(new CreateLoadBalancerErrorTask(context, e));
      }
  }
}
