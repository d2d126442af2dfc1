/*
 * Background thread that deletes each named security group in turn through the shared EC2 client,
 * then clears the shared selection in SecurityGroupListManager.groupNames. It resyncs when the
 * service is running and dismisses the progress dialog. Only failures are posted to the UI thread.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;
import com.renlatix.service.AWSService;

import java.util.List;

public final class DeleteSecurityGroupsThread extends Thread {
  private SecurityGroupsControl control;
  /**
   * Raw list expected to hold group name strings; run casts it to List<String>.
   */
  private final List groupNames;
  private final Context context;
  
  public DeleteSecurityGroupsThread(SecurityGroupsControl control,
                                    List groupNames,
                                    Context context) {
    this.control = control;
    this.groupNames = groupNames;
    this.context = context;
  }
  
  @Override
  public final void run() {
    try {

      // Deletions run one after another. If one throws, groups already deleted stay deleted, and
      // the remaining names and the selection clear are skipped.
      for (String groupName : (List<String>)groupNames) {
        SecurityGroupDeleteRequest req = new SecurityGroupDeleteRequest();
        req.groupName = groupName;
        AWSAndroid.ec2Client.deleteSecurityGroup(req);
      }
      SecurityGroupListManager.groupNames.clear();

      if (AWSService.isRunning()) {
        AWSService service = AWSService.instance;
        service.syncSecurityGroups(AWSAndroid.ec2Client,
                                   AWSAndroid.currentAccount);
      }
      SecurityGroupsControl.getProgressDialog(control).dismiss();
    } catch (ActionException e) {
      SecurityGroupsControl.getProgressDialog(control).dismiss();
      control.runOnUiThread(new DeleteSecurityGroupsErrorTask(context, e));
    }
  }
}
