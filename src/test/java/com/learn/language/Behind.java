package com.learn.language;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.garmedor.learnspainish.R;
import com.learn.language.data.DataCallback;
import com.learn.language.db.DataDAO;
import com.learn.language.db.DatabaseHelper;
import com.learn.language.model.BaseModel;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Tests begin behind the package check: the bundled database is built and handed to DataDAO's
 * private field, as open() would do under the expected package name.
 */
final class Behind {

    static DataDAO dao(Context context) throws Exception {
        return open(new DataDAO(context).createDatabase(), context);
    }

    static DataDAO open(DataDAO dao, Context context) throws Exception {
        Field database = DataDAO.class.getDeclaredField("database");
        database.setAccessible(true);
        database.set(dao, new DatabaseHelper(context).getReadableDatabase());
        return dao;
    }

    /** Waits for the screen's own load (refused by the check) to land, then hands it the data. */
    static void deliver(Activity activity, ArrayList<? extends BaseModel> data) throws Exception {
        View progress = activity.findViewById(R.id.progressBar);
        for (int i = 0; i < 200 && progress != null && progress.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((DataCallback) activity).onDataReady(data);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
