/*
 * Full-screen notice screen that downloads the image at the address passed in the intent into its
 * image view. When the user taps the close image or presses back, it starts the SDK login on the
 * game's main activity and finishes. Width and height extras default to WRAP_CONTENT when absent.
 */
package com.selvora.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selvora.common.ResLoader;
import com.selvora.game.sdk.YJState;
import com.selvora.game.sdk.plugin.PluginEventHandler;
import com.selvora.mobile.defineview.RoundCornerImageView;
import com.selvora.mobile.utils.Utils;

public class YJGameNotifyActivity extends Activity {

	public static final String EXTRA_ADDRESS = "YJGameNotifyActivity.address";
	public static final String EXTRA_HEIGHT = "YJGameNotifyActivity.height";
	public static final String EXTRA_WIDTH = "YJGameNotifyActivity.width";
	private RoundCornerImageView mImgShow, mImgBack;
	private RelativeLayout mLayout;
	private String mPath, mFileName;
	private int mHeight, mWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ResLoader.get(this).layout("yj_gamenotice"));
		Intent mIntent = getIntent();
		mWidth = mIntent.getIntExtra(EXTRA_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
		mHeight = mIntent.getIntExtra(EXTRA_HEIGHT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPath = mIntent.getStringExtra(EXTRA_ADDRESS);
		// The game id from manifest meta-data, turned into a String by concatenation.
		mFileName = Utils.getIntFromMetaData(this, "YJSDK_GAME_ID") + "";
		mImgShow = (RoundCornerImageView) findViewById(ResLoader.get(this).id(
				"gr_img_gamenotife"));
		mImgBack = (RoundCornerImageView) findViewById(ResLoader.get(this).id(
				"gr_img_closegamenotice"));
		mImgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loginAfterFinish();
			}
		});
		Utils.downLoadImage(this, mPath, mImgShow, 0);
	}

	/**
	 * Login is started only when the plugin handler exists and reports its initialisation done;
	 * the activity finishes either way.
	 */
	private void loginAfterFinish() {
		if (PluginEventHandler.start() != null && PluginEventHandler.start().isInitOK()) {
			// The login screens open on the game's activity: this one is closing.
			PluginEventHandler.start().event().login(YJState.get().getMainActivity());
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, and then loginAfterFinish() runs, which calls
		// finish() itself.
		super.onBackPressed();
		loginAfterFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here by loginAfterFinish(), and false is returned without passing the
		// key to the superclass; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			loginAfterFinish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
