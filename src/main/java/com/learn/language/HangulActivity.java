/*
 * Shows a tabbed ViewPager of WordListFragment pages, currently a single "Alphabet" tab, and plays
 * a word's sound when one is picked. initialize sets up the toolbar, ad container and pager. The
 * adapter creates fragments by position and registers the activity as their listener, so
 * selections come back to onWordSelected. loadData does nothing.
 */
package com.learn.language;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerTabStrip;

import com.garmedor.learnspainish.R;
import com.learn.language.fragment.WordListFragment;
import com.learn.language.model.Word;

public class HangulActivity extends WordListActivity implements WordListFragment.Listener {

    private HangulPagerAdapter pagerAdapter;
    private ViewPager pager;

    class HangulPagerAdapter extends FragmentPagerAdapter {

        /**
         * The length of this array sets the page count and tab labels.
         */
        private final String titles[] = new String[]{
                "Alphabet"
        };

        private Context context;

        public HangulPagerAdapter(Context context, FragmentManager fm) {
            super(fm);
            this.context = context;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            WordListFragment fragment = WordListFragment.newInstance(position);
            // The listener is attached when a fragment is created here.
            fragment.setListener(HangulActivity.this);
            return fragment;
        }
    }

    @Override
    public void onWordSelected(Word word) {
        // The word's meaning field is used as a raw resource name; getIdentifier returns 0 if none
        // exists.
        int resId = getResources().getIdentifier(word.meaning, "raw", getPackageName());
        if (resId != 0) {
            playRawResource(resId, this);
        }
    }

    public void initialize() {
        this.setupToolbar(getString(R.string.app_name));
        setupAdContainer();

        pager = (ViewPager) findViewById(R.id.pager);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.pager_title_strip);
        ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) pagerTabStrip.getLayoutParams();
        // Marking the strip as decor keeps it a fixed part of the pager instead of a page.
        layoutParams.isDecor = true;

        pagerAdapter = new HangulPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hangul_pager);

        initialize();
        
        this.loadData();
    }

    public void loadData() {
    	
    }
}
