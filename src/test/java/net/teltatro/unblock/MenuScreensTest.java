/*
 * Exercises the screens around the game: the start menu with its rating prompt, package unlocking,
 * the level list and the settings. Progress is written into the database with saveProgress before
 * a screen is launched, so each list shows it when it is created. List rows are checked by their
 * text, by the resource their image was made from, and by whether the lock summary is visible.
 */
package net.teltatro.unblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import java.util.ArrayList;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MenuScreensTest extends AppTestCase {

	/**
	 * Launches MenuActivity with the manifest's own launcher intent, as the home screen would.
	 */
	MenuActivity launchApp() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		return launch(MenuActivity.class, intent).get();
	}

	/**
	 * Clicks the row as the list would, then runs pending main-looper work so the reaction is done
	 * before any check.
	 */
	static void clickRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
		idle();
	}

	/**
	 * Returns the resource id the image's drawable was made from, which tells the star and level
	 * drawables apart.
	 */
	static int image(View row, int id) {
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static boolean locked(View row) {
		return row.findViewById(R.id.lock_package_summary).getVisibility() == View.VISIBLE;
	}

	@Test
	public void launchAsksForARatingUntilThePlayerGoesToRate() {
		MenuActivity first = launchApp();
		Dialog rate = shownDialog();
		assertEquals("Do you like the game? Please rate it.", text(rate, R.id.dialog_text));
		click(rate, R.id.btn_no);
		assertFalse(rate.isShowing());
		assertNull(nextStarted(first));

		MenuActivity second = launchApp();
		click(shownDialog(), R.id.btn_yes);
		assertEquals("market://details?id=net.teltatro.unblock", nextStarted(second).getDataString());
		assertNull(shownDialog());

		MenuActivity third = launchApp();
		assertNull(shownDialog());
		third.findViewById(R.id.btn_start).performClick();
		assertEquals(PackageActivity.class.getName(), nextStarted(third).getComponent().getClassName());
	}

	@Test
	public void packagesUnlockOneByOneAtSixtyPercent() {
		// With three of grade 1's six levels solved at 50 each, 3/6 is 50%, below 60%. Package 2
		// stays locked, and clicking it only shows a toast.
		for (int level = 1; level <= 3; level++)
			db().saveProgress(1, level, new ArrayList(), 1, 50);
		PackageActivity packages = launch(PackageActivity.class, new Intent(app, PackageActivity.class)).get();
		ListView list = packages.getListView();
		assertEquals(7, list.getAdapter().getCount());
		assertFalse(locked(row(list, 0)));
		assertEquals("50%", text(row(list, 0), R.id.package_finish_rate));
		assertTrue(locked(row(list, 1)));
		clickRow(list, 1);
		assertEquals(app.getString(R.string.unlock), ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(packages));

		// A fourth solved level makes 4/6, shown as 66%, and a score of 4 × 50 = 200. This unlocks
		// package 2 alone, and opening it starts its level list and finishes the package list.
		db().saveProgress(1, 4, new ArrayList(), 1, 50);
		packages = launch(PackageActivity.class, new Intent(app, PackageActivity.class)).get();
		list = packages.getListView();
		assertEquals("66%", text(row(list, 0), R.id.package_finish_rate));
		assertEquals("200", text(row(list, 0), R.id.package_score));
		assertFalse(locked(row(list, 1)));
		assertTrue(locked(row(list, 2)));
		clickRow(list, 1);
		Intent levels = nextStarted(packages);
		assertEquals(LevelActivity.class.getName(), levels.getComponent().getClassName());
		assertEquals(2, levels.getIntExtra("grade", 0));
		assertTrue(packages.isFinishing());
	}

	@Test
	public void theLevelListShowsResultsAndOpensALevel() {
		db().saveProgress(3, 2, new ArrayList(), 14, 80);
		LevelActivity levels = launch(LevelActivity.class,
				new Intent(app, LevelActivity.class).putExtra("grade", 3)).get();
		ListView list = levels.getListView();
		assertEquals(6, list.getAdapter().getCount());
		// Level 3-2 was saved with 14 steps and a score of 80, which shows two stars and the done
		// image. The unplayed first row shows no stars.
		View played = row(list, 1);
		assertEquals("Level 3-2", text(played, R.id.level_name));
		assertEquals("14", text(played, R.id.level_user_steps));
		assertEquals("80", text(played, R.id.level_score));
		assertEquals(R.drawable.star2, image(played, R.id.level_star));
		assertEquals(R.drawable.levelok, image(played, R.id.level_img));
		assertEquals(R.drawable.star0, image(row(list, 0), R.id.level_star));

		// Row positions start at 0, so row 4 opens level 5.
		clickRow(list, 4);
		Intent game = nextStarted(levels);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("grade", 0));
		assertEquals(5, game.getIntExtra("level", 0));

		LevelActivity again = launch(LevelActivity.class,
				new Intent(app, LevelActivity.class).putExtra("grade", 3)).get();
		// Back from a level list goes to the package list and finishes.
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(PackageActivity.class.getName(), nextStarted(again).getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void packageListOptionsMenuSharesRatesAndExits() {
		PackageActivity packages = launch(PackageActivity.class, new Intent(app, PackageActivity.class)).get();
		// The menu items are clicked through the activity's shadow.
		assertSharesAndRates(packages, item -> shadowOf(packages).clickMenuItem(item));
		assertExits(packages);
	}

	@Test
	public void settingsKeepSoundOffAndOpenTheirDialogs() throws Exception {
		int[] players = { 0 };
		// Counts media players as they are created, so each sound played shows up as one new
		// player.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players[0]++);
		GameActivity sounding = startGame(1, 2);
		// The close guard errors are counted before the move. An unchanged count after it shows
		// the sound's player released its file.
		int open = ShadowCloseGuard.getErrors().size();
		drag(sounding.boardView, 4, 4, 1);
		assertEquals(1, players[0]);
		assertEquals("the sound's file is closed", open, ShadowCloseGuard.getErrors().size());

		SettingsActivity settings = launch(SettingsActivity.class, new Intent(app, SettingsActivity.class)).get();
		// Row 1 of the settings turns sound off, and the relaunch shows the setting was kept.
		clickRow(settings.getListView(), 1);
		settings = launch(SettingsActivity.class, new Intent(app, SettingsActivity.class)).get();
		assertFalse(((CheckBoxPreference) settings.findPreference("sound_onoff")).isChecked());
		GameActivity game = startGame(1, 2);
		// Next without moves switches at once. The move after it creates no player, so no sound
		// played.
		game.findViewById(R.id.btn_next).performClick();
		drag(game.boardView, 4, 4, 1);
		assertEquals(1, players[0]);

		SettingsActivity screen = settings;
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference("change_log"));
		AlertDialog log = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1.0: the first release.", text(log, R.id.tv_content));
		screen.onPreferenceTreeClick(screen.getPreferenceScreen(), screen.findPreference("thanks"));
		assertEquals(app.getString(R.string.thanksContent),
				text(ShadowAlertDialog.getLatestAlertDialog(), R.id.tv_content));
		assertSharesAndRates(screen, item -> screen.onPreferenceTreeClick(screen.getPreferenceScreen(),
				screen.findPreference(item == 1 ? "share" : "rate")));
	}
}
