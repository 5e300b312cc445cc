/*
 * Feeds a list of messages into rows that show a title, a send time and the content. The title
 * comes from the message type and is cut to eight characters plus "..." when longer. The time has
 * its dashes replaced with slashes. setMsgList swaps in a new list and refreshes, and getMsgList
 * returns the list held.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.MyMsg;

import java.util.List;

public class MsgListAdapter extends BaseAdapter {

    private List<MyMsg> msgList = null;
    Activity activity;
    private LayoutInflater inflater;

    public MsgListAdapter(List<MyMsg> msgList,Activity activity) {
        super();
        this.msgList = msgList;
        this.activity=activity;
        // The inflater comes from the activity, so rows are inflated with its context.
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<MyMsg> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MyMsg> msgList) {
        this.msgList = msgList;
        // Replacing the list triggers a redraw. A null list makes getCount return 0.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (msgList == null) ? 0 : msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_personcenter_my_msg_list_item, null);
            holder = new ViewHolder();

            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyMsg myMsg=msgList.get(position);
        String type=myMsg.getType();
        if (TextUtils.isEmpty(type))
        {
            // Empty text is set so a recycled row drops the previous message's title.
            holder.titleTv.setText("");
        }
        else
        {
            // A type shorter than eight characters is shown unchanged.
            if (type.length()<8) {
                holder.titleTv.setText(type);
            }
            else if (type.length()>=8)
            {
                // Eight or more characters keep the first eight and append "...". For example,
                // "ABCDEFGHIJ" shows "ABCDEFGH...", and a type of exactly eight characters also
                // gains "...".
                holder.titleTv.setText(TextUtils.substring(type,0,8)+"...");
            }
        }

        String time=myMsg.getSendtime();
        if (!TextUtils.isEmpty(time))
        {
            // Dashes become slashes, e.g. "yyyy-MM-dd" shows as "yyyy/MM/dd". An empty time clears
            // timeTv.
            holder.timeTv.setText(time.replace("-","/"));
        }
        else
        {
            holder.timeTv.setText("");
        }

        String content=myMsg.getContent();
        // Content is set as it is, with no trimming or truncation.
        holder.contentTv.setText(content);
        return convertView;
    }

    public static class ViewHolder {

        TextView titleTv = null;
        TextView timeTv = null;
        TextView contentTv = null;

    }
}
