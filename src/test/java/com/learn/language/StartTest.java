/*
 * Robolectric tests with native graphics that start the app the way the launcher would and check
 * MainActivity's category pages and menus. The first test resolves the single launcher activity
 * from the manifest and starts it. It then feeds categories and subcategories from the DAO to the
 * activity and its pages by hand, and draws the window into a 480×800 PNG. It also checks that
 * each visible page's toolbar carries the menu and that Quiz passes that page's category name. The
 * second test selects each options item in turn and checks which activity or link it opens.
 */
package com.learn.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.garmedor.learnspainish.R;
import com.learn.language.db.DataDAO;
import com.learn.language.fragment.LessonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: the launcher entry of the manifest opens MainActivity, which pages through the
 * categories. README's start command runs this class and saves target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherStartsMainActivityWithOnePagePerCategory() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity may declare MAIN/LAUNCHER for this package; its name is then copied
        // into the intent so the test opens what the manifest names.
        assertEquals(1, found.size());
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        DataDAO dao = Behind.dao(RuntimeEnvironment.getApplication());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Data is handed to onDataReady directly, so the pages are built from the DAO's categories
        // after setup has finished.
        main.onDataReady(dao.getAllCategories());
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = main.findViewById(R.id.pager);
        // One page per category returned by getAllCategories, three in all.
        assertEquals(3, pager.getAdapter().getCount());
        LessonFragment first = (LessonFragment) pager.getAdapter().instantiateItem(pager, 0);
        // The first page gets the subcategories of category 3; the second page below gets those of
        // category 5, whose name is "Numbers".
        first.onDataReady(dao.getSubCategories(3));
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        // There is no real screen, so the decor view is measured and laid out at exactly 480×800
        // before drawing into a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File shot = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A non-empty file shows the render and write completed.
        assertTrue(shot.length() > 0);

        // The shown page's toolbar holds the menu, also after a swipe; Quiz takes that page's category.
        assertTrue(holdsTheMenu(first));
        // After a swipe the pager must be idled before the second page's toolbar is inspected.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        LessonFragment second = (LessonFragment) pager.getAdapter().instantiateItem(pager, 1);
        second.onDataReady(dao.getSubCategories(5));
        assertTrue(holdsTheMenu(second));
        ((Toolbar) second.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_quiz, 0);
        assertEquals("Numbers", shadowOf(main).getNextStartedActivity().getStringExtra("cateName"));
    }

    private static boolean holdsTheMenu(LessonFragment page) {
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) page.getView().findViewById(R.id.toolbar)).getMenu();
        // Both Favorite and Quiz must be present for the page to count as holding the menu.
        return menu.findItem(R.id.action_favorite) != null && menu.findItem(R.id.action_quiz) != null;
    }

    @Test
    public void menuOpensFavoritesAlphabetSettingsAndTheStore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] items = {R.id.action_favorite, R.id.action_alphabet, R.id.action_settings, R.id.action_rate};
        // The null entry is the rate item, which opens a store link rather than an activity class,
        // so its Intent's data URI is checked for the package name instead.
        Class<?>[] opened = {FavoriteActivity.class, HangulActivity.class, SettingsActivity.class, null};
        for (int i = 0; i < items.length; i++) {
            main.onOptionsItemSelected(new RoboMenuItem(items[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            if (opened[i] != null)
                assertEquals(opened[i].getName(), next.getComponent().getClassName());
            else
                assertTrue(next.getData().toString().contains(main.getPackageName()));
        }
    }
}
