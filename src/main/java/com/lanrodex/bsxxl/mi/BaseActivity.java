/*
 * Abstract activity base: onCreate runs the framework setup, keeps the activity as ctx, then calls
 * doInit, where subclasses do their own setup. It also offers helpers to start an activity by
 * class and to show a short toast.
 */
package com.lanrodex.bsxxl.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

public abstract class BaseActivity extends Activity {

	private Context ctx;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		doInit();
	}

	protected void startActivity(Class<? extends Activity> aClass) {
		startActivity(new Intent(ctx, aClass));
	}

	protected void showTip(String tip) {
		Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
	}

	protected abstract void doInit();

	public boolean needStatistics(boolean bool) {
		// Returns true whatever the argument is.
		return true;
	}
}
