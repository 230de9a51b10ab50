/*
 * Shows a message in a titleless dialog with one button that dismisses it. The text goes through
 * the fragment arguments: setMessage stores it before the dialog is shown, and getContentView
 * reads it back, using an empty string when the key is missing.
 */
package com.selvora.mobile.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class YJDialogFragment extends YJBaseFragment {
	private static final String ARGUMENTS_MSG = "YJDialogFragment.msg";
	private String msg;

	@Override
	protected View getContentView(LayoutInflater inflater, ViewGroup container,Bundle bd) {
		// Requested before the layout is inflated, since window features must be requested before
		// the dialog's content is set.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		msg = getArguments().getString(ARGUMENTS_MSG, "");
		View view = inflater.inflate(loadLayout("yj_pay_intercept"), container);
				
		TextView goldTipContent = (TextView) view.findViewById(loadId("gr_pay_intercept_msg"));
		goldTipContent.setText(msg);
		
		Button dialogBtn = (Button) view.findViewById(loadId("gr_pay_intercept_ok"));		
		dialogBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		return view;
	}

	public void setMessage(String msg) {
		Bundle args = new Bundle();
		args.putString(ARGUMENTS_MSG, msg);
		setArguments(args);
	}
	
	@Override
	public void onStart() {
		super.onStart();		
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sized after super.onStart has run, using half the screen width and 40% of its height; a
		// 1080x1920 screen gives a 540x768 window.
		getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), (int) (dm.heightPixels * 0.4));
	}

	@Override
	protected boolean isAddContainerSet() {
		return false;
	}
}
