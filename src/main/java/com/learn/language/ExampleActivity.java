/*
 * Lists the example sentences for one word. The word id and title come from intent extras.
 * onCreate binds views, then runs a DataLoader in EXAMPLE mode on a new single-thread executor.
 * Results reach onDataReady, which appends them to the inherited words list and installs a
 * WordAdapter with headers, or shows the empty view if nothing came back. The quiz menu item opens
 * ExampleTestActivity for the same word id.
 */
package com.learn.language;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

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

public class ExampleActivity extends WordListActivity implements
        View.OnClickListener, DataCallback {

    private TextView emptyView;
    private String wordId;

    private String title;
    
	@Override
	public void onDataReady(ArrayList<? extends BaseModel> data) {
        if (data != null && data.size() > 0) {
        	// The cast assumes the loader delivers Sentence items in this mode.
        	words.addAll((Collection<? extends Sentence>) data);
        	adapter = new WordAdapter(this, words);
        	adapter.setShowHeader(true);
            listView.setAdapter(adapter);
        } else {
            // Both null and empty results show the empty view; the progress bar is hidden either
            // way.
            emptyView.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
	}

    public void initialize() {
    	Bundle bundle = getIntent().getExtras();
    	if(bundle != null) {
    		// Both extras stay null when the intent carries none, and the loader is then given a
    		// null id.
    		wordId = bundle.getString("wordId");
			title = bundle.getString("title");
    	}

        setupToolbar(title);
        setupAdContainer();

        bindViews();

        // exampleButton is bound by bindViews and is hidden on this screen.
        exampleButton.setVisibility(View.GONE);

        emptyView = (TextView) findViewById(R.id.tvEmpty);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lesson_detail_screen);

        initialize();
        
        // Loading starts after initialize so that emptyView and progressBar are bound before
        // onDataReady can use them.
        loadData();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.lesson_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		System.out.println("menu");
		switch (item.getItemId()) {
		case R.id.action_quiz:
			// Passes on the same wordId, so the quiz loads the same sentences.
			Intent intent = new Intent(this, ExampleTestActivity.class);
			intent.putExtra("wordId", wordId);
			startActivity(intent);
			break;
		}
		// The super result is returned even after the quiz starts.
		return super.onOptionsItemSelected(item);
	}

	public void loadData() {
		// Each call creates its own executor, which the loader also receives.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		
		DataLoader loader = new DataLoader(this, executor);
		
		loader.setQueryType(LoadMode.EXAMPLE);
		loader.setText(wordId);
		loader.setListener(this);
		executor.execute(loader);
	}
}
