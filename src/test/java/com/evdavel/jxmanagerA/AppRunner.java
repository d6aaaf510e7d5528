package com.evdavel.jxmanagerA;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evdavel.jxmanagerA.config.MerchantPrefs;
import com.evdavel.jxmanagerA.pattern.CreateGesturePasswordActivity;
import com.evdavel.jxmanagerA.pattern.GesturePasswordTest;
import com.evdavel.jxmanagerA.pattern.UnlockGesturePasswordActivity;
import com.evdavel.jxmanagerA.ui.HomeActivity;
import com.evdavel.jxmanagerA.ui.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start: boots the launcher activity against the stand-in back end, as a user starts the app,
 * and follows the screens it opens. It prints each screen's visible texts and writes a PNG of each
 * to target/screenshots/. Run with `mvn -B -Prun-app test`; `mvn test` does not pick it up. Told an
 * account (and a Home menu code), it also logs in, draws the gesture and opens that menu item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {
	private final File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
	private int shot;
	private StandInServer server;

	@Test
	public void start() throws Exception {
		server = JobTestSupport.server();
		// a user allows each prompt: the start allows what the app's manifest asks for
		JobTestSupport.grantPermissions(RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
				RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
		for (int screen = 0; screen < 8 && activity != null; screen++) {
			Activity current = activity;
			Intent[] next = new Intent[1];
			long settle = System.currentTimeMillis() + 3000;
			JobTestSupport.await("the screen to settle", () -> {
				next[0] = shadowOf(current).getNextStartedActivity();
				return next[0] != null || System.currentTimeMillis() > settle;
			});
			report(current);
			if (next[0] == null && act(current)) {
				next[0] = JobTestSupport.awaitNextStarted(current);
			}
			activity = next[0] == null || next[0].getComponent() == null ? null : JobTestSupport.open(next[0]);
		}
	}

	/**
	 * What a person does on the screen, when the start is told to (-Dstart.account and -Dstart.password,
	 * with -Dstart.group=true for a franchise group, or -Dstart.staff=phone; -Dstart.menu): log in, draw
	 * a gesture, open a Home menu item. False: nothing.
	 */
	private boolean act(Activity screen) {
		String account = System.getProperty("start.account", "");
		String staff = System.getProperty("start.staff", "");
		String menu = System.getProperty("start.menu", "");
		if (screen instanceof LoginActivity && !staff.isEmpty()) {
			System.out.println("-> staff log in with " + staff + " and the code the stand-in sent");
			((EditText) screen.findViewById(R.id.et_staff_phone)).setText(staff);
			screen.findViewById(R.id.tv_code_time).performClick();
			JobTestSupport.await("the code", () -> server.lastSmsCode(staff) != null);
			((EditText) screen.findViewById(R.id.et_ver_code)).setText(server.lastSmsCode(staff));
			screen.findViewById(R.id.login_btn_staff).performClick();
			return true;
		}
		if (screen instanceof LoginActivity && !account.isEmpty()) {
			System.out.println("-> log in as " + account);
			if (!screen.findViewById(R.id.username_edit).isShown()) {
				screen.findViewById(R.id.tv_shopowner_switch).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			((EditText) screen.findViewById(R.id.username_edit)).setText(account);
			((EditText) screen.findViewById(R.id.password_edit)).setText(System.getProperty("start.password", ""));
			boolean group = Boolean.getBoolean("start.group");
			screen.findViewById(group ? R.id.login_group : R.id.login_btn).performClick();
			return true;
		}
		if (screen instanceof CreateGesturePasswordActivity || screen instanceof UnlockGesturePasswordActivity) {
			System.out.println("-> draw the gesture 0-1-2-5");
			GesturePasswordTest.draw(screen, 0, 1, 2, 5);
			if (screen instanceof CreateGesturePasswordActivity) {
				shadowOf(Looper.getMainLooper()).idle();
				GesturePasswordTest.draw(screen, 0, 1, 2, 5);
			}
			return true;
		}
		if (screen instanceof HomeActivity && !menu.isEmpty()) {
			if (screen.findViewById(R.id.rulesSrocll).getVisibility() == View.VISIBLE) {
				System.out.println("-> agree to the rules");
				screen.findViewById(R.id.ok_btn).performClick();
				JobTestSupport.await("the rules to close", () -> screen.findViewById(R.id.rulesSrocll).getVisibility() == View.GONE);
			}
			System.out.println("-> open menu " + menu);
			GridView grid = screen.findViewById(R.id.gridview);
			int position = Arrays.asList(MerchantPrefs.getMenuCodes(screen).split(",")).indexOf(menu);
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
			return true;
		}
		return false;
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
		// a cross-fade (a picture Glide loaded over its placeholder) starts on the first draw and
		// runs on the clock, which stands still here until it is moved on
		view.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		view.draw(new Canvas(bitmap));
		dir.mkdirs();
		File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   (screenshot " + file + ")");
	}
}
