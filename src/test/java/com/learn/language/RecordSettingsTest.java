/*
 * Robolectric tests for three features: recording a sentence from a lesson, picking values on the
 * settings screen, and the reminder alarm. setUp keeps the application and its shadow alarm
 * manager, which every test reads to inspect scheduled alarms. The preference helpers build
 * SettingsActivity, run the main looper so its fragment is attached, and fetch a ListPreference by
 * key. choose stands in for a user's pick, so each settings test goes through the same
 * accept-then-store path the screen itself uses.
 */
package com.learn.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;
import com.learn.language.data.PrefsStore;
import com.learn.language.db.DataDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/**
 * Recording a sentence, the settings screen and the daily reminder.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordSettingsTest {

    private Application app;
    /**
     * Shadow of the system AlarmManager; its scheduled-alarm list is what the reminder assertions
     * count.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void voiceOpensRecordWhereTheUserRecordsStopsAndPlaysBack() throws Exception {
        DataDAO dao = Behind.dao(app);
        Intent intent = new Intent(app, LessonActivity.class).putExtra("subId", 1).putExtra("title", "Basics");
        LessonActivity lesson = Robolectric.buildActivity(LessonActivity.class, intent).setup().get();
        Behind.deliver(lesson, dao.getSentencesBySubId(1));
        // ShadowMediaPlayer needs media info registered for a data source before a player using it
        // can be prepared; 100 is the duration and 0 the preparation delay in milliseconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&q=hola&tl=es&client=tw-ob"), new ShadowMediaPlayer.MediaInfo(100, 0));
        lesson.findViewById(R.id.btnPlay).performClick();
        // Play is pressed before anything is recorded, so the lesson shows this toast instead of
        // playing.
        assertEquals("Please record your voice fisrt...", ShadowToast.getTextOfLatestToast());

        lesson.findViewById(R.id.btnVoice).performClick();
        // Voice starts RecordActivity; the recorded Intent is rebuilt into a real activity so the
        // sentence extras reach it.
        Intent started = shadowOf(app).getNextStartedActivity();
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, started).setup().get();
        assertEquals("hola", ((TextView) record.findViewById(R.id.tvKorean)).getText().toString());
        assertEquals("O-la", ((TextView) record.findViewById(R.id.tvPinyin)).getText().toString());
        assertEquals("hello", ((TextView) record.findViewById(R.id.tvEnglish)).getText().toString());

        record.findViewById(R.id.btnRecord).performClick();
        // The first Record click starts recording: the toggle flips to false and recorded becomes
        // true.
        assertFalse(record.recordToggle);
        assertTrue(record.recorded);
        // A second click stops recording, restoring the toggle and leaving recorder null.
        record.findViewById(R.id.btnRecord).performClick();
        assertTrue(record.recordToggle);
        assertNull(record.recorder);

        // The recording's path is the audio directory plus the sentence text plus the audio
        // extension, for example directory + "hola" + extension.
        String recording = record.audioDirectory + "hola" + record.audioExtension;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(100, 0));
        record.findViewById(R.id.btnPlayRecord).performClick();
        // Playback is checked by the data source the activity's player was given, not by hearing
        // anything.
        assertEquals(DataSource.toDataSource(recording), ((ShadowMediaPlayer) Shadow.extract(record.player)).getDataSource());

        // Back in the lesson, Play now plays the user's own recording.
        new File(record.audioDirectory).mkdirs();
        // The file must actually exist; before it did, Play showed the toast at the start of this
        // test instead of playing it.
        new File(recording).createNewFile();
        lesson.findViewById(R.id.btnPlay).performClick();
        assertEquals(DataSource.toDataSource(recording), ((ShadowMediaPlayer) Shadow.extract(lesson.player)).getDataSource());
    }

    private ListPreference preference(String key) {
        return preference(Robolectric.buildActivity(SettingsActivity.class).setup().get(), key);
    }

    /**
     * Used directly when the test needs a specific activity instance, such as the recreated one.
     */
    private static ListPreference preference(SettingsActivity settings, String key) {
        // The settings fragment is added by a transaction that runs on the main looper, so it has
        // to be idled before findFragmentById can see the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        return (ListPreference) fragment.findPreference(key);
    }

    private static boolean choose(ListPreference preference, String value) {
        // Calls the listener the way the dialog would; the value is stored only when the listener
        // returns true, so a rejected choice leaves the old value in place.
        boolean accepted = preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
        if (accepted)
            preference.setValue(value);
        return accepted;
    }

    @Test
    public void languageChoiceShowsAsSummaryAndSetsTheFlag() {
        ListPreference language = preference("langue_list");
        // With nothing chosen yet, the summary shows the default entry.
        assertEquals("English", language.getSummary().toString());
        assertTrue(choose(language, "french"));
        assertEquals("French", language.getSummary().toString());
        // The preference stores the entry value ("french"), while the summary shows the entry
        // label ("French").
        assertEquals("french", new PrefsStore(app).getLanguageList());
        assertTrue(new PrefsStore(app).isLanguageFlag());

        // Turned on its side, the screen is made anew and shows the choice again.
        SettingsActivity turned = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        assertEquals("French", preference(turned, "langue_list").getSummary().toString());
    }

    @Test
    public void newIntervalReschedulesTheReminderAndOffNeedsPremium() {
        ListPreference interval = preference("notication_time");
        assertTrue(choose(interval, "180"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        // 180 minutes becomes 180 × 60 × 1000 = 10,800,000 ms as the repeat interval; the long
        // literal keeps the product in long arithmetic.
        assertEquals(180 * 60 * 1000L, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertEquals("180", new PrefsStore(app).getNotificationTime());

        // Turning the reminder off ("0") is refused without premium: the stored time stays "180"
        // and the alarm stays scheduled.
        assertFalse(choose(interval, "0"));
        assertEquals("Please upgrade to pro version...", ShadowToast.getTextOfLatestToast());
        assertEquals("180", new PrefsStore(app).getNotificationTime());
        assertEquals(1, alarms.getScheduledAlarms().size());

        new PrefsStore(app).setPremium(true);
        // Once premium is set, the same "0" is accepted, and the alarm is cancelled rather than
        // rescheduled.
        assertTrue(choose(interval, "0"));
        assertEquals("0", new PrefsStore(app).getNotificationTime());
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void firstLaunchSchedulesTheReminderOnce() {
        // No call is made before this check, so the hourly alarm must have been set while the
        // application was being created.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarms.peekNextScheduledAlarm().getIntervalMs());
        assertFalse(new PrefsStore(app).isFirstLaunch());

        // With the alarm cancelled and the first-launch flag already cleared, running onCreate
        // again must not schedule a new alarm.
        AppUtils.cancelAlarm(app);
        ((LearnApplication) app).onCreate();
        assertEquals(0, alarms.getScheduledAlarms().size());
    }

    @Test
    public void reminderPostsANotificationThatOpensMainActivity() throws Exception {
        // Sends the alarm's PendingIntent as if it had fired; idling the looper then delivers it
        // so the notification gets posted.
        alarms.peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's content PendingIntent keeps the Intent it was made from, which shows
        // what tapping the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
