/*
 * List adapter for the ordering quiz's word chips. getView builds a fresh centred TextView for
 * each position and hides it when that position is in the chosen set; a tap adds the position,
 * hides the chip and passes the word, position and view to the listener. onChoiceDeselected
 * reverses that for one chip, and setChoices starts over with every chip visible.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The word chips of the ordering quiz. A tapped chip hides and is reported to the listener; a
 * chip handed back through onChoiceDeselected shows again.
 */
public class ChoiceAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> choices;
    /**
     * Holds positions, not words, so two chips with the same text are tracked apart.
     */
    private final Set<Integer> chosen = new HashSet<Integer>();
    private ChoiceListener listener;

    public interface ChoiceListener {
        void onChoiceSelected(String choice, int position, TextView textView);
    }

    public ChoiceAdapter(Context context, ArrayList<String> choices) {
        this.context = context;
        this.choices = choices;
    }

    public void setListener(ChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * A new round: every chip shows again.
     */
    public void setChoices(ArrayList<String> choices) {
        this.choices = choices;
        chosen.clear();
    }

    public void onChoiceDeselected(String choice, int position, TextView textView) {
        // A Set has no remove(int), so the position is boxed and removed as a value; a position
        // that is not present is ignored.
        chosen.remove(position);
        textView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getCount() {
        return choices.size();
    }

    @Override
    public String getItem(int position) {
        return choices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TextView chip = new TextView(context);
        chip.setText(choices.get(position));
        chip.setGravity(Gravity.CENTER);
        chip.setBackgroundResource(R.drawable.selector_items);
        chip.setTextColor(AppUtils.getColor(context, R.color.white));
        // INVISIBLE rather than GONE keeps the chip's cell, so the other chips do not shift.
        chip.setVisibility(chosen.contains(position) ? View.INVISIBLE : View.VISIBLE);
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before hiding, so a later getView for this position rebuilds the chip
                // hidden.
                chosen.add(position);
                chip.setVisibility(View.INVISIBLE);
                if (listener != null)
                    listener.onChoiceSelected(choices.get(position), position, chip);
            }
        });
        return chip;
    }
}
