/*
 * Background thread that sends a security group creation request through the shared EC2 client and
 * resyncs security groups when the background service is running. It then dismisses the control's
 * progress dialog and posts SecurityGroupCreatedTask with the result to the UI thread. On
 * ActionException it dismisses the dialog and posts CreateSecurityGroupErrorTask instead.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;
import com.renlatix.service.AWSService;

public final class CreateSecurityGroupThread extends Thread {
  private SecurityGroupsControl control;
  private final SecurityGroupCreateRequest request;
  private final SecurityGroupListManager callback;
  private final Context context;
  
  public CreateSecurityGroupThread(SecurityGroupsControl control, SecurityGroupCreateRequest request,
                                   SecurityGroupListManager callback,
                                   Context context) {
    this.control = control;
    this.request = request;
    this.callback = callback;
    this.context = context;
  }
  
  @Override
  public final void run() {
    try {
      // The result is passed on to the success task, which shows the new group's id.
      SecurityGroupCreateResult result2 = AWSAndroid.ec2Client.createSecurityGroup(request);
      
      // The sync runs before the dialog is dismissed, so the spinner stays up until the local copy
      // has been refreshed.
      if (AWSService.isRunning()) {
        AWSService service = AWSService.instance;
        service.syncSecurityGroups(AWSAndroid.ec2Client,
                                   AWSAndroid.currentAccount);
      }
      SecurityGroupsControl.getProgressDialog(control).dismiss();
      control.runOnUiThread(
          new SecurityGroupCreatedTask(callback, context, result2));
    } catch (ActionException e) {
      SecurityGroupsControl.getProgressDialog(control).dismiss();
      control.runOnUiThread(new CreateSecurityGroupErrorTask(context, e));
    }
  }
}
