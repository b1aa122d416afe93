/*
 * RecyclerView adapter for a category's lesson cards. Each bind shows the lesson name that
 * AppUtils.getPhrase picks for the language list in PrefsStore, shows progress as percent over
 * total, and forwards a tap to the optional Listener with that lesson.
 */
package com.learn.language.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;
import com.learn.language.data.PrefsStore;
import com.learn.language.model.PhraseTranslations;

import java.util.ArrayList;

/**
 * Lesson cards of a category: the lesson's name in the user's language and its progress.
 */
public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.Holder> {

    private final Context context;
    /**
     * Held by reference, not copied, so the cards show the list the caller passed in.
     */
    private final ArrayList<PhraseTranslations> items;
    private final PrefsStore settings;
    private Listener listener;

    public interface Listener {
        void openLesson(PhraseTranslations item);
    }

    public LessonAdapter(Context context, ArrayList<PhraseTranslations> items) {
        this.context = context;
        this.items = items;
        // Created once and queried on every bind for the current language list.
        this.settings = new PrefsStore(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.lesson_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click handler below captures this bind's lesson; recycled holders get a new
        // handler on each bind.
        final PhraseTranslations item = items.get(position);
        holder.name.setText(AppUtils.getPhrase(settings.getLanguageList(), item));
        // For example, percent 3 and total 10 show as "3/10"; the two fields are joined as they
        // are, with no percent sign.
        holder.progress.setText(item.percent + "/" + item.total);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored.
                if (listener != null)
                    listener.openLesson(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView progress;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tvName);
            progress = (TextView) view.findViewById(R.id.tvPercent);
        }
    }
}
