/*
 * Start screen that loads the category list in the background and then shows one LessonFragment
 * page per category. onCreate runs a DataLoader in CATE mode on a single-thread executor, and
 * onDataReady installs a FragmentStatePagerAdapter over the result. That adapter tracks the page
 * the pager treats as current and, after each pager update, makes that page's toolbar the
 * activity's action bar, so the main_menu items stay on the visible page. Menu items open other
 * screens or call AppUtils helpers.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;
import com.learn.language.data.DataCallback;
import com.learn.language.data.DataLoader;
import com.learn.language.data.LoadMode;
import com.learn.language.fragment.LessonFragment;
import com.learn.language.model.BaseModel;
import com.learn.language.model.Category;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The start screen: one page per category, each a LessonFragment. Its menu leads to the
 * favourites, the alphabet and the settings, and shares or rates the app.
 */
public class MainActivity extends AppCompatActivity implements DataCallback {

    /**
     * Has no adapter, and so shows no pages, until onDataReady runs with non-null data.
     */
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_screen);
        pager = (ViewPager) findViewById(R.id.pager);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataLoader loader = new DataLoader(this, executor);
        loader.setQueryType(LoadMode.CATE);
        loader.setListener(this);
        executor.execute(loader);
    }

    @Override
    public void onDataReady(ArrayList<? extends BaseModel> data) {
        // Null data leaves the pager with no pages.
        if (data == null)
            return;
        final ArrayList<Category> categories = (ArrayList<Category>) data;
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            // The fragment last passed to setPrimaryItem, which is the page the pager considers
            // current.
            private Fragment shown;
            // The toolbar last made the action bar; it is compared by identity so that
            // setSupportActionBar runs only when the current page's toolbar differs.
            private Toolbar shownToolbar;

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                shown = (Fragment) object;
            }

            // Each page makes its toolbar the action bar when its view is made, and the pager makes
            // the page after the shown one too: hand the bar back to the shown page.
            @Override
            public void finishUpdate(ViewGroup container) {
                super.finishUpdate(container);
                // There is no toolbar while no page is primary yet or its view has not been
                // created, and then nothing changes. For example, swiping from page 0 to 1 creates
                // page 2's view, which takes the bar; finishUpdate then finds page 1's toolbar
                // differs and gives the bar back to it.
                Toolbar toolbar = shown == null || shown.getView() == null ? null
                        : (Toolbar) shown.getView().findViewById(R.id.toolbar);
                if (toolbar != null && toolbar != shownToolbar) {
                    shownToolbar = toolbar;
                    setSupportActionBar(toolbar);
                }
            }

            @Override
            public Fragment getItem(int position) {
                // The position indexes the loaded list directly, and getCount keeps it within 0 to
                // size minus 1.
                return LessonFragment.newInstance(categories.get(position));
            }

            @Override
            public int getCount() {
                return categories.size();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items return true; unknown ids fall through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_favorite:
                startActivity(new Intent(this, FavoriteActivity.class));
                return true;
            case R.id.action_alphabet:
                startActivity(new Intent(this, HangulActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case R.id.action_share:
                AppUtils.shareApp(this, getString(R.string.app_name));
                return true;
            case R.id.action_rate:
                AppUtils.openPlayStore(this, getPackageName());
                return true;
            case R.id.action_more:
                AppUtils.openDeveloperPage(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
