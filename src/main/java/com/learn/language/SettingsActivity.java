package com.learn.language;

import android.content.Context;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.RingtonePreference;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;
import com.learn.language.data.PrefsStore;

/**
 * Settings screen for the language and notification time preferences.
 */
public class SettingsActivity extends AppCompatPreferenceActivity {
    /**
     * Static so the static change listener can reach a context. It is set in onCreate and cleared
     * in onDestroy, so the listener only has a context while this screen exists.
     */
    private static Context appContext = null;

    @Override
    public void onBackPressed() {
        // The transition override runs after super, so it applies to the closing of this screen.
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super, which restores a recreated screen's fragment and binds its summaries.
        appContext = this;
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Display the fragment as the main content.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the static field does not keep the destroyed activity reachable.
        appContext = null;
    }

    @Override
    public boolean onIsMultiPane() {
        // Two-pane headers are used only on extra-large screens.
        return isXLargeScreen(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home item goes through onBackPressed so it gets the same exit
                // animation as the back key.
                onBackPressed();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns whether the device has an extra-large screen.
     */
    private static boolean isXLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout. XLARGE is the largest size constant,
        // so >= matches extra-large screens only.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the
     * preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also
     * immediately updated upon calling this method. The exact display format is
     * dependent on the type of preference.
     *
     * @see #changeListener
     */
    private static void bindSummaryToValue(Preference preference) {
        // Set the listener to watch for value changes.
        preference.setOnPreferenceChangeListener(changeListener);

        // Trigger the listener immediately with the preference's
        // current value.
        changeListener.onPreferenceChange(
                preference,
                PreferenceManager.getDefaultSharedPreferences(
                        preference.getContext()).getString(preference.getKey(), ""));
    }

    /**
     * A preference value change listener that updates the preference's summary
     * to reflect its new value and reschedules the notification alarm.
     */
    private static Preference.OnPreferenceChangeListener changeListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object value) {
            String stringValue = value.toString();

            // "0" is checked for every preference key, before the key test below. Only premium
            // users may pick it. Returning false rejects the change, so the old value stays
            // stored.
            if ("0".equals(stringValue)) {
                PrefsStore prefs = new PrefsStore(appContext);
                if (!prefs.isPremium()) {
                    Toast.makeText(appContext, "Please upgrade to pro version...", Toast.LENGTH_SHORT).show();
                    return false;
                }
                AppUtils.cancelAlarm(appContext);
                // Storing "0" here first means the notication_time block below finds no difference
                // and leaves the alarm alone.
                prefs.setNotificationTime("0");
            }
            // The alarm is rescheduled only when the value differs from what PrefsStore holds. The
            // immediate call from bindSummaryToValue with an unchanged value therefore does
            // nothing here.
            if (preference.getKey().equals("notication_time")) {
                System.out.println("time " + stringValue);
                PrefsStore prefs = new PrefsStore(appContext);
                String setTime = prefs.getNotificationTime();
                if (!stringValue.equals(setTime)) {
                    AppUtils.cancelAlarm(appContext);
                    if (!"0".equals(stringValue)) {
                        // The value must be an integer string, or parseInt throws.
                        AppUtils.scheduleRepeatingAlarm(appContext, Integer.parseInt(stringValue));
                        prefs.setNotificationTime(stringValue);
                    }
                }
            }

            if (preference instanceof ListPreference) {
                // For list preferences, look up the correct display value in
                // the preference's 'entries' list.
                ListPreference listPreference = (ListPreference) preference;
                int index = listPreference.findIndexOfValue(stringValue);

                // Set the summary to reflect the new value.
                preference.setSummary(
                        index >= 0
                                ? listPreference.getEntries()[index]
                                : null);
                // Only a new choice of language sets the language flag.
                if (index >= 0 && preference.getKey().equals("langue_list")) {
                    PrefsStore prefsStore = new PrefsStore(appContext);
                    if (!stringValue.equals(prefsStore.getLanguageList()))
                        prefsStore.setLanguageFlag(true);
                }
            } else if (preference instanceof RingtonePreference) {
                // For ringtone preferences, look up the correct display value
                // using RingtoneManager.
                if (TextUtils.isEmpty(stringValue)) {
                    // Empty values correspond to 'silent' (no ringtone).
                    preference.setSummary(R.string.pref_ringtone_silent);

                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(
                            preference.getContext(), Uri.parse(stringValue));

                    if (ringtone == null) {
                        // Clear the summary if there was a lookup error.
                        preference.setSummary(null);
                    } else {
                        // Set the summary to reflect the new ringtone display
                        // name.
                        String name = ringtone.getTitle(preference.getContext());
                        preference.setSummary(name);
                    }
                }

            } else {
                // For all other preferences, set the summary to the value's
                // simple string representation.
                preference.setSummary(stringValue);
            }
            return true;
        }
    };

    /**
     * This fragment shows the general preferences.
     */
    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_general);

            // Bind the summaries of the list preferences to their values.
            bindSummaryToValue(findPreference("langue_list"));
            // bindSummaryToValue runs the listener at once. Opening the screen therefore applies
            // the notication_time rules to the stored value, including the premium check when that
            // value is "0".
            bindSummaryToValue(findPreference("notication_time"));


        }
    }

}
