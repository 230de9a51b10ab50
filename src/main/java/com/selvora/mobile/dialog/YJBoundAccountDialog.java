/*
 * Lists the accounts bound to a phone number and lets the user choose one to set its password.
 * setupView shows a progress view, hides the list and the empty view, and requests the list from
 * the action listener with the phone number. The listener answers through notifyDataChanged, which
 * hides the progress view and either fills the list or shows the empty view. Tapping an account
 * name sends a set-password action with that name, and the support link asks for the customer
 * dialog and then closes this one.
 */
package com.selvora.mobile.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvora.game.sdk.base.ActionCode;
import com.selvora.game.sdk.net.model.AccountInfo;
import com.selvora.game.sdk.net.model.HistoryLoginResultBean;

import java.util.List;

/**
 * 显示手机号绑定的账号
 */

public class YJBoundAccountDialog extends YJBaseDialog implements View.OnClickListener {
    private String phone;
    /**
     * Filled only from a successful result; the adapter reads it directly, and it stays null until
     * then.
     */
    private List<AccountInfo> accountInfoList;
    private ListView lvAccount;
    private TextView tvCustomer;
    private Button btnConfirm;
    private View emptyView;
    private View progressView;
    private View btnBack;

    /**
     * The phone number is kept until setupView, where it goes into the bound-account request.
     */
    public YJBoundAccountDialog(@NonNull Context context, String phone) {
        super(context);
        this.phone = phone;
    }

    @Override
    protected int getContentLayoutId() {
        return loadLayout(getSDKTheme().bindAccountLayout());
    }

    @Override
    protected void setupView(View view) {
        setTitleText(loadString("yj_bound_account_title_text"));
        // -1 is passed as the selector, so getCloseButton shows that button and hides the other
        // one.
        btnBack = getCloseButton(view,-1);
        btnBack.setOnClickListener(this);
        progressView = view.findViewById(loadId("yj_pv_bound_progress"));
        emptyView = view.findViewById(loadId("yj_view_bound_account_empty"));
        lvAccount = (ListView) view.findViewById(loadId("yj_lv_bound_account"));
        tvCustomer = (TextView) view.findViewById(loadId("yj_tv_bound_account_customer"));
        //下划线
        tvCustomer.setText(Html.fromHtml("<u>" + tvCustomer.getText().toString() + "</u>"));
        // Just before this, the label's own text is wrapped in HTML u tags so it shows underlined.
        tvCustomer.setOnClickListener(this);
        btnConfirm = (Button) view.findViewById(loadId("yj_btn_bound_account_confirm"));
        btnConfirm.setOnClickListener(this);
        // Registers the empty view with the ListView, so the list can show it on its own when the
        // adapter has no rows.
        lvAccount.setEmptyView(emptyView);
        // Initial state while the request is pending: progress shown, list and empty view hidden.
        progressView.setVisibility(View.VISIBLE);
        lvAccount.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        showLogo(!isHideLogo());
        applyDialogCompat();
        Bundle bundle = new Bundle();
        bundle.putString("ActionCode.Argument.phone",phone);
        // The result comes back through notifyDataChanged with this same action code.
        sendAction(ActionCode.ACTION_GET_BOUND_ACCOUNT_LIST,bundle);
    }

    @Override
    public void onClick(View v) {
        // Back and confirm both just close the dialog.
        if (v == btnBack || v == btnConfirm){
            dismiss();
        }else if (v == tvCustomer){//联系客服
            // Asks for the customer service dialog first, then closes this one.
            showCustomerDialog();
            dismiss();
        }
    }

    @Override
    public void notifyDataChanged(int type, Object data) {
        if (type == ActionCode.ACTION_GET_BOUND_ACCOUNT_LIST){
            progressView.setVisibility(View.GONE);
            // The list is shown even on failure, and the empty view is also made visible on that
            // path.
            lvAccount.setVisibility(View.VISIBLE);
            HistoryLoginResultBean historyLoginResultBean = (HistoryLoginResultBean) data;
            // On success with an empty or null data list, the adapter has 0 rows and the ListView
            // switches to the registered empty view.
            if (historyLoginResultBean != null && historyLoginResultBean.ret == 1) {
                accountInfoList = historyLoginResultBean.data;
                AccountAdapter accountAdapter = new AccountAdapter();
                lvAccount.setAdapter(accountAdapter);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the outer accountInfoList directly, so it must be created only after the list is set.
     */
    private class AccountAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // A null list counts as 0 rows, so no rows are drawn before data arrives.
            return accountInfoList == null ? 0 : accountInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return accountInfoList == null ? null : accountInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row has id 0; rows are identified by position only.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Reuses recycled rows and their stored holders, so each row is inflated and looked up
            // only once.
            if (convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(loadLayout("yj_view_item_bound_account"),null);
                holder = new Holder();
                holder.tvAccount = (TextView) convertView.findViewById(loadId("yj_tv_item_bound_account"));
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            holder.tvAccount.setText(accountInfoList.get(position).getName());
            // A new listener is set on each bind, so a recycled row always sends the name at its
            // current position.
            holder.tvAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The account name is read again at click time from the shared list and sent
                    // with the set-password action.
                    bundle.putString("ActionCode.Argument.account",accountInfoList.get(position).getName());
                    sendAction(ActionCode.ACTION_SHOW_SET_PASSWORD,bundle);
                }
            });
            return convertView;
        }

        class Holder{
            TextView tvAccount;
        }
    }
}
