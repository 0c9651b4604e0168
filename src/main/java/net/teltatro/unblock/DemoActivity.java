/*
 * Shows a recorded solution of one level and lets the user step through it or auto-play it.
 * onCreate builds a GameBoard for the level with argument 3 when the intent carries a "mysolution"
 * extra and 2 otherwise. It puts the BoardView in mode 1 and wires the step, play and back buttons
 * to listener objects. The static messageHandler receives what BoardView sends, such as step
 * counts (what 3) and the end of a replay (what 8). After a restart the level comes from private
 * preferences and the solution choice from the saved bundle, both written in onSaveInstanceState,
 * and a screen-bright wake lock is held from onResume to onPause.
 */
package net.teltatro.unblock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.guohead.sdk.GuoheAdLayout;
import com.guohead.sdk.GuoheAdManager;
import com.guohead.sdk.util.GuoheAdUtil;

public class DemoActivity extends Activity {

	/**
	 * 关卡难度标识
	 */
	private int grade;
	/**
	 * 关卡号
	 */
	private int level;
	/**
	 * 最优解显示面板
	 */
	BoardView boardView;
	/**
	 * 方法步数显示面板
	 */
	TextView stepsView;
	/**
	 * 设置标题面板
	 */
	private TextView titleView;
	
	/**
	 * 关卡游戏
	 */
	GameBoard game;
	/**
	 * 播放/暂停按钮
	 */
	ImageButton playButton;
	/**
	 * 上一步
	 */
	ImageButton prevButton;
	/**
	 * 下一步
	 */
	ImageButton nextButton;
	/**
	 * 全部重走
	 */
	ImageButton prepareButton;
	/**
	 * 最后一步
	 */
	ImageButton lastButton;
	private ImageButton backButton;
	private MyApplication app = null;
	/**
	 * Static and reassigned on each onCreate; BoardView sends demo step counts and replay-stop
	 * messages to it.
	 */
	public static Handler messageHandler;
	private PowerManager.WakeLock wakeLock;

	/**
	 * Clears the game reference; onSaveInstanceState reads game.chapter, so it must not run
	 * afterwards.
	 */
	static void releaseGame(DemoActivity activity) {
		activity.game = null;
	}

	/**
	 * 显示播放图标并启用各步骤按钮
	 */
	static void showPlayState(DemoActivity activity) {
		activity.playButton.setBackgroundResource(R.drawable.play);
		activity.prepareButton.setEnabled(true);
		activity.prevButton.setEnabled(true);
		activity.nextButton.setEnabled(true);
		activity.lastButton.setEnabled(true);
	}

	/**
	 * 显示暂停图标并禁用各步骤按钮
	 */
	static void showPauseState(DemoActivity activity) {
		activity.playButton.setBackgroundResource(R.drawable.pause);
		activity.prepareButton.setEnabled(false);
		activity.prevButton.setEnabled(false);
		activity.nextButton.setEnabled(false);
		activity.lastButton.setEnabled(false);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Created here but acquired in onResume and released in onPause, so it is held only while
		// the activity is in the foreground.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "HuaRongDao");
		// Window features must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		//加载广告
		GuoheAdUtil.a("YOUR_GUOHEAD_APP_ID");
		setContentView(R.layout.demo_layout);
		// The ad view spans the width of adLayout and wraps its content height.
		RelativeLayout.LayoutParams adViewParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.adLayout);
		GuoheAdLayout guoheLayout = new GuoheAdLayout(this);
		guoheLayout.m = new AdStateListener(this);
		adLayout.addView(guoheLayout, adViewParam);
		
		if(app == null){
			app = (MyApplication) getApplication();
		}
		titleView = (TextView) findViewById(R.id.tv_title);
		boardView = (BoardView) findViewById(R.id.board_view);
		// Mode 1 makes the board ignore touches and send its step counts to this activity's
		// handler.
		this.boardView.setMode(1);

		// A fresh start reads grade and level from the intent, defaulting to 1; only a bundle
		// written by onSaveInstanceState sets iskilled.
		if (savedInstanceState == null || !savedInstanceState.getBoolean("iskilled")) {//不是被被杀死重启
			// 最近的最优解
			if (getIntent().hasExtra("mysolution")) {//如果intent包括mysolution，说明当前是通过自己的解决方案进入此页面，则显示的标题为自己的解
				titleView.setText(R.string.mySolution);
				game = new GameBoard(this, boardView, getIntent().getIntExtra(
						"grade", 1), getIntent().getIntExtra("level", 1), 3);
			} else {	//最近的官方最优解
				titleView.setText(R.string.bestSolution);
				game = new GameBoard(this, boardView, getIntent().getIntExtra(
						"grade", 1), getIntent().getIntExtra("level", 1), 2);
			}
		}else{	//被杀死重启
			// Reads the level that onSaveInstanceState wrote; 1 is used for either value if it is
			// missing.
			SharedPreferences preferences = getPreferences(MODE_PRIVATE);
			grade = preferences.getInt("DemoGrade", 1);
			level = preferences.getInt("DemoLevel", 1);
			
			// onSaveInstanceState stores whether this screen shows the player's own solution.
			if(savedInstanceState.getBoolean("mysolution")){	//自己的解决方案
				titleView.setText(R.string.mySolution);
				game = new GameBoard(this, boardView, grade, level, 3);
			}else{														//官方最优解
				titleView.setText(R.string.bestSolution);
				game = new GameBoard(this, boardView, grade, level, 2);
			}
		}
		// The GameBoard constructor already received boardView; setGame gives the view its link
		// back, needed before any step or draw uses game.
		this.boardView.setGame(this.game);

		stepsView = (TextView) findViewById(R.id.tv_steps);
		game.setStepView(stepsView);

		prevButton = (ImageButton) findViewById(R.id.demo_prevstep);
		prevButton.setOnClickListener(new PrevStepListener(this));

		nextButton = (ImageButton) findViewById(R.id.demo_nextstep);
		nextButton.setOnClickListener(new NextStepListener(this));

		prepareButton = (ImageButton) findViewById(R.id.demo_prepareMove);
		prepareButton.setOnClickListener(new PrepareMoveListener(this));

		lastButton = (ImageButton) findViewById(R.id.demo_last);
		lastButton.setOnClickListener(new LastStepListener(this));

		backButton = (ImageButton) findViewById(R.id.btn_backtogame);
		backButton.setOnClickListener(new BackToGameListener(this));
		playButton = (ImageButton) findViewById(R.id.demo_play);
		playButton.setOnClickListener(new PlayListener(this));
		// The handler is assigned before stopReplay, which sends message 8 through it; stopReplay
		// also sets replayState 0, so the board starts with auto-replay off.
		messageHandler = new MessageHandlerImpl(this);
		this.boardView.stopReplay();//置为不重播状态
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1, 2 and 3 are the cases handled in onOptionsItemSelected.
		menu.add(0, 1, 0, R.string.share).setIcon(
				android.R.drawable.ic_menu_share);
		menu.add(0, 2, 0, R.string.rateit).setIcon(
				android.R.drawable.star_big_off);
		menu.add(0, 3, 0, R.string.exitGame).setIcon(
				android.R.drawable.ic_menu_revert);
		return true;
	}

	protected void onDestroy() {
		super.onDestroy();
		GuoheAdManager.e();
	}
	      
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so it neither finishes the activity nor reaches
		// super; other keys keep default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//分享
		case 1:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.shareSubject));
			intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareText)
					+ "http://market.android.com/details?id=net.teltatro.unblock");
			intent.setType("text/plain");
			startActivity(Intent.createChooser(intent, getResources()
					.getString(R.string.share)));
			break;
		//给个好评
		case 2:
			// The catch covers a failure to start the store view, for example when no app handles
			// that URI, and shows a toast instead.
			try {
				Uri uri = Uri.parse("market://details?id=net.teltatro.unblock");
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
			} catch (Exception e) {
				Toast.makeText(this, R.string.netError, Toast.LENGTH_SHORT).show();
			}
			break;
		//退出
		case 3:
			// finish is followed by killing this app's own process, which ends everything running
			// in it.
			finish();
			Process.killProcess(Process.myPid());
			break;

		}
		return true;
	}
	
	protected void onPause() {
		super.onPause();
		// Paired with the acquire in onResume, so each release matches one acquire.
		wakeLock.release();
	}

	protected void onResume() {
		super.onResume();
		wakeLock.acquire();
	}
	    
	      
    protected void onSaveInstanceState(Bundle bundle){   
        SharedPreferences.Editor editor = getPreferences(MODE_PRIVATE).edit();   
        // Grade and level go to private preferences with a blocking commit, and the two flags go
        // into the bundle; onCreate's restart branch reads both to rebuild the same screen.
        editor.putInt("DemoGrade", game.chapter);//关卡难度
        editor.putInt("DemoLevel", game.stage);//关卡号
        editor.commit();
        bundle.putBoolean("iskilled",true);
        bundle.putBoolean("mysolution", getIntent().hasExtra("mysolution"));
        super.onSaveInstanceState(bundle); 
    } 
      
    protected void onStop() {
        super.onStop();   
    }  
		
}
