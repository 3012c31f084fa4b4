package com.talberia.keyboard.myself;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.talberia.keyboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsTwelveGifThemes() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = activity.findViewById(R.id.recy_gif);
        assertEquals(12, grid.getAdapter().getItemCount());
    }
}
