/*
 * Shows one lesson's sentences: onCreate reads the lesson id and title from the intent, sets up
 * the toolbar, ad and views, then runs a DataLoader in LESSON mode on a single-thread executor
 * with itself as the listener. onDataReady fills the inherited word list and list view and hides
 * the progress bar, and the menu's quiz item passes the same id and title on to WordTestActivity.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.garmedor.learnspainish.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.data.DataCallback;
import com.learn.language.data.DataLoader;
import com.learn.language.data.LoadMode;
import com.learn.language.model.BaseModel;
import com.learn.language.model.Sentence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Lists the sentences of the lesson "subId" from the launching intent. The quiz menu item opens
 * WordTestActivity for the same lesson.
 */
public class LessonActivity extends WordListActivity implements DataCallback {

    private int subId;
    private String title;

    @Override
    public void onDataReady(ArrayList<? extends BaseModel> data) {
        // On null data the list stays empty, but the progress bar below is still hidden.
        if (data != null) {
            words.addAll((Collection<? extends Sentence>) data);
            adapter = new WordAdapter(this, words);
            listView.setAdapter(adapter);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_detail_screen);
        // Becomes -1 when the extra is absent, and that value is passed to the loader and to the
        // quiz as it is.
        subId = getIntent().getIntExtra("subId", -1);
        title = getIntent().getStringExtra("title");
        setupToolbar(title);
        setupAdContainer();
        bindViews();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        DataLoader loader = new DataLoader(this, executor);
        loader.setQueryType(LoadMode.LESSON);
        loader.setIndex(subId);
        loader.setListener(this);
        executor.execute(loader);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.lesson_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_quiz) {
            Intent intent = new Intent(this, WordTestActivity.class);
            intent.putExtra("subId", subId);
            intent.putExtra("cateName", title);
            startActivity(intent);
        }
        // The quiz item is not reported as consumed; the result is whatever the superclass
        // returns.
        return super.onOptionsItemSelected(item);
    }
}
