/*
 * Runs one database query as a Runnable on an executor and posts the result to a Handler. The
 * caller first sets the mode, plus the index or text it needs, and then submits the loader.
 */
package com.learn.language.data;

import android.content.Context;
import android.os.Handler;

import com.learn.language.db.DataDAO;
import com.learn.language.model.BaseModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class DataLoader implements Runnable {
	private Context context;
	private ExecutorService executor;
	private DataCallback listener;
	private Handler handler;
	private ArrayList<? extends BaseModel> results;
	private LoadMode queryType;
	private int index;
	private String text;

	/**
	 * Handler() binds to the constructing thread's Looper, so the constructor must run on a thread
	 * with a Looper. If the Context implements DataCallback it becomes the default listener, and
	 * setListener can replace it.
	 */
	public DataLoader(Context ctx, ExecutorService executor) {
		this.context = ctx;
		if (ctx instanceof DataCallback) {
			this.listener = (DataCallback) ctx;
		}
		this.executor = executor;
		this.handler = new Handler();
	}

	/**
	 * LESSON and SEARCH both query by index, while LESSON_MORE and EXAMPLE use text. If the query
	 * throws, the exception is only printed. The results field then keeps its previous value (null
	 * on the first run) and that value is still delivered. The finally block closes the DAO in
	 * both cases.
	 */
	private void loadData() {
		DataDAO dao = new DataDAO(context);
		try {
			dao.createDatabase();
			dao.open();
			switch (queryType) {
			case HOME:
				results = dao.getSubCategories(index);
				break;
			case LESSON:
				results = dao.getSentencesBySubId(index);
				break;
			case LESSON_MORE:
				results = dao.getSentencesBySubIds(text);
				break;
			case SEARCH:
				results = dao.getSentencesBySubId(index);
				break;
			case FAV:
				results = dao.getFavorites();
				break;
			case CATE:
				results = dao.getAllCategories();
				break;
			case EXAMPLE:
				results = dao.getExamples(text);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dao.close();
		}
		deliver(results);
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setQueryType(LoadMode type) {
		this.queryType = type;
	}

	public void setListener(DataCallback listener) {
		this.listener = listener;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void deliver(final ArrayList<? extends BaseModel> result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onDataReady(result);
				}
			}
		});
	}

	@Override
	public void run() {
		// A null queryType throws here, so setQueryType must be called before run.
		switch (queryType) {
		case HOME:
			loadData();
			break;
		case LESSON:
			loadData();
			break;
		case LESSON_MORE:
			loadData();
			break;
		case SEARCH:
			loadData();
			break;
		case FAV:
			loadData();
			break;
		case CATE:
			loadData();
			break;
		case WORD:
			loadData();
			break;
		case EXAMPLE:
			loadData();
			break;
		}
		// The executor is shut down after one load, so it cannot accept more tasks.
		if (executor != null)
			executor.shutdown();
	}

}
