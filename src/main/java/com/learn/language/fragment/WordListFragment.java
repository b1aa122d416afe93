/*
 * Shows the alphabet entries of one type in a four-column grid and forwards taps to an optional
 * listener. onCreate reads the type from the arguments. onCreateView builds an adapter over an
 * empty list and starts a LoadWordsTask. The task's background step asks AlphabetProvider for that
 * type's words, and its UI-thread step hands them to the adapter. A host registers through
 * setListener to receive selected words.
 */
package com.learn.language.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmedor.learnspainish.R;
import com.learn.language.adapter.AlphabetAdapter;
import com.learn.language.data.AlphabetProvider;
import com.learn.language.model.Word;

import java.util.ArrayList;

/**
 * Fragment used to display a list of words on grid
 */

public class WordListFragment extends Fragment implements AlphabetAdapter.Listener {


    private View rootView;


    private RecyclerView recyclerView;


    private AlphabetAdapter adapter;
    private ArrayList<Word> words;


    private Listener listener;
    private int type;


    public WordListFragment() {
    }


    /**
     * The type is kept in the arguments Bundle so it survives fragment recreation; onCreate reads
     * it back.
     */
    public static WordListFragment newInstance(int type) {

        System.out.println("type " + type);
        Bundle args = new Bundle();
        args.putInt("type", type);
        WordListFragment fragment = new WordListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.hangul_screen, container, false);


        initViews();


        loadWords();

        return rootView;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        type = getArguments().getInt("type");


    }


    @Override
    public void onWordSelected(Word word) {
        //pass selected word to the listener
        System.out.println("listener HangulFragment " + listener);
        // Taps are dropped when no listener has been set.
        if (listener != null) {
            listener.onWordSelected(word);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        System.out.println("listener " + listener);
    }


    //receives the words selected in this fragment
    public interface Listener {
        void onWordSelected(Word word);
    }


    public void loadWords() {
        new LoadWordsTask().execute();
    }


    public void initViews() {
        words = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);


        // Four columns scrolling vertically. The adapter starts with an empty list that the load
        // task later replaces.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);


        adapter = new AlphabetAdapter(getActivity(), words);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onWordLongPressed(Word word) {

    }


    private class LoadWordsTask extends AsyncTask<String, Void, ArrayList<Word>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Word> doInBackground(String... strings) {
            return fetchWords(strings);
        }

        @Override
        protected void onPostExecute(ArrayList<Word> words) {
            super.onPostExecute(words);

            showWords(words);


        }


        /**
         * Runs on the background thread. Besides returning the words, it stores them in the
         * fragment's words field, which showWords reads instead of its own parameter.
         */
        private ArrayList<Word> fetchWords(String... strings) {
            AlphabetProvider alphabetProvider = new AlphabetProvider();
            words = alphabetProvider.getAlphabet(type);

            return words;
        }

        /**
         * Runs on the UI thread. An empty result leaves the adapter on its initial empty list.
         */
        private void showWords(ArrayList<Word> words) {
            System.out.println("size " + WordListFragment.this.words.size());
            if (WordListFragment.this.words.size() > 0) {
                adapter.setItems(WordListFragment.this.words);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
