package net.teltatro.unblock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import com.guohead.sdk.GuoheAdLayout;
import com.guohead.sdk.GuoheAdManager;
import com.guohead.sdk.util.GuoheAdUtil;

/**
 * The screen where a level is played. The board runs in mode 0, so it takes the player's drags.
 */
public class GameActivity extends Activity {
	/**
	 * GameBoard and BoardView send the labels' updates and the finish message here.
	 */
	static GameMessageHandler uiHandler;
	BoardView boardView;
	GameBoard game;
	int grade;
	int level;
	/**
	 * How many levels each grade has, indexed by grade.
	 */
	int[] levelCounts = new int[8];
	TextView levelText;
	TextView stepsText;
	TextView bestStepsText;
	TextView minStepsText;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//加载广告
		GuoheAdUtil.a("YOUR_GUOHEAD_APP_ID");
		setContentView(R.layout.game);
		GuoheAdLayout guoheLayout = new GuoheAdLayout(this);
		guoheLayout.m = new AdStateListener(this);
		((LinearLayout) findViewById(R.id.adLayout)).addView(guoheLayout,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		levelText = (TextView) findViewById(R.id.tv_level);
		stepsText = (TextView) findViewById(R.id.tv_steps);
		bestStepsText = (TextView) findViewById(R.id.tv_best);
		minStepsText = (TextView) findViewById(R.id.tv_target);
		boardView = (BoardView) findViewById(R.id.board_view);
		boardView.setMode(0);

		ArrayList<Level> levels = LevelDatabase.getInstance(this).getAllLevels();
		for (int i = 0; i < levels.size(); i++) {
			levelCounts[levels.get(i).getGrade()]++;
		}

		// The initiator is 4 when Android recreates the screen (the game kept by
		// onSaveInstanceState), 1 when the demo screen sends the player back (the game kept in
		// SaveLevel), and 0 for a level opened afresh.
		int initiator = 0;
		if (savedInstanceState != null && savedInstanceState.getBoolean("iskilled")) {
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			grade = preferences.getInt("GameGrade", 1);
			level = preferences.getInt("GameLevel", 1);
			initiator = 4;
		} else {
			grade = getIntent().getIntExtra("grade", 1);
			level = getIntent().getIntExtra("level", 1);
			if (getIntent().hasExtra("restore"))
				initiator = 1;
		}
		// Must exist before the GameBoard, which sends the target and best labels to it.
		uiHandler = new GameMessageHandler(this);
		game = new GameBoard(this, boardView, grade, level, initiator);
		boardView.setGame(game);
		game.setStepView(stepsText);
		levelText.setText(level + "/" + levelCounts[grade]);
		stepsText.setText("" + game.getStepCount());

		findViewById(R.id.btn_prev).setOnClickListener(new PrevLevelClickListener(this));
		findViewById(R.id.btn_next).setOnClickListener(new NextLevelClickListener(this));
		findViewById(R.id.btn_undo).setOnClickListener(new UndoClickListener(this));
		findViewById(R.id.btn_menu).setOnClickListener(new ShowMenuClickListener(this));
	}

	/**
	 * Plays the sound of that index, as the board does, while the sound setting is on.
	 */
	void playSound(int soundIndex) {
		boardView.playSound(soundIndex);
	}

	/**
	 * Shows the player's total score once a level is finished.
	 */
	void submitScore() {
		Toast.makeText(this, getString(R.string.totalScore)
				+ LevelDatabase.getInstance(this).getTotalScore(), Toast.LENGTH_SHORT).show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new ExitDialog(this, this).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		GuoheAdManager.e();
	}

	protected void onSaveInstanceState(Bundle bundle) {
		// The game goes to preferences because onCreate reads it back after the process is killed.
		SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();
		editor.putInt("GameGrade", grade);
		editor.putInt("GameLevel", level);
		editor.putString("Layout", game.serializeLayout());
		editor.putString("Moves", game.serializeMoves());
		editor.commit();
		bundle.putBoolean("iskilled", true);
		super.onSaveInstanceState(bundle);
	}
}
