package com.evdavel.jxmanagerA;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: boots the launcher activity against the stand-in back end, as a user starts the app,
 * and follows the screens it opens. It prints each screen's visible texts and writes a PNG of each
 * to target/screenshots/. Run with `mvn -B -Prun-app test`; `mvn test` does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
	private final File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
	private int shot;

	@Test
	public void start() throws Exception {
		JobTestSupport.server();
		JobTestSupport.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		for (int screen = 0; screen < 6 && activity != null; screen++) {
			Activity current = activity;
			Intent[] next = new Intent[1];
			long settle = System.currentTimeMillis() + 3000;
			JobTestSupport.await("the screen to settle", () -> {
				next[0] = shadowOf(current).getNextStartedActivity();
				return next[0] != null || System.currentTimeMillis() > settle;
			});
			report(current);
			activity = next[0] == null || next[0].getComponent() == null ? null : JobTestSupport.open(next[0]);
		}
	}

	private void report(Activity activity) throws IOException {
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		View decor = activity.getWindow().getDecorView();
		printTexts(decor);
		// A device hands the window the status bar's height, which the layouts keep clear of the
		// tinted bar; Robolectric hands none, so give it here before drawing.
		int bar = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setInsets(WindowInsets.Type.statusBars(),
				Insets.of(0, activity.getResources().getDimensionPixelSize(bar), 0, 0)).build());
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
		save(decor, name);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
			System.out.println("== " + name + " (dialog)");
			printTexts(dialog.getWindow().getDecorView());
			save(dialog.getWindow().getDecorView(), name + "-dialog");
		}
	}

	private void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			if (text.length() > 0) {
				System.out.println("   " + text);
			} else if (hint != null && hint.length() > 0) {
				System.out.println("   [" + hint + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private void save(View view, String name) throws IOException {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (screenshot " + file + ")");
	}
}
