/*
 * Lists charging records and stops them one at a time or all in turn. Records come from the
 * "records" extra when given, otherwise from GetChargingRecordsPresenter, and both paths pass
 * through onGetChargingRecords into ChargingAdapter. Each stop sends a "stop" command through
 * SendCmdPresenter; the success and failure callbacks remove the finished record and, while
 * isLooping is set, start the next stop, so "end all" moves forward one command per reply with
 * loopIndex as the cursor into mRecords.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_presenter.GetChargingRecordsPresenter;
import com.jalrodex.ykc_ah.new_presenter.SendCmdPresenter;
import com.jalrodex.ykc_ah.new_view.adapters.ChargingAdapter;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetChargingRecordsView;
import com.jalrodex.ykc_ah.new_view.interfaces.ISendCmdView;
import com.jalrodex.ykc_ah.ui.charging.UICharging;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;

import java.util.ArrayList;

public class ChargingRecordsActivity extends BaseActivity implements IGetChargingRecordsView,ISendCmdView{
    private ArrayList<ChargeStatusBean> mRecords;
    private PullToRefreshListView mLvRecords;
    private ChargingAdapter mAdapter;
    private GetChargingRecordsPresenter mGetRecordsPresenter;
    private SendCmdPresenter mStopPresenter;
    /**
     * The record whose stop command is in flight; onSendCmdSuccess removes it from the list.
     */
    private ChargeStatusBean endingRecord = null;

    /**
     * Index of the next record to stop; it is decremented after a removal because later records
     * shift down by one.
     */
    private int loopIndex = 0;
    private boolean isLooping = false;

    @Override
    protected void initVariables() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("records")){
                // When the extra is missing mRecords stays null, which makes initData fetch
                // records from the server.
                mRecords = (ArrayList<ChargeStatusBean>) bundle.getSerializable("records");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charging_records;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        final TopBarView topView = new TopBarView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId()== R.id.top_back){
                    finish();
                }else if (view.getId()== R.id.top_action){
                    DialogUtil.showTipDialog(ChargingRecordsActivity.this, "提示", "确定结束全部充电？", new OnDialogBtnClick() {
                        @Override
                        public void onDialogBtnClick(View v,AlertDialog alertDialog) {
                            super.onDialogBtnClick(v, alertDialog);
                            alertDialog.dismiss();
                            // The index is reset to 0 before stopNextRecord sends the first
                            // command.
                            startLoopEnding();
                            stopNextRecord();
                        }
                    },true);
                }
            }
        }, findViewById(R.id.top_bar), "充电记录", "全部结束");
        topView.setActionTextColor(getResources().getColor(R.color.common_text_blue_color));

        mLvRecords = (PullToRefreshListView) findViewById(R.id.lv_charging_records);
        TextView tvEmpty = (TextView) findViewById(R.id.tv_no_data);
        tvEmpty.setText("亲,您还没有充电记录哦!");
        mLvRecords.setEmptyView(tvEmpty);
        // Pulling is disabled, so the refresh listeners below are never triggered.
        mLvRecords.setMode(PullToRefreshBase.Mode.DISABLED);

        mLvRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // PullToRefreshListView's header takes position 0, so row n maps to mRecords index
                // n-1.
                if (position >= 1){
                    ChargeStatusBean record = mRecords.get(position-1);
                    if (record != null){
                        Bundle bundle = new Bundle();
                        bundle.putString("pile_number",record.getPileNumber());
                        bundle.putSerializable("record_status",record);
                        bundle.putString("from_qrcode","2");
                        jumpToPage(UICharging.class,bundle,true);
                    }
                }
            }
        });

        mLvRecords.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void initData() {
        if (mRecords != null){
            onGetChargingRecords(mRecords);
        }else getRecords();
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void resume() {

    }

    @Override
    public void onGetChargingRecords(ArrayList<ChargeStatusBean> list) {
        mRecords = list;
        updateChargingRecords();
    }

    /**
     * The first call creates the adapter; later calls only notify it of changes.
     */
    private void updateChargingRecords() {
        if (mAdapter == null){
            mAdapter = new ChargingAdapter(this, mRecords);
            mLvRecords.setAdapter(mAdapter);
        }else mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetChargingRecordsFailed(String err) {

    }

    private void getRecords(){
        if (mGetRecordsPresenter == null){
            mGetRecordsPresenter = new GetChargingRecordsPresenter(this,this);
        }
        mGetRecordsPresenter.getRecords();
    }

    public void stopCharge(ChargeStatusBean record) {
        endingRecord = record;
        if (mStopPresenter == null){
            mStopPresenter = new SendCmdPresenter(this,this);
        }
        // Requires a logged-in user, since Finals.user is read without a check.
        mStopPresenter.sendCmd(Finals.user.getId(), record.getPileNumber(), record.getTradeSeq(), "stop", "2");
    }

    @Override
    public void onSendCmdSuccess() {
        // Example with three records: stopping index 0 sets loopIndex to 1; success removes it and
        // sets loopIndex back to 0, so the next stop hits the record that moved into slot 0.
        if (mRecords.contains(endingRecord)){
            mRecords.remove(endingRecord);
            loopIndex --;
            if (mAdapter != null){
                mAdapter.resetEnding();
            }
        }
        if (isLooping) stopNextRecord();
    }

    @Override
    public void onSendCmdFailed() {
        if (mAdapter!=null){
            mAdapter.resetEnding();
        }
        // During the loop a failure shows no toast; the failed record stays and the cursor moves
        // past it.
        if (!isLooping){
            Util.tipToaskShort(ChargingRecordsActivity.this, " 结束失败");
        }else stopNextRecord();
    }

    private void stopNextRecord(){
        if (mRecords == null){
            stopLoopEnding();
            return;
        }
        // Outside the loop an empty list does nothing.
        if (!isLooping && Util.isListEmpty(mRecords)){
            return;
        }
        // The loop ends once the cursor passes the last record; with an empty list, 0 > -1 ends it
        // at once.
        if (loopIndex > mRecords.size()-1){
            stopLoopEnding();
        }else {
            if (mAdapter != null){
                mAdapter.setEnding(loopIndex);
            }
            stopCharge(mRecords.get(loopIndex));
            loopIndex++;
        }
    }

    private void startLoopEnding(){
        isLooping = true;
        loopIndex = 0;
    }

    private void stopLoopEnding(){
        isLooping = false;
        loopIndex = 0;
    }
}
