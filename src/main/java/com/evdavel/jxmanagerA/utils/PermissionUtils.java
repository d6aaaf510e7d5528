package com.evdavel.jxmanagerA.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission requests whose results come back to a listener, without the activity's
 * help: the request goes through a view-less fragment added to the (Fragment)Activity.
 */
public class PermissionUtils {

	private static final String FRAGMENT_TAG = "PermissionUtils.PermissionFragment";

	/**
	 * Calls listener.onApply(permissions) at once when all are granted. Otherwise asks for the
	 * missing ones and then calls onApply(permissions) when all were granted, or
	 * onApplyFail(refused) with those still refused.
	 */
	public static void applyPermissions(Activity activity, ApplyPermissionListener listener, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			listener.onApply(permissions);
			return;
		}
		PermissionFragment fragment = new PermissionFragment();
		Bundle args = new Bundle();
		args.putStringArray(PermissionFragment.ARG_ALL, permissions);
		args.putStringArray(PermissionFragment.ARG_MISSING, missing.toArray(new String[missing.size()]));
		fragment.setArguments(args);
		fragment.listener = listener;
		((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
				.add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
	}

	/**
	 * Whether the camera can be opened now (it may be refused or in use elsewhere).
	 */
	public static boolean cameraIsCanUse() {
		Camera camera = null;
		try {
			camera = Camera.open();
			return camera != null;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	/**
	 * Asks for the missing permissions once it is attached, reports the result and removes
	 * itself. Recreated after a configuration change it has no listener and only removes itself.
	 */
	public static class PermissionFragment extends Fragment {

		static final String ARG_ALL = "all";
		static final String ARG_MISSING = "missing";
		private static final int REQUEST_CODE = 1;

		ApplyPermissionListener listener;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (listener == null) {
				remove();
				return;
			}
			requestPermissions(getArguments().getStringArray(ARG_MISSING), REQUEST_CODE);
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
				@NonNull int[] grantResults) {
			if (requestCode != REQUEST_CODE) {
				return;
			}
			String[] refused;
			if (permissions.length == 0) {
				// The request was interrupted: nothing was granted.
				refused = getArguments().getStringArray(ARG_MISSING);
			} else {
				List<String> notGranted = new ArrayList<String>();
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						notGranted.add(permissions[i]);
					}
				}
				refused = notGranted.toArray(new String[notGranted.size()]);
			}
			ApplyPermissionListener l = listener;
			listener = null;
			remove();
			if (l == null) {
				return;
			}
			if (refused.length == 0) {
				l.onApply(getArguments().getStringArray(ARG_ALL));
			} else {
				l.onApplyFail(refused);
			}
		}

		private void remove() {
			if (getFragmentManager() != null) {
				getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			}
		}
	}
}
