package com.huiyoucai;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnetec.activityproject.fra1.activity.NoticeListActivity;
import com.evnetec.activityproject.fra1.activity.ReferenceNormListActivity;
import com.evnetec.activityproject.fra1.activity.WebViewFActivity;

import org.junit.Test;

/** The home hub: the three column home pages, their banners, grids and lists. */
public class HubTest extends AppTest {

    @Test
    public void noticeAndStandardListsOpenTheirItems() throws Exception {
        check(start(NoticeListActivity.class), "苏州市招投标管理办法修订", 12);
        check(start(ReferenceNormListActivity.class), "混凝土结构工程施工规范", 9);
    }

    private static void check(NoticeListActivity activity, String title, int kind) throws Exception {
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(title, ((TextView) row.findViewById(R.id.list_title)).getText().toString());
        row.findViewById(R.id.list_view_layout).performClick();
        Intent detail = next(activity);
        assertEquals(WebViewFActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
        assertEquals(kind, detail.getIntExtra("sh_type", -1));
    }
}
