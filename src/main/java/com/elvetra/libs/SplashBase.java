/*
 * Shows the activity_welcome layout and nothing else; onCreate is final, so subclasses cannot add
 * to it.
 */
package com.elvetra.libs;

import android.app.Activity;
import android.os.Bundle;

public class SplashBase extends Activity {

	@Override
	public final void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}
}
