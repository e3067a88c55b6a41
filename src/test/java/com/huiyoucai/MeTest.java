package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnetec.activityproject.fra1.activity.LocationComActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The "me" tab, the member's settings, the avatar, sign-out, the area list and the publish tab. */
public class MeTest extends AppTest {

    @Test
    public void areaListTakesThePositionAndReturnsTheAreaTapped() throws Exception {
        System.setProperty("location.city", "苏州市");
        LocationComActivity areas = start(LocationComActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationComActivity.class).putExtra("message", "定位"));
        RecyclerView list = (RecyclerView) areas.findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getChildCount() == 4);
        assertTrue(ShadowLog.getLogsForTag("evnetec").stream().anyMatch(l -> "苏州".equals(l.msg)));
        TextView suzhou = (TextView) list.getChildAt(2).findViewById(R.id.textview);
        assertTrue(suzhou.performClick());
        assertTrue(areas.isFinishing());
        assertEquals(1001, shadowOf(areas).getResultCode());
        assertEquals("苏州市", shadowOf(areas).getResultIntent().getStringExtra("area"));
        assertEquals(3205, shadowOf(areas).getResultIntent().getIntExtra("areaId", 0));
    }
}
