/*
 * List adapter for sentence rows that reuses a recycled row when it is given one. getView fills
 * the sentence text, the optional pinyin line and the translation chosen from the user's language
 * list, and highlights the row at selectedPosition. In word mode it also shows a star that toggles
 * the sentence's favourite flag in the database through DataDAO and updates the row only if that
 * write succeeds.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;
import com.learn.language.data.PrefsStore;
import com.learn.language.db.DataDAO;
import com.learn.language.model.Sentence;

import java.util.ArrayList;

/**
 * Rows of a lesson, favourites or examples list: the sentence in R.string.lang, its pinyin when
 * shown, and its translation in the user's language. Word rows have a favourite star; example
 * rows (showHeader) do not, as favourites are words.
 */
public class WordAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<Sentence> sentences;
    private final PrefsStore settings;
    private final DataDAO dao;
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int selectedPosition = -1;
    /**
     * Also returned by isExampleMode; when true, the star is hidden.
     */
    private boolean showHeader = false;

    public WordAdapter(Context context, ArrayList<Sentence> sentences) {
        this.context = context;
        this.sentences = sentences;
        this.settings = new PrefsStore(context);
        this.dao = new DataDAO(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public boolean isExampleMode() {
        return showHeader;
    }

    @Override
    public int getCount() {
        return sentences.size();
    }

    @Override
    public Sentence getItem(int position) {
        return sentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the sentence's database id rather than its position.
        return sentences.get(position).id;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row is reused, and every field below is set on each call, so no value from
        // its previous sentence remains.
        if (row == null)
            row = LayoutInflater.from(context).inflate(R.layout.word_item, parent, false);
        final Sentence sentence = sentences.get(position);
        ((TextView) row.findViewById(R.id.tvKorean)).setText(AppUtils.getSentence(context.getString(R.string.lang), sentence, true));
        TextView pinyin = (TextView) row.findViewById(R.id.tvPinyin);
        pinyin.setText(sentence.pinyin);
        // Shown only when the romanization setting is on and the sentence has pinyin; otherwise it
        // is GONE, so it takes no space.
        pinyin.setVisibility(settings.isShowRomanization() && !AppUtils.isNullOrEmpty(sentence.pinyin) ? View.VISIBLE : View.GONE);
        ((TextView) row.findViewById(R.id.tvEnglish)).setText(AppUtils.getSentence(settings.getLanguageList(), sentence, true));
        row.setBackgroundColor(AppUtils.getColor(context, position == selectedPosition ? R.color.row_selected : R.color.white));

        final ImageView star = (ImageView) row.findViewById(R.id.imgFavorite);
        star.setVisibility(showHeader ? View.GONE : View.VISIBLE);
        star.setImageResource(sentence.favorite == 1 ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips 1 to 0 and any other value to 1.
                int status = sentence.favorite == 1 ? 0 : 1;
                try {
                    dao.createDatabase();
                    dao.open();
                    // The in-memory flag and the icon change only after the database update
                    // reports success, so they stay in step with what was stored.
                    if (dao.updateFavorite(status, sentence.id)) {
                        sentence.favorite = status;
                        star.setImageResource(status == 1 ? R.drawable.ic_fav_on : R.drawable.ic_fav_off);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success, on failure or on an exception, so the database is closed
                    // after each tap.
                    dao.close();
                }
            }
        });
        return row;
    }
}
