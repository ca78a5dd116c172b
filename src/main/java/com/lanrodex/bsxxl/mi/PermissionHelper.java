package com.lanrodex.bsxxl.mi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the dangerous permissions the app uses (phone state for the device id, storage for
 * downloads) and calls the listener once the request is answered, granted or not.
 */
public class PermissionHelper {

	private static final int REQUEST_CODE = 1001;

	private static final String[] PERMISSIONS = {
			"android.permission.READ_PHONE_STATE",
			"android.permission.WRITE_EXTERNAL_STORAGE"
	};

	private final Activity mActivity;
	private OnApplyPermissionListener mListener;

	public PermissionHelper(Activity activity) {
		mActivity = activity;
	}

	public void setOnApplyPermissionListener(OnApplyPermissionListener listener) {
		mListener = listener;
	}

	public boolean isAllRequestedPermissionGranted() {
		return missingPermissions().length == 0;
	}

	public void applyPermissions() {
		String[] missing = missingPermissions();
		if (missing.length == 0) {
			mListener.onAfterApplyAllPermission();
		} else {
			ActivityCompat.requestPermissions(mActivity, missing, REQUEST_CODE);
		}
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_CODE && mListener != null) {
			mListener.onAfterApplyAllPermission();
		}
	}

	/**
	 * The request answers through onRequestPermissionsResult; no screen is started for a result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private String[] missingPermissions() {
		List<String> missing = new ArrayList<>();
		for (String permission : PERMISSIONS) {
			if (ActivityCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing.toArray(new String[0]);
	}

	public interface OnApplyPermissionListener {
		void onAfterApplyAllPermission();
	}
}
