/*
 * Settings screen built in code rather than from XML. onCreate adds one category holding a sound
 * checkbox and five plain preferences, each given a key. onPreferenceTreeClick compares the
 * clicked preference's key with those strings to open a changelog or thanks dialog, a share
 * chooser or the market page. It then always hands the click to the superclass. The Back key
 * simply finishes the activity.
 */
package net.teltatro.unblock;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Settings Activity
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * Create Act.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        PreferenceScreen rootScreen = getPreferenceManager().createPreferenceScreen(this);
        // Category "Options"
        PreferenceCategory optCat = new PreferenceCategory(this);
        optCat.setTitle(R.string.options);
        rootScreen.addPreference(optCat);
        CheckBoxPreference soundChk = new CheckBoxPreference(this);
        // The key sound_onoff is the name the checkbox state is stored under, so any code reading
        // the sound setting must use the same key.
        soundChk.setKey("sound_onoff");
        soundChk.setTitle(R.string.sound);
        // With a plain summary and an off summary, the checkbox shows soundOn while checked and
        // soundOff while unchecked.
        soundChk.setSummary(R.string.soundOn);
        soundChk.setSummaryOff(R.string.soundOff);
        soundChk.setChecked(true);
        optCat.addPreference(soundChk);

        Preference changeLog = new Preference(this);
        changeLog.setKey("change_log");
        changeLog.setTitle(R.string.changelog);
        changeLog.setSummary(R.string.viewChangeLog);
        optCat.addPreference(changeLog);

        // version_num has no branch in onPreferenceTreeClick, so clicking it only reaches the
        // default handling.
        Preference version = new Preference(this);
        version.setKey("version_num");
        version.setTitle(R.string.version);
        version.setSummary(R.string.versionNo);
        optCat.addPreference(version);

        Preference thanks = new Preference(this);
        thanks.setKey("thanks");
        thanks.setTitle(R.string.thanks);
        optCat.addPreference(thanks);

        Preference shareFriend = new Preference(this);
        shareFriend.setKey("share");
        shareFriend.setTitle(R.string.share);
        shareFriend.setSummary(R.string.shareSummary);
        optCat.addPreference(shareFriend);

        Preference rate = new Preference(this);
        rate.setKey("rate");
        rate.setTitle(R.string.rateit);
        rate.setSummary(R.string.rateSummary);
        optCat.addPreference(rate);

        // Set Root
        setPreferenceScreen(rootScreen);
    }

    /**
     * The Back key finishes this Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean consumed;
        // Back is consumed here so the superclass never sees it; every other key goes to
        // super.onKeyDown.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            consumed = true;
        } else consumed = super.onKeyDown(keyCode, event);
        return consumed;
    }

    /**
     * Perform corresponding operation according to the Preference key.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        if (preference.getKey() == "change_log")
        {
            // The changelog and thanks branches share the changelog layout and differ only in the
            // tv_content text, the title and the button listener class.
            LayoutInflater li = LayoutInflater.from(this);
            View view =
    			li.inflate(R.layout.changelog, null);

            TextView tv = (TextView)view.findViewById(R.id.tv_content);
            tv.setText(R.string.changeLogContent);

            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(R.string.changelog);
            ad.setIcon(android.R.drawable.ic_dialog_info);
            ad.setView(view);
            ad.setNegativeButton(
                    android.R.string.ok,
                    new SettingsDialogCancelListener(this));
            ad.show();
        }
        else if (preference.getKey() == "thanks") {
            LayoutInflater li = LayoutInflater.from(this);
            View view =
                li.inflate(R.layout.changelog, null);

            TextView tv = (TextView)view.findViewById(R.id.tv_content);
            tv.setText(R.string.thanksContent);

            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setTitle(R.string.thanks);
            ad.setIcon(android.R.drawable.ic_dialog_info);
            ad.setView(view);
            ad.setNegativeButton(
                    android.R.string.ok,
                    new SettingsDialogClickListener(this));
            ad.show();
        } else if(preference.getKey() == "share") {
            // The store link is appended directly to shareText, so the string resource must supply
            // any separating space.
            Intent i = new Intent(android.content.Intent.ACTION_SEND);
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.shareSubject));
            i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.shareText) + "http://market.android.com/details?id=net.teltatro.unblock");
            i.setType("text/plain");
            startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
        } else if(preference.getKey() == "rate") {
            // Starting the market link throws when no installed app handles it; the catch reports
            // that with a toast.
            try {
                Uri uri = Uri.parse("market://details?id=net.teltatro.unblock");
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ex) {
                Toast.makeText(this, R.string.netError, Toast.LENGTH_SHORT).show();
            }
        }
        // The superclass runs for every click, including the handled ones, so its default handling
        // still applies to each preference.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }
};
