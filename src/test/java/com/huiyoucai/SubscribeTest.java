package com.huiyoucai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.evnetec.activityproject.fra1.activity.TrOwnerReadTypeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Subscriptions: the subscribe tab, the eleven forms, my subscriptions and the read lists. */
public class SubscribeTest extends AppTest {

    /** Each form by its grid position: its type view, whether it has a second type, its subscribeType. */
    static final Object[][] FORMS = {
            {R.id.pro_type, true, 0}, {R.id.pro_type, false, 1}, {R.id.team_type, true, 8},
            {R.id.machine_type, true, 2}, {R.id.machine_type, true, 4}, {R.id.machine_type, true, 6},
            {R.id.machine_type, true, 3}, {R.id.machine_type, true, 5}, {R.id.job_type, false, 7},
            {R.id.type, false, 9}, {R.id.market_type, false, 10}};

    /** Clicks a view that opens a list dialog (on the main thread or a network thread) and picks an item. */
    static void pick(Activity activity, int id, int item) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        click(activity, id);
        waitFor(() -> ShadowDialog.getLatestDialog() != before);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
    }

    static void date(Activity activity, int id, int year, int month0, int day) {
        click(activity, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month0, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills a form: title, second type of the first list item (or the first type), 江苏省 南京市, dates, 订阅中. */
    static void fill(Activity form, Object[] kind, String title) throws Exception {
        type(form, R.id.title, title);
        pick(form, (Integer) kind[0], 1);
        waitFor(() -> !"请选择".equals(text(form, (Integer) kind[0])));
        if ((Boolean) kind[1]) {
            pick(form, R.id.public_infocol, 0);
            waitFor(() -> !"请选择".equals(text(form, R.id.public_infocol)));
        }
        click(form, R.id.area_select);
        pick(form, R.id.select_province, 2);
        pick(form, R.id.select_city, 0);
        click(form, R.id.back);
        form.findViewById(R.id.islong_range).performClick();
        form.findViewById(R.id.islong_range).performClick();
        date(form, R.id.start_date, 2024, 2, 5);
        date(form, R.id.end_date, 2024, 11, 31);
        pick(form, R.id.state, 1);
        waitFor(() -> "订阅中".equals(text(form, R.id.state)));
    }

    /** The member's subscriptions, as the "my subscriptions" page gets them. */
    static JsonArray listed() throws Exception {
        Request request = new Request.Builder().url(server.url() + "/me/subscribe/list")
                .post(new FormBody.Builder().add("cookieSessionId", session()).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data");
    }

    @Test
    public void savesEachOfTheElevenForms() throws Exception {
        AccountTest.register("13900000001");
        TrOwnerReadTypeActivity types = start(TrOwnerReadTypeActivity.class);
        GridView grid = types.findViewById(R.id.ls);
        for (int i = 0; i < FORMS.length; i++) {
            shadowOf(grid).performItemClick(i);
            Intent intent = next(types);
            Activity form = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            fill(form, FORMS[i], "订阅" + i);
            ShadowToast.reset();
            click(form, R.id.submit);
            waitFor(form::isFinishing);
            assertEquals("发布成功", toast());

            JsonObject saved = listed().get(i).getAsJsonObject();
            String f = intent.getComponent().getShortClassName();
            assertEquals(f, FORMS[i][2], saved.get("subscribeType").getAsInt());
            assertEquals(f, "订阅" + i, saved.get("title").getAsString());
            assertEquals(f, 2, saved.get("infoType").getAsInt());
            assertEquals(f, FORMS[i][1], saved.has("publicInfocol"));
            assertEquals(f, "江苏省", saved.get("province").getAsString());
            assertEquals(f, "南京市", saved.get("city").getAsString());
            assertEquals(f, 1, saved.get("runStatus").getAsInt());
            assertEquals(f, 0, saved.get("isnotValid").getAsInt());
            assertEquals(f, "2024-03-05T00:00:00.000", saved.get("startDate").getAsString());
            assertEquals(f, "2024-12-31T00:00:00.000", saved.get("endDate").getAsString());
        }
    }
}
