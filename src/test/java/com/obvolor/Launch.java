package com.obvolor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvolor.UI.LoginActivity;
import com.obvolor.UI.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start, not a test: the host's part of starting the app under Robolectric. It points the app
 * at the tracking server given by -Dtracker, reports the phone's external storage as mounted,
 * starts SplashActivity as the launcher does and follows each activity that starts, printing each
 * screen's name, its texts and any open dialog. With -Duser and -Dpassword it types them on the
 * login screen and presses Login.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Helper.pointAt(System.getProperty("tracker", "http://127.0.0.1:8080/"));
		ShadowEnvironment.setExternalStorageState("mounted");
		Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
		screen = follow(screen);
		if (System.getProperty("user") != null && screen instanceof LoginActivity) {
			System.out.println("-- typing " + System.getProperty("user") + " and pressing Login");
			Helper.login(screen, System.getProperty("user"), System.getProperty("password", ""));
			follow(screen);
		}
	}

	/** Shows each screen in turn until no new one starts; returns the last. */
	static Activity follow(Activity screen) throws Exception {
		Activity next = screen;
		while (next != null) {
			screen = next;
			long end = System.currentTimeMillis() + 5000;
			do {
				org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
				Thread.sleep(50);
			} while (!screen.isFinishing() && Helper.dialog() == null && System.currentTimeMillis() < end);
			System.out.println("== " + screen.getClass().getSimpleName());
			print(screen.getWindow().getDecorView(), "  ");
			Dialog dialog = Helper.dialog();
			if (dialog != null && dialog.isShowing())
				System.out.println("  [dialog] " + Helper.message());
			next = Helper.next();
		}
		return screen;
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				print(list.getAdapter().getView(i, null, list), indent + "- ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		} else if (view instanceof TextView) {
			TextView text = (TextView) view;
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: text.getHint() != null ? "(" + text.getHint() + ")" : "";
			System.out.println(indent + (view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "")
					+ shown.replace("\n", " / "));
		}
	}
}
