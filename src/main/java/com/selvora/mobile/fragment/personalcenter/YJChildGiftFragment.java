/*
 * Lists gifts inside a host gift dialog and lets the user claim a gift or reveal a code already
 * held. A claim sends action 207 with the gift id. When notifyDataChanged receives a result with
 * ret 1, its data is shown as a code in a popup with copy and close buttons. One static instance
 * is reused: addDataToFragment and setManager replace the list and the FragmentManager used to
 * check whether the host is gone, and the shared adapter redraws from mGifts.
 */
package com.selvora.mobile.fragment.personalcenter;

import android.app.FragmentManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selvora.common.ToastUtils;
import com.selvora.game.sdk.net.model.BaseResultBean;
import com.selvora.game.sdk.net.model.GiftInfo;
import com.selvora.mobile.fragment.YJBaseFragment;
import com.selvora.mobile.utils.Utils;

import java.util.List;

/**
 * 礼包列表，作为子Fragment放在礼包Dialog中。点击领取发送207，返回的礼包码在弹窗中显示。
 * 实例共享，每次创建视图时重新填充最新数据。
 */
public class YJChildGiftFragment extends YJBaseFragment {

    /**
     * Created once by getInstance and kept for as long as the class is loaded, together with the
     * list and manager it holds.
     */
    private static YJChildGiftFragment instance;
    /**
     * Null until addDataToFragment is called; the adapter reports zero rows while it is null.
     */
    private List<GiftInfo> mGifts;
    private FragmentManager mManager;
    /**
     * Rows are recycled through convertView, so every text, label and click listener is set again
     * on each call, not only when a row is inflated.
     */
    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mGifts == null ? 0 : mGifts.size();
        }

        @Override
        public Object getItem(int position) {
            return mGifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated with attachToRoot false, because the ListView adds the row itself.
                convertView = LayoutInflater.from(getActivity()).inflate(loadLayout("yj_item_gift"), parent, false);
            }
            final GiftInfo gift = mGifts.get(position);
            ((TextView) convertView.findViewById(loadId("yj_tv_item_gift_name"))).setText(gift.getName());
            ((TextView) convertView.findViewById(loadId("yj_tv_item_gift_content"))).setText(gift.getContent());
            Button btnGet = (Button) convertView.findViewById(loadId("yj_btn_item_gift_get"));
            // 已领取过的礼包直接显示礼包码
            btnGet.setText(loadString(TextUtils.isEmpty(gift.getCode()) ? "yj_gift_get_text" : "yj_gift_show_code_text"));
            btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same empty-code test as the label; the gift is the one bound when
                    // this row was last drawn.
                    if (TextUtils.isEmpty(gift.getCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("ActionCode.Argument.giftCode", gift.getId());
                        sendAction(207, bundle);
                    } else {
                        showGiftCode(gift.getCode());
                    }
                }
            });
            return convertView;
        }
    };

    /**
     * Creates the shared instance on first call; later calls return it with its earlier list and
     * manager.
     */
    public static YJChildGiftFragment getInstance() {
        if (instance == null) {
            instance = new YJChildGiftFragment();
        }
        return instance;
    }

    public void addDataToFragment(List<GiftInfo> gifts) {
        mGifts = gifts;
        // The list is kept by reference, not copied, and notifyDataSetChanged makes an attached
        // ListView rebind its rows.
        mAdapter.notifyDataSetChanged();
    }

    public void setManager(FragmentManager manager) {
        mManager = manager;
    }

    @Override
    protected View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 作为子Fragment加入容器，不能直接挂到container上
        View view = inflater.inflate(loadLayout(getSDKTheme().giftDetailLayout()), container, false);
        ListView listView = (ListView) view.findViewById(loadId("yj_lv_gift"));
        listView.setAdapter(mAdapter);
        addEmptyView(listView);
        return view;
    }

    @Override
    public void notifyDataChanged(int action, Object data) {
        // Only action 207 is handled; other actions are ignored.
        if (action == 207) {
            // The payload for 207 is read as a BaseResultBean whose data is the gift code.
            BaseResultBean<String> result = (BaseResultBean<String>) data;
            // 宿主Dialog已关闭时不再弹窗
            if (result != null && result.ret == 1 && !mManager.isDestroyed()) {
                showGiftCode(result.data);
            }
        }
    }

    /**
     * 弹窗显示礼包码，可复制
     */
    private void showGiftCode(final String code) {
        // Inflated with a null parent, so the popup's WRAP_CONTENT size governs.
        View view = LayoutInflater.from(getActivity()).inflate(loadLayout(getSDKTheme().giftCodeLayout()), null);
        // The last argument makes the popup focusable, so it takes touches and the back key until
        // it is dismissed.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        popupWindow.setOutsideTouchable(true);
        ((TextView) view.findViewById(loadId("yj_tv_giftcode"))).setText(code);
        view.findViewById(loadId("yj_btn_giftcode_copy")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the code to the clipboard, then confirms with a toast and closes the
                // popup.
                Utils.copyGzhClipBoard(getActivity(), code);
                ToastUtils.toastShow(getActivity(), "已复制礼包码");
                popupWindow.dismiss();
            }
        });
        view.findViewById(loadId("yj_btn_giftcode_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Centered over this fragment's root view; getView is non-null only while that view
        // exists.
        popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }
}
