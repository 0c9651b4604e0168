/*
 * Package picker that tallies every level from LevelDatabase by grade and turns the tallies into
 * one list row per entry of the packages string array. Tapping an unlocked row opens LevelActivity
 * for that grade. PackageListAdapter mirrors the unlock rule built here to show a locked row, and
 * onListItemClick reads that row's visibility rather than recomputing the rule. The options menu
 * offers share, rate and exit.
 */
package net.teltatro.unblock;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Package Selection Activity
 */
public class PackageActivity extends ListActivity {
    private PackageListAdapter adapter;
    private LevelDatabase db;
    private ListView listView;

    /**
     * Create Act.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView, which Android rejects
        // afterwards, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.packages);
        listView = (ListView) findViewById(android.R.id.list);

        // db is only assigned here, so it is null on each new activity and is fetched once per
        // creation.
        if(db == null)
            db = LevelDatabase.getInstance(this);

        // Index i holds grade i + 1; levels whose grade falls outside 1 to 7 hit the default case
        // and are not counted.
        int passedCounts[] = new int[7]; // Number for each grade passed.
        int levelCounts[] = new int[7]; //Number for each grade's all levels.
        int starCounts[] = new int[7]; // Number for each grade's star counts.
        Level lv;
        int gradeTmp;

        ArrayList<Level> levels = db.getAllLevels();

        // Count the number of each grade got
        for(int i=0; i<levels.size(); i++) {
            lv = levels.get(i);
            gradeTmp = lv.getGrade();
            switch(gradeTmp) {
            case 1: levelCounts[0]++;
             // A level counts as passed when it has any stars, and its stars add to that grade's
             // total; levels with 3, 0 and 2 stars give 3 levels, 2 passed and 5 stars.
             if(lv.getStars() > 0) {
                 passedCounts[0]++;
                 starCounts[0] += lv.getStars();
             }
             break;
            case 2: levelCounts[1]++;
             if(lv.getStars() > 0) {
                 passedCounts[1]++;
                 starCounts[1] += lv.getStars();
             }
             break;
            case 3: levelCounts[2]++;
             if(lv.getStars() > 0) {
                 passedCounts[2]++;
                 starCounts[2] += lv.getStars();
             }
             break;
            case 4: levelCounts[3]++;
             if(lv.getStars() > 0) {
                 passedCounts[3]++;
                 starCounts[3] += lv.getStars();
             }
             break;
            case 5: levelCounts[4]++;
             if(lv.getStars() > 0) {
                 passedCounts[4]++;
                 starCounts[4] += lv.getStars();
             }
             break;
            case 6: levelCounts[5]++;
             if(lv.getStars() > 0) {
                 passedCounts[5]++;
                 starCounts[5] += lv.getStars();
             }
             break;
            case 7: levelCounts[6]++;
             if(lv.getStars() > 0){
                 passedCounts[6]++;
                 starCounts[6] += lv.getStars();
             }
             break;
             default: break;
            }
        }

        String[] packages = getResources().getStringArray(R.array.packages);
        ArrayList<PackageItem> items = new ArrayList<PackageItem>();
        for(int i=0; i<packages.length; i++) {
            // Finish rate is an integer percentage truncated toward zero: 7 passed of 12 gives 700
            // / 12 = 58, which keeps the next package locked, while 8 of 12 gives 66 and unlocks
            // it.
            if(i == 0) items.add(new PackageItem(R.drawable.pkg, packages[i], 100 * passedCounts[i] / levelCounts[i],starCounts[i]));
            else {
                //If the pass rate of the previous one is at least 60%, then unlocked.
                if(items.get(i-1).getFinishRate() > 59)
                    items.add(new PackageItem(R.drawable.pkg, packages[i], 100 * passedCounts[i] / levelCounts[i],starCounts[i]));
                    else items.add(new PackageItem(R.drawable.lock, packages[i], 100 * passedCounts[i] / levelCounts[i],starCounts[i]));
            }
        }

        if (items.size() > 0) {
            adapter = new PackageListAdapter(this, items);
            setListAdapter(adapter);
        } else setListAdapter(null);
    }

    /**
     * Create Options Menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 1, 2 and 3 are the cases onOptionsItemSelected switches on.
        menu.add(0, 1, 0, R.string.share).setIcon(android.R.drawable.ic_menu_share);
        menu.add(0, 2, 0, R.string.rateit).setIcon(android.R.drawable.star_big_off);
        menu.add(0, 3, 0, R.string.exitGame).setIcon(android.R.drawable.ic_menu_revert);
        return true;
    }

    /**
     * List item clicked: opens the levels of an unlocked package.
     */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // PackageListAdapter makes this row visible only for locked packages, so its visibility
        // decides; if the view is not found, the click does nothing.
        View unlockTips = v.findViewById(R.id.lock_package_summary);
        if(unlockTips != null) {
            if (unlockTips.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, R.string.unlock, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(PackageActivity.this, LevelActivity.class);
                // The grade is position + 1, matching the index mapping used for the tallies.
                intent.putExtra("grade", position + 1);
                startActivity(intent);
                // Finishing removes this activity, so the tallies are rebuilt by onCreate whenever
                // it is started again.
                finish();
            }
        }
    }

    /**
     * Select Options Item, to make....[share/rate/exit]
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1:
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.shareSubject));
            i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.shareText) + "http://market.android.com/details?id=net.teltatro.unblock");
            i.setType("text/plain");
            startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
            break;
        case 2:
            // Starting the market link throws when no installed app handles it, and that is
            // reported with a toast instead.
            try {
                Uri uri = Uri.parse("market://details?id=net.teltatro.unblock");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ex) {
                Toast.makeText(this, R.string.netError, Toast.LENGTH_SHORT).show();
            }
            break;
        case 3:
            finish();
            // After finish the whole process is killed, ending everything running in it at once.
            android.os.Process.killProcess(android.os.Process.myPid());
            break;
        }
        // Returning true for every id, including unknown ones, marks the selection as handled.
        return true;
    }

}
