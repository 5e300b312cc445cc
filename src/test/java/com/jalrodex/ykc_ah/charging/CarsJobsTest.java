package com.jalrodex.ykc_ah.charging;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_view.activities.BindCarAddActivity;
import com.jalrodex.ykc_ah.new_view.activities.CustomCarModelActivity;
import com.jalrodex.ykc_ah.new_view.activities.EditCarNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.InputCarNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.MyCarNoActivity;
import com.jalrodex.ykc_ah.ui.personcenter.BindCarActivity;
import com.jalrodex.ykc_ah.ui.personcenter.UIBrandsList;
import com.jalrodex.ykc_ah.ui.personcenter.UIChargeRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the user's plate, licence photo, bound car, brand and model against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CarsJobsTest extends ChargingTestBase {

    private JsonObject serverUser() {
        return mServer.state().users.get("u1");
    }

    /** Job 1: the plate typed after registering is kept; a malformed one is refused; skip closes. */
    @Test
    public void plateAfterRegistering() throws Exception {
        logIn();
        InputCarNoActivity a = start(InputCarNoActivity.class, null);
        type(a, R.id.et_car_no_content, "12345");
        click(a, R.id.tv_submit);
        waitToast("设置车牌号失败");
        assertEquals("", serverUser().get("plateNum").getAsString());
        type(a, R.id.et_car_no_content, "苏A12345");
        click(a, R.id.tv_submit);
        waitToast("设置车牌号成功");
        assertEquals("苏A12345", serverUser().get("plateNum").getAsString());

        InputCarNoActivity b = start(InputCarNoActivity.class, null);
        click(b, R.id.tv_skip);
        assertTrue(b.isFinishing());
    }

    /** Job 2: the stored plate is shown locked, edited and saved; the record list's plate row edits it too. */
    @Test
    public void plateViewAndEdit() throws Exception {
        serverUser().addProperty("plateNum", "苏A12345");
        logIn();
        MyCarNoActivity a = start(MyCarNoActivity.class, null);
        waitFor(() -> text(a, R.id.et_car_no_content).equals("苏A12345"));
        assertFalse(a.findViewById(R.id.et_car_no_content).isEnabled());
        click(a, R.id.top_action);
        type(a, R.id.et_car_no_content, "苏B54321");
        click(a, R.id.tv_submit);
        waitToast("设置车牌号成功");
        assertEquals("苏B54321", serverUser().get("plateNum").getAsString());

        serverUser().addProperty("boundStatus", "3");
        logIn();
        UIChargeRecord rec = start(UIChargeRecord.class, null);
        click(rec, R.id.fy_card);
        EditCarNoActivity e = next(rec, EditCarNoActivity.class);
        assertEquals("苏B54321", text(e, R.id.et_car_no_content));
        type(e, R.id.et_car_no_content, "苏C11111");
        click(e, R.id.tv_submit);
        waitFor(() -> "苏C11111".equals(serverUser().get("plateNum").getAsString()));
        waitToast("设置车牌号成功");
    }

    /** Job 3: a licence photo from the system picker is uploaded, the fields are typed and the car is bound. */
    @Test
    public void bindCarFromLicencePhoto() throws Exception {
        logIn();
        BindCarAddActivity a = start(BindCarAddActivity.class, null);
        click(a, R.id.tv_certificate_add);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.btn_gallery));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(112, pick.requestCode);
        shadowOf(a).clearNextStartedActivities();
        File photo = File.createTempFile("licence", ".jpg");
        Files.copy(new File("stubs/server/files/brand.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> a.findViewById(R.id.ly_car_info).getVisibility() == View.VISIBLE);
        assertEquals("", text(a, R.id.et_car_number));

        type(a, R.id.et_car_number, "苏A88888");
        type(a, R.id.et_engine_number, "ENG0012345678");
        type(a, R.id.et_vin_number, "LVIN000000001");
        click(a, R.id.tv_car_model);
        assertEquals(UIBrandsList.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        shadowOf(a).clearNextStartedActivities();
        type(a, R.id.tv_car_model, "秦EV");
        click(a, R.id.tv_submit);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(BindCarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject u = serverUser();
        assertEquals("3", u.get("boundStatus").getAsString());
        assertEquals("苏A88888", u.get("plateNum").getAsString());
        // 上传的照片可以取回
        byte[] back = new URL(u.get("driverIdImage").getAsString()).openStream().readAllBytes();
        assertTrue(back.length > 0);
    }

    /** Job 4: the bound car is shown; saving unchanged keeps the full engine number; without a licence image the save is refused aloud. */
    @Test
    public void boundCarEditKeepsEngineNumber() throws Exception {
        JsonObject u = serverUser();
        u.addProperty("boundStatus", "3");
        u.addProperty("plateNum", "苏A88888");
        u.addProperty("engineNum", "ENG0012345678");
        u.addProperty("vin", "LVIN000000001");
        u.addProperty("carModel", "秦EV");
        u.addProperty("driverIdImage", mServer.state().url("files/brand.png"));
        logIn();
        BindCarActivity a = start(BindCarActivity.class, null);
        waitFor(() -> text(a, R.id.et_engine_number).equals("345678"));
        click(a, R.id.top_action);
        type(a, R.id.et_vin_number, "LVIN000000002");
        click(a, R.id.top_action);
        waitToast("绑定车辆成功");
        assertEquals("ENG0012345678", u.get("engineNum").getAsString());
        assertEquals("LVIN000000002", u.get("vin").getAsString());

        u.addProperty("driverIdImage", "");
        logIn();
        BindCarActivity b = start(BindCarActivity.class, null);
        waitFor(() -> text(b, R.id.et_vin_number).equals("LVIN000000002"));
        click(b, R.id.top_action);
        click(b, R.id.top_action);
        waitToast("绑定车辆失败:请先上传行驶证照片");
    }

    /** Job 5: pick a brand and a model, or type a custom model. */
    @Test
    public void brandModelAndCustomModel() throws Exception {
        logIn();
        UIBrandsList a = start(UIBrandsList.class, null);
        ListView brands = a.findViewById(R.id.lv_brand);
        waitFor(() -> brands.getAdapter() != null && brands.getAdapter().getCount() == 3);
        assertTrue(texts(brands).contains("B|") && texts(brands).contains("比亚迪"));
        brands.performItemClick(null, 0, 0);
        waitFor(() -> a.findViewById(R.id.fl_models).getVisibility() == View.VISIBLE);
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_models);
        ListView models = f.getView().findViewById(R.id.lv_model);
        assertTrue(texts(models).contains("秦EV"));
        models.performItemClick(null, 0, 0);
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("秦EV", r.getStringExtra("label"));
        assertEquals("BYD", r.getStringExtra("band_value"));

        UIBrandsList b = start(UIBrandsList.class, null);
        click(b, R.id.top_action);
        ShadowActivity.IntentForResult custom = shadowOf(b).getNextStartedActivityForResult();
        CustomCarModelActivity c = (CustomCarModelActivity) org.robolectric.Robolectric
                .buildActivity(CustomCarModelActivity.class, custom.intent).setup().get();
        click(c, R.id.tv_submit);
        assertEquals("请输入您行驶证上面的车型", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_custom_car_model, "自定义车型");
        click(c, R.id.tv_submit);
        shadowOf(b).receiveResult(custom.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertEquals("自定义车型", shadowOf(b).getResultIntent().getStringExtra("diyModel"));
    }
}
