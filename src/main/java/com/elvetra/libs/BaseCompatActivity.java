/*
 * Adds nothing to AppCompatActivity: onCreate and onDestroy only call super, and because they are
 * final, subclasses cannot override them.
 */
package com.elvetra.libs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseCompatActivity extends AppCompatActivity{

	@Override
	public final void onCreate(final Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroy(){
		super.onDestroy();
	}
}
