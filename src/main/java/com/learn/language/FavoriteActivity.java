/*
 * Lists the user's favorite sentences. onCreate binds the toolbar, ad container and list, then
 * runs a DataLoader in FAV mode on a new single-thread executor. onDataReady appends the results
 * to the inherited words list and installs a fresh WordAdapter.
 */
package com.learn.language;

import android.os.Bundle;
import android.view.View;

import com.garmedor.learnspainish.R;
import com.learn.language.adapter.WordAdapter;
import com.learn.language.model.BaseModel;
import com.learn.language.model.Sentence;
import com.learn.language.data.DataCallback;
import com.learn.language.data.DataLoader;
import com.learn.language.data.LoadMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FavoriteActivity extends WordListActivity implements
		DataCallback {

	@Override
	public void onDataReady(ArrayList<? extends BaseModel> data) {
		// Unlike the example list, an empty but non-null result still gets an adapter, and no
		// empty view is shown.
		if (data != null) {
        	words.addAll((Collection<? extends Sentence>) data);
            adapter = new WordAdapter(this, words);
            listView.setAdapter(adapter);
		}
		// Hidden whether or not data arrived.
		progressBar.setVisibility(View.GONE);
	}

	public void initialize() {
    	setupToolbar("Favorites");
        setupAdContainer();
        
        bindViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lesson_detail_screen);

		this.initialize();

		// Runs after initialize so progressBar is bound before results can arrive.
		this.loadData();
	}

	public void loadData() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		
		DataLoader loader = new DataLoader(this, executor);
		
		// No text is set, unlike the EXAMPLE queries.
		loader.setQueryType(LoadMode.FAV);
		loader.setListener(this);
		executor.execute(loader);
	}
}
