/*
 * Drives the car screens (the list, the add and edit form, and the violations list) under
 * Robolectric and checks each step twice: once in the views, and once in what AppServer stores,
 * read over plain HTTP through call(). setUp logs in and deletes every car the server holds, so
 * each test starts from an empty list and the counts it asserts start at zero. carList() reaches
 * the list the way a user would, through the main screen's services tab. next() confirms which
 * screen each action opens and skips started intents that carry no component.
 */
package com.test.callpolice.ui;

import static com.test.callpolice.AppHost.*;
import static com.test.callpolice.stub.AppServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.test.callpolice.R;
import com.test.callpolice.base.PoliceApplication;
import com.test.callpolice.stub.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Cars and their traffic violations, from the services tab's car entry. */
@RunWith(RobolectricTestRunner.class)
public class CarTest {
    /**
     * Set in setUp; call() builds every request URL from its base URL.
     */
    private AppServer server;
    /**
     * The logged-in user's token, so direct calls and the app act on the same user's cars.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        server = server();
        token = logIn().getToken();
        // This runs after the token is set, because cars() and call() post it. Deleting each
        // listed car by its id empties the account that the tests add to.
        for (JsonElement car : cars()) {
            call("deleteCar", json("carId", car.getAsJsonObject().get("id").getAsString()));
        }
    }

    /** One call to the server stand-in, as the logged-in user; answers its data. */
    private JsonObject call(String method, JsonObject data) throws Exception {
        // The method name is appended to the base URL, so call("addCar", …) posts to baseUrl +
        // "addCar".
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + method).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            // Every request has the same envelope: the token, a fixed device id, and the data
            // object, which can be null as in queryCarList.
            out.write(new Gson().toJson(json("token", token, "deviceId", "test-device", "data", data)).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // A non-zero code fails the test at once, with the whole answer as the failure message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
        // Gives null when the answer's data is absent or is not a JSON object.
        return answer.get("data") instanceof JsonObject ? answer.getAsJsonObject("data") : null;
    }

    private JsonArray cars() throws Exception {
        // Expects the answer's data to be an object that holds a carList array.
        return call("queryCarList", null).getAsJsonArray("carList");
    }

    private void addCar(String plate, String type) throws Exception {
        // The engine and frame numbers come from the plate without its first character: "粤B12345"
        // gives "EB12345" and "VB12345", which later assertions expect. The plate must have at
        // least one character.
        call("addCar", json("carType", type, "carNumber", plate, "engineNumber", "E" + plate.substring(1), "vin", "V" + plate.substring(1)));
    }

    /** The main screen (which takes the device id from the push registration), services tab, car entry. */
    private CarListActivity carList() throws Exception {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.main_tab_btn_service_layout).performClick();
        // Lets the tab switch settle before the service fragment's car button is looked up.
        idle();
        main.findViewById(R.id.service_fragment_car_btn).performClick();
        CarListActivity list = launch(next(main, CarListActivity.class));
        // Waits for the loading dialog to close; the result is not asserted, so a dialog still
        // showing does not fail the test here.
        waitFor(() -> shownDialog() == null);
        return list;
    }

    /**
     * Returns the first started intent that names a component and asserts that it opens the given
     * screen.
     */
    private static Intent next(Activity activity, Class<?> screen) throws Exception {
        Intent intent;
        do {  // a permission request waits unanswered
            // Each pass fails the test if nothing more is started within waitFor's limit; an
            // intent with no component sends the loop round again.
            assertTrue(waitFor(() -> started(activity)));
            intent = nextStarted(activity);
        } while (intent.getComponent() == null);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void myCarsListsTheCarsOpensTheirViolationsAndDeletes() throws Exception {
        // Type "02" is the one that later shows the small-car button checked; "01" shows the big
        // one.
        addCar("粤B12345", "02");
        CarListActivity list = carList();
        ListView rows = list.findViewById(R.id.car_list_listview);
        assertEquals(1, rows.getCount());
        // The row shows the province and the number as separate texts, followed by the engine
        // number that addCar derived.
        assertEquals("粤 B12345 | 发动机号：EB12345 |", texts(rows.getChildAt(0)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.car_list_title_right_btn).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.car_list_no_data_tv).getVisibility());

        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent violations = next(list, CarIllegalListActivity.class);
        // The violations screen gets the car's data as a JSON string extra, with the server's
        // count of two violations for this plate.
        assertTrue(violations.getStringExtra("JUMP_KEY_CAR_ILLEGAL_INFO").contains("\"violationCount\":2"));

        // A long press opens an AlertDialog menu whose first entry deletes the car.
        rows.getChildAt(0).performLongClick();
        idle();
        ListView menu = ((AlertDialog) shownDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // The row goes away only after the server answers, hence the wait; the next line confirms
        // the server no longer lists the car.
        assertTrue(waitFor(() -> rows.getCount() == 0));
        assertEquals(0, cars().size());
        assertEquals(View.GONE, list.findViewById(R.id.car_list_title_right_btn).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.car_list_no_data_tv).getVisibility());
    }

    @Test
    public void addingACarPicksTheProvinceAndOpensItsViolations() throws Exception {
        CarListActivity list = carList();
        // With no cars, tapping the no-data text opens the add form.
        list.findViewById(R.id.car_list_no_data_tv).performClick();
        EditCarActivity edit = launch(next(list, EditCarActivity.class));
        assertEquals("添加车辆", text(edit, R.id.title_tv));

        edit.findViewById(R.id.edit_car_select_short_city_btn).performClick();
        assertTrue(waitFor(() -> popup() != null && popup().isShowing()));
        GridView provinces = popup().getContentView().findViewById(R.id.pop_province_list);
        // The province picker lists 31 entries; position 18 is the one whose text the next
        // assertion reads back.
        assertEquals(31, provinces.getCount());
        provinces.performItemClick(provinces.getChildAt(18), 18, 18);
        assertEquals("粤", text(edit, R.id.edit_car_select_short_city_btn));
        assertFalse(popup().isShowing());

        ((RadioButton) edit.findViewById(R.id.edit_car_type_big_rb)).setChecked(true);
        type(edit, R.id.edit_car_car_no_et, "B12345");
        type(edit, R.id.edit_car_engine_no_et, "E100");
        type(edit, R.id.edit_car_frame_no_et, "V200");
        edit.findViewById(R.id.edit_car_submit_btn).performClick();
        // Submitting a new car opens its violations straight away and finishes the form.
        CarIllegalListActivity violations = launch(next(edit, CarIllegalListActivity.class));
        assertTrue(edit.isFinishing());
        assertEquals("粤B12345", text(violations, R.id.title_tv));
        assertEquals("共有2条违章记录", text(violations, R.id.car_illegal_list_second_title_tv));
        JsonObject car = cars().get(0).getAsJsonObject();
        // The big-car button was checked, so the stored type is "01".
        assertEquals("01", car.get("carType").getAsString());
        assertEquals("E100", car.get("engineNumber").getAsString());
        assertEquals("V200", car.get("vin").getAsString());
    }

    private static PopupWindow popup() {
        // The most recent popup shown anywhere in the app, read from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aCarIsEditedAndDeletedFromItsViolations() throws Exception {
        addCar("京A88888", "01");
        CarListActivity list = carList();
        ListView rows = list.findViewById(R.id.car_list_listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        CarIllegalListActivity violations = launch(next(list, CarIllegalListActivity.class));
        // Editing from the violations screen finishes that screen, so the form returns to the
        // list.
        violations.findViewById(R.id.car_illegal_list_edit_car_btn).performClick();
        Intent editCar = next(violations, EditCarActivity.class);
        assertTrue(violations.isFinishing());

        EditCarActivity edit = launch(editCar);
        assertEquals("编辑车辆", text(edit, R.id.title_tv));
        assertEquals("京", text(edit, R.id.edit_car_select_short_city_btn));
        assertEquals("A88888", text(edit, R.id.edit_car_car_no_et));
        // The engine and frame numbers show the values addCar derived from "京A88888".
        assertEquals("EA88888", text(edit, R.id.edit_car_engine_no_et));
        assertEquals("VA88888", text(edit, R.id.edit_car_frame_no_et));
        assertTrue(((RadioButton) edit.findViewById(R.id.edit_car_type_big_rb)).isChecked());
        ((RadioButton) edit.findViewById(R.id.edit_car_type_small_rb)).setChecked(true);
        // Switching to the small-car button and changing the engine number are both saved: type
        // "02" and "E999".
        type(edit, R.id.edit_car_engine_no_et, "E999");
        edit.findViewById(R.id.edit_car_submit_btn).performClick();
        assertTrue(waitFor(edit::isFinishing));
        JsonObject car = cars().get(0).getAsJsonObject();
        assertEquals("02", car.get("carType").getAsString());
        assertEquals("E999", car.get("engineNumber").getAsString());

        // The same edit intent is started again, and its title-bar button deletes the car on the
        // server.
        EditCarActivity again = launch(editCar);
        again.findViewById(R.id.edit_car_title_right_btn).performClick();
        assertTrue(waitFor(again::isFinishing));
        assertEquals(0, cars().size());
    }

    @Test
    public void violationsShowEachRecordOrNone() throws Exception {
        addCar("粤B12345", "02");
        addCar("苏E00001", "02");
        CarListActivity list = carList();
        ListView rows = list.findViewById(R.id.car_list_listview);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        CarIllegalListActivity violations = launch(next(list, CarIllegalListActivity.class));
        ListView records = violations.findViewById(R.id.car_illegal_list_illegal_lv);
        // Records are read in the server's order, with the fine and the points deduction split
        // across separate texts.
        assertEquals("2024-04-02 08:15:00 | 未处理 | 深南大道与华富路交叉口 | 驾驶机动车违反道路交通信号灯通行 | 罚款： | 200 | 扣6分 |",
                texts(records.getChildAt(0)));
        assertEquals("2024-05-11 17:40:00 | 已处理 | 北环大道香蜜湖段 | 机动车违反规定停放 | 罚款： | 150 | 没有扣分 |",
                texts(records.getChildAt(1)));

        // The second car has no violations, so its screen shows the no-data layout in place of the
        // list.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        CarIllegalListActivity none = launch(next(list, CarIllegalListActivity.class));
        assertEquals("苏E00001", text(none, R.id.title_tv));
        assertEquals(View.VISIBLE, none.findViewById(R.id.car_illegal_list_no_data_layout).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.car_illegal_list_have_data_layout).getVisibility());
    }

    @Test
    public void refusalsLoggedOutNoDeviceIdAndEmptyFields() throws Exception {
        // With the token cleared, the car list sends the user to the login screen and shows the
        // login-expired toast.
        PoliceApplication.clearToken(RuntimeEnvironment.getApplication());
        CarListActivity loggedOut = launch(CarListActivity.class);
        next(loggedOut, LoginPasswardActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        // The token is restored and only the device id is cleared, so the add action is refused by
        // the device check alone.
        PoliceApplication.token = token;
        PoliceApplication.deviceId = null;
        CarListActivity list = launch(CarListActivity.class);
        waitFor(() -> shownDialog() == null);
        list.findViewById(R.id.car_list_no_data_tv).performClick();
        assertEquals("无法获取设备信息，暂不能添加车辆", ShadowToast.getTextOfLatestToast());
        assertFalse(started(list));

        // Each submit stops at the first empty field, in this order: province, plate, engine
        // number, frame number. A plate of a single space counts as empty.
        EditCarActivity edit = launch(EditCarActivity.class);
        View submit = edit.findViewById(R.id.edit_car_submit_btn);
        submit.performClick();
        assertEquals("请选择车牌所属省份", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.edit_car_select_short_city_btn)).setText("粤");
        type(edit, R.id.edit_car_car_no_et, " ");
        submit.performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_car_car_no_et, "B12345");
        submit.performClick();
        assertEquals("请输入发动机号", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_car_engine_no_et, "E100");
        submit.performClick();
        assertEquals("请输入车架号", ShadowToast.getTextOfLatestToast());
        // After all the refusals nothing was started and the server still holds no car.
        idle();
        assertFalse(started(edit));
        assertEquals(0, cars().size());
    }
}
