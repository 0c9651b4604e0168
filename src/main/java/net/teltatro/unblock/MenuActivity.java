package net.teltatro.unblock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The main menu, the launcher: Start opens the package list, Settings the settings.
 */
public class MenuActivity extends Activity implements View.OnClickListener {
	MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		app = (MyApplication) getApplication();
		findViewById(R.id.btn_start).setOnClickListener(this);
		findViewById(R.id.btn_settings).setOnClickListener(this);
		// Asked at every start until the player went to rate the app.
		if (!app.isRated()) {
			new RateDialog(this, this).show();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_start)
			startActivity(new Intent(this, PackageActivity.class));
		else
			startActivity(new Intent(this, SettingsActivity.class));
	}
}
