/*
 * Dialog that collects a port or port range, a source and a protocol (tcp, udp or icmp) for a new
 * rule on one named security group. When the add button is pressed, onClick turns the port text
 * into a from and to pair with parseRange. It then passes everything, with the listener and
 * database manager, to SecurityGroupsControl.authorizeRule and closes the dialog. A parse error or
 * an ActionException instead shows an Alert and leaves the dialog open, so the user can correct
 * the input.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.renlatix.Alert;
import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;

import java.util.StringTokenizer;

public final class AddRuleDialog extends Dialog implements
    android.view.View.OnClickListener {
  
  private Button addButton, cancelButton;
  private SecurityGroupListManager listener;
  private EditText portEdit, sourceEdit;
  private Spinner protocolSpinner;
  /**
   * protocol and source are read again from the widgets on every add click, not kept from
   * construction.
   */
  private String groupName, protocol, source;
  private DatabaseManager manager;
  private Context context;

  public AddRuleDialog(Context context, String groupName,
                       SecurityGroupListManager listener,
                       DatabaseManager manager) {
    super(context);
    
    this.groupName = groupName;
    this.listener = listener;
    this.context = context;
    this.manager = manager;
    
    setContentView(R.layout.security_group_add_rule);
    // The FILL_PARENT width replaces the default dialog width, so the form spans the screen.
    getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    
    // The adapter is attached through this local, and the same spinner is looked up again below as
    // protocolSpinner.
    Spinner spinner = (Spinner) findViewById(R.id.spinner_protocol);
    ArrayAdapter<String> adapter =
      new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
    adapter.add("tcp");
    adapter.add("udp");
    adapter.add("icmp");
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinner.setAdapter(adapter);
    

    addButton = (Button) findViewById(R.id.add_rule_button);
    cancelButton = (Button) findViewById(R.id.add_rule_cancel_button);
    portEdit = (EditText) findViewById(R.id.editText_port);
    sourceEdit = (EditText) findViewById(R.id.editText_source);
    protocolSpinner = (Spinner)findViewById(R.id.spinner_protocol);
    addButton.setOnClickListener(this);
    cancelButton.setOnClickListener(this);
    
    setTitle(R.string.add_new_rule);
  }
  
  /**
   * Removes whitespace, then splits on dashes, so "8000 - 8080" gives {"8000","8080"} and a single
   * port "22" gives {"22","22"}. Empty text leaves both slots null. Three or more dash-separated
   * parts overflow the two-slot array with ArrayIndexOutOfBoundsException, which onClick catches.
   */
  private static String[] parseRange(String s) {
    //remove all whitespace
    s = s.replaceAll("\\s+","");
    int count = 0;
    String[] ports = new String[2];
    StringTokenizer st = new StringTokenizer(s, "-");
    while (st.hasMoreTokens()) {
      ports[count] = (String) st.nextElement();
      count++;
    }
    if (ports[1] == null) {
      ports[1] = ports[0];
    }
    return ports;
  }

  @Override
  public final void onClick(View v) {
    if (v == addButton) {
      Integer fromPort;
      Integer toPort;
      // Appending "" turns the Editable into a String.
      String ports = portEdit.getText() + "";
      source = sourceEdit.getText() + "";
      protocol = protocolSpinner.getSelectedItem().toString();
      
      try {
        String[] portValues = parseRange(ports);
        fromPort = Integer.valueOf(portValues[0]);
        toPort = Integer.valueOf(portValues[1]);
        
        SecurityGroupsControl sgc = new SecurityGroupsControl();
        sgc.authorizeRule(context, groupName, protocol, fromPort,
                              toPort, source, listener, manager);
        // The dialog closes only after authorizeRule returns without throwing.
        super.dismiss();
      } catch (ActionException e) {
        new Alert(context, e.getLocalizedMessage());
      } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
        new Alert(context, e.getLocalizedMessage());
      }
    } else if (v == cancelButton) {
      dismiss();
    }
  }
}
