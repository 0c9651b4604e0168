/*
 * Shows the levels of one grade, read from LevelDatabase, as a list; a tap opens that level in the
 * game screen, and Back returns to the package list. The grade comes from the launching intent and
 * falls back to 1.
 */
package net.teltatro.unblock;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Level Selection Activity: the levels of one grade.
 */
public class LevelActivity extends ListActivity {
    private int grade;
    /**
     * The same list the adapter shows, so a row's position indexes its Level.
     */
    private ArrayList<Level> levels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        grade = getIntent().getIntExtra("grade", 1);
        levels = LevelDatabase.getInstance(this).getLevelsByGrade(grade);
        setListAdapter(new LevelAdapter(this, levels));
    }

    /**
     * List item clicked: opens that level in the game screen.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent intent = new Intent(LevelActivity.this, GameActivity.class);
        intent.putExtra("grade", grade);
        // The Level's own number is sent, not the row position.
        intent.putExtra("level", levels.get(position).getLevel());
        startActivity(intent);
        // Finishing takes this list off the back stack; the game's exit dialog opens a new one for
        // the grade.
        finish();
    }

    /**
     * The Back key opens the package list again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(LevelActivity.this, PackageActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
