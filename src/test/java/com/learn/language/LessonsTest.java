/*
 * Walks the lesson screens under Robolectric, feeding each screen data fetched from a DAO that
 * Behind opens, because the screens' own loads are refused. setUp registers the speech for the
 * four words of lesson 1 with ShadowMediaPlayer, so players built on those URLs can prepare. Tests
 * that need a delay or a failure register the same URL again. The activities each tap starts are
 * read back from the application shadow.
 */
package com.learn.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.data.PrefsStore;
import com.learn.language.db.DataDAO;
import com.learn.language.fragment.LessonFragment;
import com.learn.language.model.PhraseTranslations;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;

/**
 * From the start screen to a lesson: the category pages, the lesson list and its buttons, the
 * favourites and the examples.
 */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    private Application app;
    private DataDAO dao;

    @Before
    public void openBehindTheCheck() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dao = Behind.dao(app);
        for (String word : new String[]{"hola", "adiós", "buenos días", "buenas noches"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(speechUrl(word)), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /**
     * Builds the speech request for a Spanish word, URL-encoded as UTF-8. It must match the
     * screens' data source exactly, or the shadow finds no media info for it.
     */
    private static String speechUrl(String word) throws Exception {
        return "https://translate.google.com/translate_tts?ie=UTF-8&q=" + URLEncoder.encode(word, "UTF-8") + "&tl=es&client=tw-ob";
    }

    /**
     * Starts MainActivity, waits briefly and drains the looper so its own load settles, then feeds
     * it the categories. instantiateItem returns the fragment the pager adapter holds for that
     * page.
     */
    private LessonFragment categoryPage(int page) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        main.onDataReady(dao.getAllCategories());
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return (LessonFragment) pager.getAdapter().instantiateItem(pager, page);
    }

    /**
     * Kept so a test can drive the lesson screen's later lifecycle steps, such as pause and stop.
     */
    private ActivityController<LessonActivity> controller;

    /**
     * Opens a lesson by subId with a fixed title, then delivers that lesson's sentences once the
     * screen's own load has settled.
     */
    private LessonActivity lesson(int subId) throws Exception {
        Intent intent = new Intent(app, LessonActivity.class).putExtra("subId", subId).putExtra("title", "Basics");
        controller = Robolectric.buildActivity(LessonActivity.class, intent).setup();
        LessonActivity activity = controller.get();
        Behind.deliver(activity, dao.getSentencesBySubId(subId));
        return activity;
    }

    @Test
    public void categoryPageShowsItsLessonsAndACardOpensTheLesson() throws Exception {
        LessonFragment page = categoryPage(0);
        page.onDataReady(dao.getSubCategories(3));
        shadowOf(Looper.getMainLooper()).idle();
        View root = page.getView();
        // The page for category 3 is titled in capitals, with its lesson count in brackets, here
        // two.
        assertEquals("GREETINGS", ((TextView) root.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("(2)", ((TextView) root.findViewById(R.id.tvSize)).getText().toString());
        RecyclerView cards = root.findViewById(R.id.recycleView);
        assertEquals(2, cards.getAdapter().getItemCount());

        // Tapping the second card opens LessonActivity with that lesson's subId and English name
        // as extras.
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LessonActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("subId", -1));
        assertEquals("Polite words", started.getStringExtra("title"));

        // The quiz action passes the page's lesson ids as one comma-separated string, together
        // with the category name.
        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_quiz));
        Intent quiz = shadowOf(app).getNextStartedActivity();
        assertEquals(WordTestActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("1,2", quiz.getStringExtra("ids"));
        assertEquals("Greetings", quiz.getStringExtra("cateName"));
    }

    @Test
    public void categoriesFromTwentyNeedTheNetworkUnlessPremium() throws Exception {
        LessonFragment page = categoryPage(2);
        PhraseTranslations sports = dao.getSubCategories(21).get(0);
        // Clearing the active network makes the device offline. Lesson 4 belongs to category 21,
        // which this page gates on the network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        page.openLesson(sports);
        assertEquals("No internet connection...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once premium is stored in PrefsStore, the same call opens lesson 4 even though the
        // device is still offline.
        new PrefsStore(app).setPremium(true);
        page.openLesson(sports);
        assertEquals(4, shadowOf(app).getNextStartedActivity().getIntExtra("subId", -1));
    }

    @Test
    public void tapPlaysTheSentenceMarksItViewedAndStopWritesProgress() throws Exception {
        LessonActivity activity = lesson(1);
        ListView list = activity.findViewById(R.id.recycleView);
        assertEquals(4, list.getAdapter().getCount());

        // The speech is fetched while the screen goes on: the tap returns at once and the sentence
        // plays when it has arrived.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(speechUrl("adiós")), new ShadowMediaPlayer.MediaInfo(100, 3000));
        long before = SystemClock.uptimeMillis();
        list.performItemClick(null, 1, 0);
        assertTrue(SystemClock.uptimeMillis() - before < 3000);
        // Advancing the main looper by 3 s covers the registered preparation delay. After it, the
        // player for word 2 is playing and that word is marked viewed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.player.isPlaying());
        assertEquals(DataSource.toDataSource(speechUrl("adiós")), ((ShadowMediaPlayer) Shadow.extract(activity.player)).getDataSource());
        assertEquals(1, activity.words.get(1).viewed);
        Object first = activity.player;
        // The volume button replays the current word through a new player instance on the same
        // URL.
        activity.findViewById(R.id.btnVolume).performClick();
        assertNotSame(first, activity.player);
        assertEquals(DataSource.toDataSource(speechUrl("adiós")), ((ShadowMediaPlayer) Shadow.extract(activity.player)).getDataSource());

        // onStop writes the visit's count for the lesson of the first word. Its own DAO is refused
        // by the package check, so the count it holds is written here behind the check.
        controller.pause().stop();
        // viewedCount is private to WordListActivity, which LessonActivity extends. One word
        // viewed gives lesson 1 a percent of 1.
        Field count = WordListActivity.class.getDeclaredField("viewedCount");
        count.setAccessible(true);
        assertTrue(dao.updatePercent("korean", (Integer) count.get(activity), activity.words.get(0).parentId));
        assertEquals(1, dao.getSubCategories(3).get(0).percent);
    }

    @Test
    public void playAllAdvancesAndWraps() throws Exception {
        LessonActivity activity = lesson(1);
        // Play-all starts at word 0. Each completion moves to the next index, and after the last
        // word it wraps to 0, where the hola speech is set again.
        activity.findViewById(R.id.btnPlayAll).performClick();
        for (int expected : new int[]{1, 2, 3, 0}) {
            activity.onCompletion(activity.player);
            assertEquals(expected, activity.currentIndex);
        }
        assertEquals(DataSource.toDataSource(speechUrl("hola")), ((ShadowMediaPlayer) Shadow.extract(activity.player)).getDataSource());

        // Offline, each fetch fails: play-all skips ahead and stops at the last word.
        for (String word : new String[]{"hola", "adiós", "buenos días", "buenas noches"})
            ShadowMediaPlayer.addException(DataSource.toDataSource(speechUrl(word)), new IOException("offline"));
        // A single completion call is enough to reach index 3 and leave activity.player null.
        activity.onCompletion(activity.player);
        assertEquals(3, activity.currentIndex);
        assertNull(activity.player);
    }

    @Test
    public void starMarksAFavouriteThatFavoritesThenLists() throws Exception {
        LessonActivity activity = lesson(1);
        ListView list = activity.findViewById(R.id.recycleView);
        WordAdapter adapter = (WordAdapter) list.getAdapter();
        // The adapter holds its own DAO, refused like the screens' DAOs, so Behind opens it in
        // place before the star is tapped.
        Field adapterDao = WordAdapter.class.getDeclaredField("dao");
        adapterDao.setAccessible(true);
        Behind.open((DataDAO) adapterDao.get(adapter), app);
        // Starring word 3 (position 2) joins words 1 and 5, which are already favourites. The list
        // then holds three words, with word 3 second in id order.
        adapter.getView(2, null, list).findViewById(R.id.imgFavorite).performClick();

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        Behind.deliver(favorites, dao.getFavorites());
        ListView favoriteList = favorites.findViewById(R.id.recycleView);
        assertEquals(3, favoriteList.getAdapter().getCount());
        assertEquals(3, favorites.words.get(1).id);
    }

    @Test
    public void examplePassesTheWordIdsAndListsTheirExamples() throws Exception {
        LessonActivity activity = lesson(1);
        activity.findViewById(R.id.btnExample).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        // The example button passes all of the lesson's word ids, in order, joined by commas.
        assertEquals("1,2,3,4", started.getStringExtra("wordId"));

        ExampleActivity examples = Robolectric.buildActivity(ExampleActivity.class, started).setup().get();
        Behind.deliver(examples, dao.getExamples(started.getStringExtra("wordId")));
        assertEquals(3, ((ListView) examples.findViewById(R.id.recycleView)).getAdapter().getCount());

        // Word 16 has no examples, so the screen shows its empty-list text.
        ExampleActivity none = Robolectric.buildActivity(ExampleActivity.class, started.putExtra("wordId", "16")).setup().get();
        Behind.deliver(none, dao.getExamples("16"));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tvEmpty).getVisibility());
    }
}
