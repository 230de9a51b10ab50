/*
 * Shows an exit confirmation dialog in one of two layouts and reports a confirmed exit to the
 * registered listener. setExtra must be called before the view is built. When the extra bundle
 * holds a wxgzh_quit_img value, getContentView hides the text layout, shows the image layout,
 * loads that image and sets isGzhMode. onStart then uses isGzhMode to pick the window size. The
 * confirm and cancel buttons of both layouts share one onClick handler.
 */
package com.selvora.mobile.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.selvora.common.ToastUtils;
import com.selvora.mobile.utils.Utils;

public class YJExitDialogFragment extends YJBaseFragment implements
		View.OnClickListener {
	private View exitContentLayout, exitImageLayout;
	private ImageView exitImage;
	private Button mBtnExitSure, mBtnExitCancel;
	private OnExitListener mExitListener;
	private Button btnExitImgConfirm, btnExitImgCancel;
	/**
	 * Set only in getContentView, so onStart, which runs later, sees the final value.
	 */
	private boolean isGzhMode = false;

	private Bundle extra;

	public void setExtra(Bundle extra) {
		this.extra = extra;
	}

	public void setOnExitListener(OnExitListener listener) {
		mExitListener = listener;
	}

	@Override
	protected int getThemeStyle() {
		return this.loadStyle("yj_TipDialog");
	}

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,
			Bundle bd) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View view = inflater.inflate(loadLayout(this.getSDKTheme()
				.exitLayout()), container);

		mBtnExitSure = (Button) view.findViewById(loadId("gr_exit_sure"));
		mBtnExitCancel = (Button) view.findViewById(loadId("gr_exit_cencal"));

		exitContentLayout = view.findViewById(loadId("hx_exit_content_ll"));
		exitImageLayout = view.findViewById(loadId("hx_exit_image_ll"));

		exitImage = (ImageView) view.findViewById(loadId("hx_exit_content_img"));
		btnExitImgConfirm = (Button) view
				.findViewById(loadId("mh_exit_img_sure"));
		btnExitImgCancel = (Button) view
				.findViewById(loadId("mh_exit_img_cancel"));

		mBtnExitSure.setOnClickListener(this);
		mBtnExitCancel.setOnClickListener(this);
		btnExitImgConfirm.setOnClickListener(this);
		btnExitImgCancel.setOnClickListener(this);

		// Only this branch gives exitImage a click listener, so the image case in onClick can rely
		// on extra being non-null.
		if (extra != null && extra.getString("wxgzh_quit_img") != null) {
			isGzhMode = true;
			exitContentLayout.setVisibility(View.GONE);
			exitImageLayout.setVisibility(View.VISIBLE);

			exitImage.setOnClickListener(this);
			Utils.downLoadImage(getActivity(),
					extra.getString("wxgzh_quit_img"), exitImage, 0);
		} else {

			exitContentLayout.setVisibility(View.VISIBLE);
			exitImageLayout.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			DisplayMetrics dm = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			if (!isGzhMode) {
				// A screen whose width equals its height takes the portrait branch. A 1920x1080
				// screen gives 960x540; a 1080x1920 screen gives 864x576.
				if (dm.widthPixels > dm.heightPixels) {
					dialog.getWindow().setLayout(
							(int) (dm.widthPixels * 0.5),
							(int) (dm.heightPixels * 0.5));
				} else {
					dialog.getWindow().setLayout(
							(int) (dm.widthPixels * 0.8),
							(int) (dm.heightPixels * 0.3));
				}
			} else {
				// Image mode is taller. A 1920x1080 screen gives 960x972, and a 1080x1920 screen
				// gives the full width by 1536.
				if (dm.widthPixels > dm.heightPixels) {
					dialog.getWindow().setLayout(
							(int) (dm.widthPixels * 0.5),
							(int) (dm.heightPixels * 0.9));
				} else {
					dialog.getWindow().setLayout(
							dm.widthPixels,
							(int) (dm.heightPixels * 0.8));
				}
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view == mBtnExitCancel || view == btnExitImgCancel) {
			dismiss();
		} else if (view == mBtnExitSure || view == btnExitImgConfirm) {
			// The dialog is dismissed before the listener runs, and the listener is optional;
			// 100001 is the only code passed from here.
			dismiss();
			if (mExitListener != null) {
				mExitListener.exitSuccess(100001);
			}
		} else if (view == exitImage) {
			// The copied name is read from the same extra bundle under wx_gzh_name; if that key is
			// absent, getString returns null and null is what gets copied.
			Utils.copyGzhClipBoard(getActivity(),
					extra.getString("wx_gzh_name"));
			ToastUtils.toastShow(getActivity(), "已复制公众号至剪切板");
		}
	}

	@Override
	protected boolean isAddContainerSet() {
		return false;
	}

	/**
	 * 定义退出的监听器
	 * 
	 */
	public interface OnExitListener {
		void exitSuccess(int code);
	}

}
