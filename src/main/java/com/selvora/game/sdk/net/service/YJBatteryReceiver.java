/*
 * Turns a battery-changed broadcast into a whole-number percent and saves it under PHONE_BATTERY.
 */
package com.selvora.game.sdk.net.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.selvora.mobile.utils.YJSharePreferences;

/**
 * 电量监听，把当前电量百分比保存到{@link YJSharePreferences#PHONE_BATTERY}
 */
public class YJBatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // A missing level (-1) or a zero scale is dropped, which also keeps the division below
        // from dividing by zero.
        if (level < 0 || scale <= 0) {
            return;
        }
        // Integer math truncates: level 1 of scale 3 saves 33, and level 57 of scale 100 saves 57.
        YJSharePreferences.save(context, YJSharePreferences.PHONE_BATTERY, level * 100 / scale);
    }
}
