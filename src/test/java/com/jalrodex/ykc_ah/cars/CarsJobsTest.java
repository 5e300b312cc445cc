/*
 * Robolectric UI tests of plate entry, car binding and brand/model picking. Each test drives real
 * activities against mServer and checks both the screens and the user records in mServer's state.
 * The private helpers form one chain: carRow signs in as u1 and opens the Me tab's car row,
 * uploaded continues to the add-car form with an album photo, and bindCar fills in the form and
 * submits it. Each test starts from the step it needs.
 */
package com.jalrodex.ykc_ah.cars;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_view.activities.BindCarAddActivity;
import com.jalrodex.ykc_ah.new_view.activities.CustomCarModelActivity;
import com.jalrodex.ykc_ah.new_view.activities.EditCarNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.InputCarNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.MyCarNoActivity;
import com.jalrodex.ykc_ah.ui.login.UIRegist;
import com.jalrodex.ykc_ah.ui.personcenter.BindCarActivity;
import com.jalrodex.ykc_ah.ui.personcenter.UIBrandsList;
import com.jalrodex.ykc_ah.ui.personcenter.UIChargeRecord;
import com.jalrodex.ykc_ah.user.UiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import stubserver.UserApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's plate and car against the stand-in, in the start's graphics mode (as StartRun draws). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarsJobsTest extends UiTest {

    /**
     * Reads one string field of user u1 from the server state, for example u1("plateNum") after a
     * plate is saved.
     */
    private String u1(String key) {
        return mServer.state().users.get("u1").get(key).getAsString();
    }

    /** Signs in as u1 and taps the car row of the Me tab. */
    private <T extends Activity> T carRow(Class<T> expected) throws Exception {
        logIn("13900000001", "123456");
        Fragment me = meTab();
        // In these tests the row opens MyCarNoActivity for a fresh u1 and BindCarActivity once
        // boundStatus is "3", so the caller names the class it expects.
        me.getView().findViewById(R.id.ly_person_certificate).performClick();
        return next(me.getActivity(), expected);
    }

    /** Me tab -> 我的车辆 -> 添加更多 -> photo from the album, uploaded; the form is shown. */
    private BindCarAddActivity uploaded() throws Exception {
        MyCarNoActivity my = carRow(MyCarNoActivity.class);
        click(my, R.id.tv_add_more);
        BindCarAddActivity a = next(my, BindCarAddActivity.class);
        click(a, R.id.tv_certificate_add);
        // The certificate tap shows a popup menu. Its gallery button sends the ACTION_PICK intent
        // that is answered below.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a small real JPEG into the cache so the picked file decodes like a photo. The
        // result carries its file Uri the way an album pick does.
        File photo = new File(a.getCacheDir(), "licence.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Waits until the car info section is visible, the point at which the form can be filled
        // in.
        waitFor(() -> a.findViewById(R.id.ly_car_info).getVisibility() == View.VISIBLE);
        return a;
    }

    private BindCarActivity bindCar() throws Exception {
        BindCarAddActivity a = uploaded();
        // The later tests check these four values on the server and on BindCarActivity.
        type(a, R.id.et_car_number, "粤B12345");
        type(a, R.id.et_engine_number, "EN20230001");
        type(a, R.id.et_vin_number, "LVIN0000000000001");
        type(a, R.id.tv_car_model, "秦EV");
        click(a, R.id.tv_submit);
        waitFor(a::isFinishing);
        return next(a, BindCarActivity.class);
    }

    @Test
    public void plateEnteredRightAfterRegistering() throws Exception {
        UIRegist r = start(UIRegist.class);
        type(r, R.id.login_mobile, "13900000123");
        click(r, R.id.b_sendcode);
        // Reads the SMS code from the server state for this phone and the argument "1" once the
        // send has reached the server.
        waitFor(() -> UserApi.smsCode(mServer.state(), "13900000123", "1") != null);
        type(r, R.id.regist_code, UserApi.smsCode(mServer.state(), "13900000123", "1"));
        type(r, R.id.regist_pwd, "abc123");
        click(r, R.id.login_procol_check);
        click(r, R.id.login_register);
        // Registration counts as done once Finals.user is set, and the next screen must then be
        // plate entry.
        waitFor(() -> Finals.user != null);
        InputCarNoActivity in = next(r, InputCarNoActivity.class);
        type(in, R.id.et_car_no_content, "粤B12345");
        click(in, R.id.tv_submit);
        waitFor(in::isFinishing);
        assertEquals("设置车牌号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("粤B12345", mServer.state().userByPhone("13900000123").get("plateNum").getAsString());
    }

    @Test
    public void plateEntryChecksEmptyAndRejectedPlatesAndSkipCloses() throws Exception {
        logIn("13900000001", "123456");
        InputCarNoActivity in = start(InputCarNoActivity.class);
        // An empty plate is refused at once with a toast, without waiting for the server.
        click(in, R.id.tv_submit);
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        // A six-character plate is refused after the request. The failure toast shows, the screen
        // stays open and u1's stored plate stays empty.
        type(in, R.id.et_car_no_content, "粤B123");
        click(in, R.id.tv_submit);
        waitToast("设置车牌号失败");
        assertFalse(in.isFinishing());
        assertEquals("", u1("plateNum"));
        click(in, R.id.tv_skip);
        assertTrue(in.isFinishing());
    }

    @Test
    public void plateShownAndEditedFromTheMeTabAndChargeRecords() throws Exception {
        MyCarNoActivity my = carRow(MyCarNoActivity.class);
        // The plate field is editable while u1 has no plate and locks after a successful save.
        assertTrue(my.findViewById(R.id.et_car_no_content).isEnabled());
        type(my, R.id.et_car_no_content, "粤B12345");
        click(my, R.id.tv_submit);
        waitToast("设置车牌号成功");
        assertFalse(my.findViewById(R.id.et_car_no_content).isEnabled());
        assertEquals("粤B12345", u1("plateNum"));

        MyCarNoActivity again = start(MyCarNoActivity.class);
        // A new MyCarNoActivity loads the saved plate, and top_action unlocks the field for
        // editing.
        waitFor(() -> text(again, R.id.et_car_no_content).equals("粤B12345"));
        click(again, R.id.top_action);
        type(again, R.id.et_car_no_content, "粤B54321");
        click(again, R.id.tv_submit);
        waitFor(() -> u1("plateNum").equals("粤B54321"));

        // 已绑车: 充电记录里的车牌可修改
        bindCar();
        // bindCar sets the plate back to 粤B12345, which the charge records card then shows.
        UIChargeRecord rec = start(UIChargeRecord.class);
        assertEquals("粤B12345", text(rec, R.id.tv_car_no));
        click(rec, R.id.fy_card);
        EditCarNoActivity edit = next(rec, EditCarNoActivity.class);
        assertEquals("粤B12345", text(edit, R.id.et_car_no_content));
        type(edit, R.id.et_car_no_content, "粤A88888");
        // Clears earlier toasts so the success text checked next can only come from this submit,
        // since the same text appeared before.
        ShadowToast.reset();
        click(edit, R.id.tv_submit);
        waitToast("设置车牌号成功");
        assertEquals("粤A88888", u1("plateNum"));
    }

    @Test
    public void carBoundFromALicencePhoto() throws Exception {
        BindCarActivity b = bindCar();
        // Binding moves u1 to boundStatus "3" and stores the full engine number.
        assertEquals("3", u1("boundStatus"));
        assertEquals("EN20230001", u1("engineNum"));
        String img = u1("driverIdImage");
        // The licence image is stored as a URL on mServer and must download as non-empty bytes.
        assertTrue(img, img.startsWith(mServer.url()));
        try (InputStream in = new URL(img).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        // Waits for the VIN because the screen loads the bound car's values later.
        waitFor(() -> text(b, R.id.et_vin_number).equals("LVIN0000000000001"));
        assertEquals("粤B12345", text(b, R.id.et_car_number));
        assertEquals("秦EV", text(b, R.id.tv_car_model));
    }

    @Test
    public void boundCarEditedKeepsTheFullEngineNumber() throws Exception {
        bindCar();
        BindCarActivity b = carRow(BindCarActivity.class);
        // The screen shows only the last six characters of EN20230001, yet saving an edit must
        // leave the full number on the server.
        waitFor(() -> text(b, R.id.et_engine_number).equals("230001"));
        // The fields start locked. The first top_action tap unlocks them and the second saves.
        assertFalse(b.findViewById(R.id.et_vin_number).isEnabled());
        click(b, R.id.top_action);
        type(b, R.id.et_vin_number, "LVIN0000000000002");
        click(b, R.id.top_action);
        waitFor(b::isFinishing);
        assertEquals("绑定车辆成功", ShadowToast.getTextOfLatestToast());
        assertEquals("LVIN0000000000002", u1("vin"));
        assertEquals("EN20230001", u1("engineNum"));
    }

    @Test
    public void carSavedWithoutLicenceImageIsRefusedVisibly() throws Exception {
        // 服务器上已绑车但没有行驶证照片的账号
        JsonObject u = mServer.state().users.get("u1");
        // Marks u1 as bound with a plate but gives no licence image, so the edit screen opens
        // without a photo.
        u.addProperty("boundStatus", "3");
        u.addProperty("plateNum", "粤B12345");
        BindCarActivity b = carRow(BindCarActivity.class);
        waitFor(() -> text(b, R.id.et_car_number).equals("粤B12345"));
        click(b, R.id.top_action);
        type(b, R.id.et_engine_number, "EN1");
        click(b, R.id.top_action);
        // The refusal toast carries its reason, the screen stays open and no engine number is
        // saved.
        waitToast("绑定车辆失败:请先上传行驶证照片");
        assertFalse(b.isFinishing());
        assertEquals("", u1("engineNum"));
    }

    @Test
    public void brandAndModelPickedOrTypedForTheCar() throws Exception {
        BindCarAddActivity a = uploaded();
        click(a, R.id.tv_car_model);
        Intent toBrands = shadowOf(a).peekNextStartedActivity();
        UIBrandsList brands = next(a, UIBrandsList.class);
        ListView lv = brands.findViewById(R.id.lv_brand);
        // Three rows, yet texts gives five strings, because the first row of each letter also
        // shows the letter header.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        shadowOf(brands.getMainLooper()).idle();
        assertEquals("B|比亚迪|北汽新能源|R|荣威|", texts(lv));
        View bar = brands.findViewById(R.id.quick_alphabetic_bar);
        // Touches the middle of slot 18 (counting from 0) of the bar's 27 equal slots, which must
        // select R and show it in the overlay.
        float y = bar.getHeight() * 18.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("R", text(brands, R.id.tv_alphabetic_overlay));

        // Position 2 is 荣威 under R. Choosing model row 1 must then put Ei5 into the form.
        lv.performItemClick(lv.getChildAt(2), 2, 2);
        waitFor(() -> brands.findViewById(R.id.fl_models).getVisibility() == View.VISIBLE);
        ListView models = brands.findViewById(R.id.lv_model);
        shadowOf(brands.getMainLooper()).idle();
        assertEquals("荣威|ERX5|Ei5|", texts(models));
        models.performItemClick(models.getChildAt(1), 1, 1);
        assertTrue(brands.isFinishing());
        // Hands the brand list's result to the form explicitly with receiveResult.
        shadowOf(a).receiveResult(toBrands, shadowOf(brands).getResultCode(), shadowOf(brands).getResultIntent());
        assertEquals("Ei5", text(a, R.id.tv_car_model));

        // 其他车型: 自己输入
        click(a, R.id.tv_car_model);
        UIBrandsList again = next(a, UIBrandsList.class);
        click(again, R.id.top_action);
        Intent toCustom = shadowOf(again).peekNextStartedActivity();
        CustomCarModelActivity c = next(again, CustomCarModelActivity.class);
        click(c, R.id.tv_submit);
        assertEquals("请输入您行驶证上面的车型", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_custom_car_model, "小蚂蚁");
        click(c, R.id.tv_submit);
        // Results go back two steps by hand: the custom entry answers the brand list, which
        // finishes and answers the form.
        shadowOf(again).receiveResult(toCustom, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertTrue(again.isFinishing());
        shadowOf(a).receiveResult(toBrands, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("小蚂蚁", text(a, R.id.tv_car_model));

        // 选了品牌后旋转屏幕: 重建后又是品牌列表
        ActivityController<UIBrandsList> turned = Robolectric.buildActivity(UIBrandsList.class).setup();
        ListView blv = turned.get().findViewById(R.id.lv_brand);
        waitFor(() -> blv.getAdapter() != null && blv.getAdapter().getCount() == 3);
        shadowOf(turned.get().getMainLooper()).idle();
        blv.performItemClick(blv.getChildAt(2), 2, 2);
        waitFor(() -> turned.get().findViewById(R.id.lv_model) != null);
        turned.recreate();
        ListView rebuilt = turned.get().findViewById(R.id.lv_brand);
        waitFor(() -> rebuilt.getAdapter() != null && rebuilt.getAdapter().getCount() == 3);
    }
}
