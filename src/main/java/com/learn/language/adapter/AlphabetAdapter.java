/*
 * RecyclerView adapter for the alphabet grid. onCreateViewHolder inflates alphabet_item and the
 * Holder caches its two text views. onBindViewHolder fills them from the Word at that position and
 * attaches tap and long-press handlers that forward the word to the optional Listener.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.model.Word;

import java.util.ArrayList;

/**
 * Cells of the alphabet grid: the letter and its name. A tap selects the letter, a long press
 * reports it too.
 */
public class AlphabetAdapter extends RecyclerView.Adapter<AlphabetAdapter.Holder> {

    private final Context context;
    /**
     * Replaced by setItems; getItemCount and binding read whichever list is current.
     */
    private ArrayList<Word> words;
    private Listener listener;

    public interface Listener {
        void onWordSelected(Word word);

        void onWordLongPressed(Word word);
    }

    public AlphabetAdapter(Context context, ArrayList<Word> words) {
        this.context = context;
        this.words = words;
    }

    public void setItems(ArrayList<Word> words) {
        this.words = words;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.alphabet_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Word word = words.get(position);
        holder.letter.setText(word.pronunciation);
        holder.name.setText(word.text);
        // Handlers are set again on every bind because holders are recycled, and each one captures
        // the word of its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps do nothing.
                if (listener != null)
                    listener.onWordSelected(word);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onWordLongPressed(word);
                // Returning true consumes the long press, so the tap handler does not also fire.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView letter;
        final TextView name;

        Holder(View view) {
            super(view);
            letter = (TextView) view.findViewById(R.id.tvLetter);
            name = (TextView) view.findViewById(R.id.tvName);
        }
    }
}
