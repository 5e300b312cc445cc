/*
 * Exercises station favourites, comments and the charge-record date-range popup through their
 * screens, checking and editing the server state in mServer between steps. Tests use StationsUi
 * helpers to log in, click views, read list rows as joined text and wait for toasts. Two tests
 * remove a server record partway through so that the server refuses an action, then assert that
 * the screen keeps its earlier state. pickDate drives the date picker dialog for the date-range
 * test.
 */
package com.jalrodex.ykc_ah.stations;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.qqtheme.framework.widget.WheelView;
import java.util.Calendar;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.new_view.activities.CollectStationsActivity;
import com.jalrodex.ykc_ah.new_view.activities.CommentEditActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.new_view.activities.MyCommentsActivity;
import com.jalrodex.ykc_ah.ui.charging.UIStationDetail;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.personcenter.UIChargeRecord;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, comments and the date-range popup. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndCommentsTest extends StationsUi {

    @Test
    public void favouriteFromDetailIsListedOpensOnFirstTapAndIsDeleted() throws Exception {
        // Before login the favourite action opens login instead of saving; after logIn the test
        // waits for the two pile rows to load before it taps again.
        UIStationDetail d = start(UIStationDetail.class, detailIntent("s2"));
        View root = d.getWindow().getDecorView();
        click(root, R.id.top_action);
        assertEquals(UILogin.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        logIn();
        waitFor(() -> rows(root.findViewById(R.id.lv_piles)).size() == 2);
        click(root, R.id.top_action);
        waitToast("收藏成功");
        // Exactly one favourite record now exists in server state.
        assertEquals(1, mServer.state().list("favourites").size());

        CollectStationsActivity c = start(CollectStationsActivity.class);
        View lv = c.findViewById(R.id.lv_stations);
        waitFor(() -> rows(lv).size() == 1);
        // The first tap on the row opens the detail for that station.
        clickRow(lv, "玄武湖公园充电站");
        assertEquals("玄武湖公园充电站", text(next(c, UIStationDetail.class).getWindow().getDecorView(), R.id.top_title));
        ((android.widget.ListView) lv).getAdapter().getView(0, null, (android.widget.ListView) lv).findViewById(R.id.delete_action).performClick();
        waitToast("删除成功");
        waitFor(() -> rows(lv).isEmpty());
        assertEquals(View.VISIBLE, c.findViewById(R.id.tv_no_data).getVisibility());
    }

    @Test
    public void unfavouriteRefusedByTheServerIsNotShownAsDone() throws Exception {
        logIn();
        UIStationDetail d = start(UIStationDetail.class, detailIntent("s2"));
        View root = d.getWindow().getDecorView();
        waitFor(() -> rows(root.findViewById(R.id.lv_piles)).size() == 2);
        click(root, R.id.top_action);
        waitToast("收藏成功");
        // 已在别处取消: 服务器拒绝再次取消
        mServer.state().list("favourites").remove(0);
        click(root, R.id.top_action);
        // After the refused request the progress dialog closes, the latest toast is still the
        // earlier success, and the action keeps its ic_collections background.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_collections, shadowOf(root.findViewById(R.id.top_action).getBackground()).getCreatedFromResId());
    }

    @Test
    public void commentIsWrittenWithRulesShownInTheTabAndDeletedFromMyComments() throws Exception {
        // Main is set up first so that MyGlobal gets the label dictionary, and the test waits for
        // it before opening the comment form.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> MyGlobal.getLabelDict() != null);
        logIn();
        ActivityController<UIStationDetail> dc = Robolectric.buildActivity(UIStationDetail.class, detailIntent("s1")).setup();
        UIStationDetail d = dc.get();
        View root = d.getWindow().getDecorView();
        click(root, R.id.tv_station_comments);
        // Opening the comments tab loads the count, which is zero for s1 at first.
        waitFor(() -> text(root, R.id.tv_station_comments).equals("评论(0)"));
        click(root, R.id.tv_go_comment);
        CommentEditActivity e = next(d, CommentEditActivity.class);
        View form = e.getWindow().getDecorView();
        // Validation first: an empty form is rejected, then 101 characters are rejected with the
        // 100-character limit toast.
        click(form, R.id.tv_submit);
        assertEquals("请选择评论标签或者填写评论内容", ShadowToast.getTextOfLatestToast());
        EditText content = e.findViewById(R.id.et_feedback_content);
        // Replacing the NULs of new char[101] gives a 101-character string, one over the limit.
        content.setText(new String(new char[101]).replace('\0', '好'));
        click(form, R.id.tv_submit);
        assertEquals("评论内容不能大于100字", ShadowToast.getTextOfLatestToast());

        content.setText("充电很方便");
        clickChip(form, R.id.gv_label, "充电快", R.id.tv_lable);
        ((ScaleRatingBar) e.findViewById(R.id.simpleRatingBar)).setRating(4);
        click(form, R.id.tv_submit);
        waitFor(e::isFinishing);

        // 回到评论页: 重新加载第一页
        dc.pause().resume();
        waitFor(() -> text(root, R.id.tv_station_comments).equals("评论(1)"));
        View list = root.findViewById(R.id.lv_comments);
        waitFor(() -> rows(list).size() == 1);
        // The row text starts with the user name and ends with the content, and the chosen label
        // appears in the comment view.
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("测试用户|") && rows(list).get(0).endsWith("|充电很方便|"));
        assertTrue(texts(root.findViewById(R.id.cv_comment)), texts(root.findViewById(R.id.cv_comment)).contains("充电快"));

        MyCommentsActivity my = start(MyCommentsActivity.class);
        View mine = my.findViewById(R.id.lv_comments);
        waitFor(() -> rows(mine).size() == 1);
        assertTrue(rows(mine).get(0), rows(mine).get(0).startsWith("新街口地下停车场充电站|"));
        // Adapter position 1 of the inner ListView of the pull-to-refresh wrapper holds the single
        // comment row used below.
        android.widget.ListView inner = ((com.handmark.pulltorefresh.library.PullToRefreshListView) mine).getRefreshableView();
        // 已在别处删除: 服务器拒绝, 评论留在列表中
        com.google.gson.JsonElement gone = mServer.state().list("comments").remove(0);
        inner.getAdapter().getView(1, null, inner).findViewById(R.id.iv_del).performClick();
        click(dialog(), R.id.btn_tip_dialog_ok);
        waitToast("删除失败");
        assertEquals(1, rows(mine).size());
        // Putting the record back lets the second delete succeed, which empties both the list and
        // the server's comments.
        mServer.state().list("comments").add(gone);
        inner.getAdapter().getView(1, null, inner).findViewById(R.id.iv_del).performClick();
        click(dialog(), R.id.btn_tip_dialog_ok);
        waitFor(() -> rows(mine).isEmpty());
        assertEquals(0, mServer.state().list("comments").size());
    }

    /** Picks a date in the picker of a date field: moves the year wheel by the given rows, then confirms. */
    private static void pickDate(View field, int yearRows) {
        click(field, R.id.ly_date_pick);
        View picker = dialog();
        ViewGroup year = (ViewGroup) find(picker, WheelView.class);
        // Taps child 2 + yearRows of the year wheel; the test treats yearRows 0 as the current
        // year, 1 as next year and 2 as two years ahead.
        year.getChildAt(2 + yearRows).performClick();
        for (View b : buttons(picker))
            if ("确定".equals(((Button) b).getText().toString())) b.performClick();
        // Drains the looper so the field's text and any toast are in place before the caller reads
        // them.
        idle();
    }

    @Test
    public void dateRangePopupChecksTheOrderAndCancelClears() throws Exception {
        logIn();
        UIChargeRecord r = start(UIChargeRecord.class);
        click(r.getWindow().getDecorView(), R.id.top_action);
        View pop = popup();
        String thisYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String nextYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1);
        // Start is set to next year, so an end in this year is earlier: it is rejected and the end
        // label resets, while an end two years ahead is accepted.
        pickDate(pop.findViewById(R.id.pick_start), 1);
        assertTrue(text(pop.findViewById(R.id.pick_start), R.id.tv_date_pick).startsWith(nextYear + "-"));
        // 结束时间早于开始时间: 提示并清空结束时间
        pickDate(pop.findViewById(R.id.pick_end), 0);
        assertEquals("结束时间必须晚于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("结束时间", text(pop.findViewById(R.id.pick_end), R.id.tv_date_pick));
        pickDate(pop.findViewById(R.id.pick_end), 2);
        assertTrue(text(pop.findViewById(R.id.pick_end), R.id.tv_date_pick).startsWith((Integer.parseInt(thisYear) + 2) + "-"));

        // Cancel clears both picks, so reopening the popup shows both placeholder labels again.
        click(pop, R.id.btn_cancle);
        click(r.getWindow().getDecorView(), R.id.top_action);
        assertEquals("开始时间", text(popup().findViewById(R.id.pick_start), R.id.tv_date_pick));
        assertEquals("结束时间", text(popup().findViewById(R.id.pick_end), R.id.tv_date_pick));
    }
}
