/*
 * Message center dialog. getContentView inflates the themed mail layout, binds the adapter and
 * sends the list request. notifyDataChanged then hides the progress view and hands the reply to
 * the adapter. A row click sends that row's id with action 205 before the adapter swaps the list
 * for the detail view. onStart sizes the window on every start to fit the current orientation.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvora.mobile.utils.ScreenUtils;

/**
 * 消息中心：打开时请求消息列表(204)，点击消息时标记已读(205)并显示详情
 */
public class YJMsgDialogFragment extends YJBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView mCloseBtn;
    private View mProgress;
    private ListView mListView;
    private ViewGroup mDetailLayout;
    /**
     * The fragment itself is passed as the resource store, so row and detail ids are resolved
     * through this fragment's loaders.
     */
    private final YJMsgAdapter mAdapter = new YJMsgAdapter(this);

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(loadLayout(getSDKTheme().mailLayout()), container);
        setTitleText(view, loadString("yj_title_msg_text"));
        mCloseBtn = (ImageView) getCloseButton(view, -2);
        mCloseBtn.setOnClickListener(this);
        mProgress = view.findViewById(loadId("yj_msg_progress"));
        mDetailLayout = (ViewGroup) view.findViewById(loadId("yj_msg_detail_layout"));
        mListView = (ListView) view.findViewById(loadId("yj_lv_msg"));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        showLogo(view, !isHideLogo());
        applyDialogCompat();
        sendAction(204, null);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = ScreenUtils.getDisplayMetrics(getActivity());
        // 与礼包界面大小一致：横屏宽为屏幕高度、高为其70%，竖屏宽为屏幕宽度、高为屏幕高度的45%
        if (dm.widthPixels > dm.heightPixels) {
            // Example: a 1080x1920 screen in landscape, with widthPixels 1920, gives a 1080 by 756
            // window.
            getDialog().getWindow().setLayout(dm.heightPixels, dm.heightPixels * 7 / 10);
        } else {
            // Example: the same screen in portrait gives a 1080 by 864 window.
            getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels * 9 / 20);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position must be inside the loaded list, because the id is read from the adapter's
        // current data.
        bundle.putString("ActionCode.Argument.msgId", mAdapter.getMsgId(position));
        sendAction(205, bundle);
        showDetail(position);
    }

    /**
     * 用详情布局替换列表，返回按钮回到列表
     */
    private void showDetail(int position) {
        // mDetailLayout serves only for layout params here; since attachToRoot is false, the
        // adapter adds the view itself.
        View detail = LayoutInflater.from(getActivity()).inflate(loadLayout(getSDKTheme().mailDetailLayout()), mDetailLayout, false);
        mAdapter.showDetail(detail, mDetailLayout, mListView, position);
    }

    @Override
    public void onClick(View v) {
        if (v == mCloseBtn) {
            dismiss();
        }
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        if (action == 204) {
            // The progress view is hidden on every 204 reply, success or failure; on failure
            // setResult keeps the old list.
            mProgress.setVisibility(View.GONE);
            mAdapter.setResult(data);
            // 数据返回后才设置空布局，加载中不显示"暂无数据"
            addEmptyView(mListView);
        }
    }

}
