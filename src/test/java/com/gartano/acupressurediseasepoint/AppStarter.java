/*
 * Launches either a named screen or the launcher screen under Robolectric and prints what it
 * shows. Both paths go through launch, which builds the activity class that an intent names and
 * takes it through setup. The launcher path also draws the window to a bitmap, which needs the
 * native graphics mode to get real pixels.
 */
package com.gartano.acupressurediseasepoint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here (README: mvn -B -ntp test -Dtest=AppStarter):
 * prints what the launcher screen shows and writes its screenshot to target/start-screen.png, or,
 * with -Dscreen=Html148344, prints that screen's title and the URL that its WebView loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter
{
	@SuppressWarnings("unchecked")
	private static Activity launch(Intent intent) throws ClassNotFoundException
	{
		// The class comes from the intent's component name, so the intent must name an explicit
		// component; an unknown name throws ClassNotFoundException.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws Exception
	{
		// An empty or absent screen property selects the launcher screen.
		String screen = System.getProperty("screen", "");
		if (screen.length() > 0)
		{
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), getClass().getPackage().getName() + "." + screen);
			Activity activity = launch(intent);
			// The named screen must hold a WebView under the id webView1.
			WebView webView = (WebView) activity.findViewById(R.id.webView1);
			System.out.println("Screen: " + activity.getTitle());
			System.out.println("Loaded: " + shadowOf(webView).getLastLoadedUrl());
			return;
		}

		// The launcher intent comes from the manifest's launcher entry for this package.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = launch(launcher);
		System.out.println("Screen: " + activity.getTitle());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			System.out.println("  " + list.getAdapter().getItem(i));

		// Drawing the decor view captures the whole window, action bar included;
		// Bitmap.createBitmap rejects a zero width or height, so the window must already be laid
		// out.
		View root = activity.getWindow().getDecorView();
		Bitmap screenshot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screenshot));
		File file = new File("target/start-screen.png");
		FileOutputStream out = new FileOutputStream(file);
		screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
