/*
 * Activity driven by three string extras: ABOUT_TEXT_TITLE is the heading, ABOUT_TEXT names an
 * asset whose HTML is rendered, and ACTIVITY_TO_LAUNCH is a class name relative to the package.
 * Pressing the start button starts that class within this package.
 */
package mkcl.os.mscit.hkcllearner.Books.ui.ActivityList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import mkcl.os.mscit.hkcllearner.R;

// Shows the about text (an HTML asset) and starts the activity named by ACTIVITY_TO_LAUNCH
public class AboutScreen extends Activity implements View.OnClickListener
{
	private String mClassToLaunch;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_screen);

		Bundle extras = getIntent().getExtras();
		// Example: package a.b with extra Books.app.Books.Books gives a.b.Books.app.Books.Books.
		// getExtras is null when no extras were sent, so this screen needs them.
		mClassToLaunch = getPackageName() + "." + extras.getString("ACTIVITY_TO_LAUNCH");

		((TextView) findViewById(R.id.about_text_title)).setText(extras.getString("ABOUT_TEXT_TITLE"));
		((TextView) findViewById(R.id.about_html_text)).setText(Html.fromHtml(readAsset(extras.getString("ABOUT_TEXT"))));
		findViewById(R.id.button_start).setOnClickListener(this);
	}


	/**
	 * Reads the named asset as UTF-8, line by line, ending each line with a newline. On an
	 * IOException it prints the trace and returns whatever was read, possibly an empty string.
	 */
	private String readAsset(String name)
	{
		StringBuilder text = new StringBuilder();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(name), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null)
			{
				text.append(line).append('\n');
			}
			reader.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		return text.toString();
	}


	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClassName(getPackageName(), mClassToLaunch);
		startActivity(intent);
	}
}
