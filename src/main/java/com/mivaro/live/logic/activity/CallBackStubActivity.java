/*
 * Launches another activity for a result for a caller that only has a Context, and reports the
 * outcome through a ResultCallback. start stores the callback in a static field and opens this
 * stub with the target, given as a Class or a class name, added to the caller's extras. onCreate
 * passes every extra on to the target. onActivityResult finishes the stub, calls onSuccess for
 * RESULT_OK and onFailure otherwise, and then clears the field. The field is shared, so a second
 * start before the first result arrives replaces the first callback.
 */
package com.mivaro.live.logic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CallBackStubActivity extends AppCompatActivity {

	private static final int REQUEST_CODE = 100;
	private static ResultCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Class targetClass = (Class) getIntent().getSerializableExtra("target");
		if (targetClass != null) {
			Intent intent = new Intent(this, targetClass);
			intent.putExtras(getIntent());
			startActivityForResult(intent, REQUEST_CODE);
		} else {
			// With no "target" Class extra, the stub falls back to the class name that the String
			// overload of start stores.
			String targetActivity = getIntent().getStringExtra("targetActivity");
			Intent intent = new Intent();
			intent.setClassName(this, targetActivity);
			intent.putExtras(getIntent());
			startActivityForResult(intent, REQUEST_CODE);
		}
	}

	public static void start(Context context, Class<? extends Activity> targetActivity,
							 Bundle targetActivityExtras, ResultCallback callback) {
		CallBackStubActivity.callback = callback;
		Intent intent = new Intent(context, CallBackStubActivity.class);
		// The caller's own bundle is written to as well, so it holds the "target" key after this
		// call.
		targetActivityExtras.putSerializable("target", targetActivity);
		intent.putExtras(targetActivityExtras);
		context.startActivity(intent);
	}

	public static void start(Context context, String targetActivity, Bundle targetActivityExtras,
							 ResultCallback callback) {
		CallBackStubActivity.callback = callback;
		Intent intent = new Intent(context, CallBackStubActivity.class);
		targetActivityExtras.putString("targetActivity", targetActivity);
		intent.putExtras(targetActivityExtras);
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
		// REQUEST_CODE only tags the stub's own launch. Callbacks get back the requestCode they
		// were constructed with.
		if (requestCode == REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (callback != null)
					callback.onSuccess(callback.requestCode);
			} else {
				if (callback != null)
					callback.onFailure(callback.requestCode);
			}
		}
		callback = null;
	}

	public static abstract class ResultCallback {
		int requestCode;

		public ResultCallback(int requestCode) {
			this.requestCode = requestCode;
		}

		public abstract void onSuccess(int requestCode);

		public abstract void onFailure(int requestCode);
	}
}
