/*
 * Checks two screens under Robolectric: the letter grid of HangulActivity with its tap-to-play
 * sound, and the font that the lesson layout's title takes from its XML.
 */
package com.learn.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garmedor.learnspainish.R;
import com.learn.language.data.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlphabetTest {

    @Test
    public void alphabetListsThePolishLettersAndATapPlaysTheLetter() throws Exception {
        HangulActivity activity = Robolectric.buildActivity(HangulActivity.class).setup().get();
        RecyclerView grid = null;
        // The grid fills in after a load off the main thread. The loop sleeps and drains the main
        // looper in 20 ms steps, up to 200 times (about 4 s), until the adapter has items.
        for (int i = 0; i < 200 && (grid == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            grid = activity.findViewById(R.id.recycleView);
        }
        assertEquals(32, grid.getAdapter().getItemCount());
        View cell = grid.findViewHolderForAdapterPosition(15).itemView;
        assertEquals("Ł", ((TextView) cell.findViewById(R.id.tvLetter)).getText().toString());
        assertEquals("I", ((TextView) grid.findViewHolderForAdapterPosition(11).itemView.findViewById(R.id.tvLetter)).getText().toString());

        // The letter's sound is a raw resource addressed by its id. Registering it with
        // ShadowMediaPlayer lets the player accept that source, and the click must set exactly
        // that source on activity.player.
        String sound = "android.resource://" + activity.getPackageName() + "/raw/" + R.raw.ll;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        cell.performClick();
        assertEquals(DataSource.toDataSource(sound), ((ShadowMediaPlayer) Shadow.extract(activity.player)).getDataSource());
    }

    @Test
    public void fontableTextViewTakesItsFontFromTheLayout() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = LayoutInflater.from(activity).inflate(R.layout.lesson_screen, null);
        TextView title = screen.findViewById(R.id.tvTitle);
        // The title must share the very typeface instance that AppUtils loads for the font file,
        // and must differ from the default of a plain TextView.
        assertSame(AppUtils.loadTypeface(activity, "DejaVuSans.ttf"), title.getTypeface());
        assertNotEquals(new TextView(activity).getTypeface(), title.getTypeface());
    }
}
