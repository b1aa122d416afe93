// Stand-in for the StaggeredTextGridView library (not served by any registry): a ScrollView that
// lays the adapter's views in rows across its width, wrapping to a new row when one is full.
package com.riontech.staggeredtextgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ScrollView;

import com.learn.language.customview.FlowLayout;

public class StaggeredTextGridView extends ScrollView {

    private final FlowLayout rows;
    private BaseAdapter adapter;

    public StaggeredTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new FlowLayout(context);
        addView(rows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setmAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        a();
    }

    /** Lays out the adapter's views again. */
    public void a() {
        b();
        if (adapter == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                    FlowLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = 7;
            params.bottomMargin = 7;
            rows.addView(adapter.getView(i, null, rows), params);
        }
    }

    /** Empties the grid. */
    public void b() {
        rows.removeAllViews();
    }
}
