/*
 * Removes one security group rule when its remove control is clicked. It reads the group name from
 * the group row and the protocol, port and source from the rule row. It then passes all four
 * strings, with the list manager, to SecurityGroupListManager.removeRule.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.renlatix.R;

final class RemoveRuleClickListener implements View.OnClickListener
{
	private SecurityGroupListManager slm;
	private final View view1;
	private final View view3;

	RemoveRuleClickListener(final SecurityGroupListManager slm, final View view1, final View view3)
	{
		this.slm = slm;
		this.view1 = view1;
		this.view3 = view3;
	}

	public final void onClick(final View paramView)
	{
		final TextView nameView = (TextView) view1.findViewById(R.id.name);
		// Appending an empty string turns the CharSequence from getText into a String; the same is
		// done for each field below.
		final String groupName = (nameView.getText() + "");

		final TextView protocolView = (TextView) view3
				.findViewById(R.id.protocol);

		final TextView portView = (TextView) view3
				.findViewById(R.id.port);

		final TextView sourceView = (TextView) view3
				.findViewById(R.id.source);

		final String protocol = (protocolView.getText() + "");
		final String port = (portView.getText() + "");
		final String source = (sourceView.getText() + "");
		SecurityGroupListManager.removeRule(slm, groupName, protocol, port, source);
	}
}
