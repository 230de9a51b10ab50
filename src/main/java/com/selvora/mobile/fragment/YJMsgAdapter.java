/*
 * Holds the message list from a 204 result and binds it to rows, and can also fill a separate
 * detail layout for one message. setResult replaces the list only on success but refreshes the
 * view every time. Rows and the detail view read fields through valueOf, which turns missing
 * values into empty strings. showDetail swaps visibility between the list and a detail container,
 * and installs a back button that undoes the swap.
 */
package com.selvora.mobile.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvora.game.sdk.base.IResourceStore;
import com.selvora.game.sdk.net.model.BaseResultBean;

import java.util.List;
import java.util.Map;

/**
 * 消息列表（消息界面与个人中心消息页共用）：每条消息为 {id, title, content, time}
 */
public class YJMsgAdapter extends BaseAdapter {

    private final IResourceStore mRes;
    private List<Map<String, Object>> mMessages;

    public YJMsgAdapter(IResourceStore res) {
        mRes = res;
    }

    /**
     * 204的结果；请求失败时保留原列表
     */
    @SuppressWarnings("unchecked")
    public void setResult(Object data) {
        BaseResultBean<List<Map<String, Object>>> result = (BaseResultBean<List<Map<String, Object>>>) data;
        if (result != null && result.ret == 1) {
            // If a successful result carries null data, the list becomes empty and the old
            // messages are dropped, because getCount treats null as zero.
            mMessages = result.data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages == null ? 0 : mMessages.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        // This is valid only for positions below getCount; before any successful result the list
        // is null.
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused, and only its title and time texts are rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(mRes.loadLayout("yj_item_msg"), parent, false);
        }
        setText(convertView, "yj_tv_item_msg_title", position, "title");
        setText(convertView, "yj_tv_item_msg_time", position, "time");
        return convertView;
    }

    public String getMsgId(int position) {
        return valueOf(getItem(position), "id");
    }

    /**
     * 把第position条消息填入详情布局detail，放进detailLayout替换列表list，返回按钮回到列表
     */
    public void showDetail(View detail, final ViewGroup detailLayout, final View list, int position) {
        setText(detail, "yj_tv_msg_detail_title", position, "title");
        setText(detail, "yj_tv_msg_detail_time", position, "time");
        setText(detail, "yj_tv_msg_detail_content", position, "content");
        // A new listener is installed on each call, so it always refers to the container and list
        // of the latest call.
        detail.findViewById(mRes.loadId("yj_btn_msg_detail_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailLayout.removeAllViews();
                detailLayout.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
        });
        // Clearing first means repeated clicks never stack several detail views in the container.
        detailLayout.removeAllViews();
        detailLayout.addView(detail);
        detailLayout.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
    }

    private void setText(View root, String id, int position, String key) {
        ((TextView) root.findViewById(mRes.loadId(id))).setText(valueOf(getItem(position), key));
    }

    private static String valueOf(Map<String, Object> msg, String key) {
        Object value = msg.get(key);
        return value == null ? "" : value.toString();
    }
}
