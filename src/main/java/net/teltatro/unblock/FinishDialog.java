/*
 * Level-complete dialog assembled in its constructor from the activity and the score s. It shows
 * the step count and the score, and picks a message and star image from s. It wires Retry and Next
 * to listeners holding this dialog, and it calls submitScore, so every construction submits the
 * score once.
 */
package net.teltatro.unblock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Extended Dialog for Levels to show Points & Moves
 *
 */
public final class FinishDialog extends Dialog {
    private TextView  movesView; 
    private TextView  scoreView;
    private TextView  finishWords;
    private ImageView starsView;
    final GameActivity game;
    
	/**
	 * Constructor
	 */
	protected FinishDialog(GameActivity g, Context c, int s) {
	    super(c, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	    
		game = g;
		// Keep track of our parent activity i.e. the game
		setOwnerActivity((Activity) c);
		setContentView(R.layout.finish_dialog);
		
		movesView = (TextView) findViewById(R.id.tv_moves);
		// "%3d" pads to width three, so 7 steps read as "  7" after the label.
		movesView.setText(g.getString(R.string.moves)
                + String.format("%3d", g.game.getStepCount()));

		scoreView = (TextView) findViewById(R.id.tv_score);
		scoreView.setText(g.getString(R.string.score)
		        + String.format("%3d", s));
		
		finishWords = (TextView) findViewById(R.id.tv_finishwords);
		starsView   = (ImageView) findViewById(R.id.iv_stars);
		// The genius branch runs first, so s = 95 gives urGenius and three stars above chapter 3,
		// but great and two stars in chapter 2.
		if(s > 90 && g.game.chapter > 3) {
		    finishWords.setText(R.string.urGenius);
		    starsView.setImageResource(R.drawable.star3);
		} 
		else if (s >= 100) {
		    finishWords.setText(R.string.great);
		    starsView.setImageResource(R.drawable.star3);
		} 
		else if (s > 70) {
		    finishWords.setText(R.string.great);
		    starsView.setImageResource(R.drawable.star2);
		} 
		else { 
		    finishWords.setText(R.string.goodjob);
		    starsView.setImageResource(R.drawable.star1);
		}
        // Retry button
		((Button) findViewById(R.id.finish_retry)).setOnClickListener(
        		new RetryLevelListener(this));
		
		Button next = (Button) findViewById(R.id.finish_next);
		// Both labels share NextLevelListener; cancel appears once level reaches the grade's level
		// count.
		if(g.level < g.levelCounts[g.grade])
		    next.setText(R.string.nextLevel);
		else next.setText(R.string.cancel);
		next.setOnClickListener(new NextLevelListener(this));
		g.submitScore();
	}
	
}
