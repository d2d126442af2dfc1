/*
 * An Activity subclass whose only code is a static initializer block.
 */
package com.renlatix.ec2.securitygroups;

import android.app.Activity;

import java.util.ArrayList;

public class SecurityGroupsItem extends Activity {

	static {
		new ArrayList<>();
	}

}
