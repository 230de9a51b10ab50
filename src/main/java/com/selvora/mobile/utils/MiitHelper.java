/*
 * Holds only the callback type through which Utils.getDeviceParams delivers a device id string.
 */
package com.selvora.mobile.utils;

/**
 * 设备标识获取，结果通过{@link AppIdsUpdater}回调，见{@link Utils#getDeviceParams}
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }
}
