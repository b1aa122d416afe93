/*
 * Reads and writes the bundled phrase database through a DataDAO that Behind opens directly,
 * checking each query against the rows that learn.sql creates. It then runs DataLoader on its own
 * executor to show what it delivers when its own open is refused. Each test opens its DAO in
 * openBehindTheCheck. The update test checks its writes only through later queries within that
 * same test.
 */
package com.learn.language;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.learn.language.data.DataCallback;
import com.learn.language.data.DataLoader;
import com.learn.language.data.LoadMode;
import com.learn.language.db.DataDAO;
import com.learn.language.model.BaseModel;
import com.learn.language.model.Category;
import com.learn.language.model.PhraseTranslations;
import com.learn.language.model.Sentence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The queries each LoadMode runs, through DataDAO behind the package check, and DataLoader in
 * front of it.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private DataDAO dao;

    @Before
    public void openBehindTheCheck() throws Exception {
        dao = Behind.dao(RuntimeEnvironment.getApplication());
    }

    /**
     * Collects the id of each row in order, so whole result lists can be compared with
     * assertArrayEquals, order included.
     */
    private static int[] ids(ArrayList<Sentence> rows) {
        int[] ids = new int[rows.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = rows.get(i).id;
        return ids;
    }

    @Test
    public void categoriesAndLessonsAreReadWithTheirIdsAndNames() {
        ArrayList<Category> categories = dao.getAllCategories();
        assertEquals(3, categories.size());
        // The third category row has index 21, the cateId its lessons are later looked up by.
        assertEquals(21, categories.get(2).index);
        assertEquals("Deporte", categories.get(2).spanish);

        ArrayList<PhraseTranslations> lessons = dao.getSubCategories(3);
        assertEquals(2, lessons.size());
        assertEquals(2, lessons.get(1).id);
        assertEquals("Polite words", lessons.get(1).english);
        assertEquals(4, lessons.get(1).total);
    }

    @Test
    public void sentencesComeDecryptedForLessonLessonsFavouritesAndExamples() {
        Sentence hola = dao.getSentencesBySubId(1).get(0);
        assertEquals("hola", hola.spanish);
        assertEquals("hello", hola.english);
        assertEquals("bonjour", hola.french);
        assertEquals("hallo", hola.german);
        assertEquals("ciao", hola.italianAlt);
        assertEquals("O-la", hola.pinyin);
        assertEquals(1, hola.parentId);
        assertEquals(3, hola.cateId);

        assertArrayEquals(new int[]{1, 2, 3, 4}, ids(dao.getSentencesBySubId(1)));
        // Several lessons are requested with one comma-separated string, and the rows of both come
        // back in id order.
        assertArrayEquals(new int[]{5, 6, 7, 8, 9, 10, 11, 12}, ids(dao.getSentencesBySubIds("2,3")));
        assertArrayEquals(new int[]{1, 5}, ids(dao.getFavorites()));
        // With a subId of -1 the query yields 16 rows, more than the four of lesson 1.
        assertEquals(16, dao.getSentencesBySubId(-1).size());

        // getExamples also takes word ids as one comma-separated string. Words 1 and 2 have three
        // examples between them, and each example carries its word id in parentId.
        ArrayList<Sentence> examples = dao.getExamples("1,2");
        assertArrayEquals(new int[]{1, 2, 3}, ids(examples));
        assertEquals("Hola, me llamo Ana.", examples.get(0).spanish);
        assertEquals("Hello, my name is Ana.", examples.get(0).english);
        assertEquals(1, examples.get(0).parentId);
    }

    @Test
    public void updatesChangeWhatTheNextQueryReturns() {
        // updateReadState sets viewed on one row of the named table, korean or example, and the
        // next read of that row sees it.
        assertTrue(dao.updateReadState(1, 2, "korean"));
        assertEquals(1, dao.getSentencesBySubId(1).get(1).viewed);
        assertTrue(dao.updateReadState(1, 3, "example"));
        assertEquals(1, dao.getExamples("2").get(0).viewed);

        // The first argument is the new favourite flag: 1 adds word 14 and 0 removes word 1,
        // leaving 5 and 14.
        assertTrue(dao.updateFavorite(1, 14));
        assertTrue(dao.updateFavorite(0, 1));
        assertArrayEquals(new int[]{5, 14}, ids(dao.getFavorites()));

        // A korean row's count goes to its sub category; an example row's word id is resolved
        // to the lesson of that word (word 13 is in lesson 4).
        assertTrue(dao.updatePercent("korean", 2, 1));
        assertTrue(dao.updatePercent("example", 3, 13));
        assertTrue(dao.updatePercent("korean", 1, 1));
        // Lesson 1 received 2 and then 1, so its percent reads 3. The example update for word 13
        // adds 3 to lesson 4, the first lesson of category 21.
        assertEquals(3, dao.getSubCategories(3).get(0).percent);
        assertEquals(3, dao.getSubCategories(21).get(0).percent);
    }

    @Test
    public void titlesJoinCategoryAndLesson() {
        // getCateTitle and getSubTitle return an empty string, not null, for an id with no row.
        // getSubTitle joins the category name and the lesson name with " - ".
        assertEquals("Numbers", dao.getCateTitle(5));
        assertEquals("Greetings", dao.getCateTitle(-1));
        assertEquals("", dao.getCateTitle(99));
        assertEquals("Sport - Sports", dao.getSubTitle(4));
        assertEquals("", dao.getSubTitle(99));
    }

    @Test
    public void loaderDeliversNullWhileThePackageCheckRefuses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ArrayList<Object> delivered = new ArrayList<>();
        // A single-thread executor runs the loader off the main thread. After it ends, idling the
        // main looper lets any callback posted there run. That callback must arrive exactly once,
        // with a null list.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataLoader loader = new DataLoader(app, executor);
        loader.setQueryType(LoadMode.CATE);
        loader.setListener(new DataCallback() {
            @Override
            public void onDataReady(ArrayList<? extends BaseModel> l) {
                delivered.add(l == null ? "null" : l);
            }
        });
        executor.execute(loader);
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, delivered.size());
        assertEquals("null", delivered.get(0));
    }
}
