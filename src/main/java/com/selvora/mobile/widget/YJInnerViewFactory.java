/*
 * Maps a numeric view id to one of several inner views of the YJ widget set. Each created view
 * gets the action listener and orientation held by the YJInnerViewOperator singleton. The result
 * is then added to the shared ActionContainerSet before being returned.
 */
package com.selvora.mobile.widget;

import android.app.Activity;
import android.view.View;

import com.selvora.common.Log;
import com.selvora.mobile.ActionContainerSet;
import com.selvora.mobile.widget.view.YJBaseInnerView;
import com.selvora.mobile.widget.view.YJInnerBindingPhone;
import com.selvora.mobile.widget.view.YJInnerChangePwdView;
import com.selvora.mobile.widget.view.YJInnerFcmView;
import com.selvora.mobile.widget.view.YJInnerForgetPwdView;
import com.selvora.mobile.widget.view.YJInnerPersonalCenterView;

class YJInnerViewFactory {

    /**
     * 根据 id 创建对应的内嵌 View,未知 id 返回 null
     *
     * @param activity 所属 Activity
     * @param id       View 的 id
     * @param groupView 父容器 View
     * @return 创建的 View
     */
    public static YJBaseInnerView create(Activity activity, int id, View groupView) {
        Log.i("create" + ": " + id);
        YJBaseInnerView innerView = null;
        switch (id) {
            case 600:
                innerView = new YJInnerPersonalCenterView(activity, groupView);
                break;
            case 604:
                // Unlike the other views, this one is built without the parent groupView.
                innerView = new YJInnerForgetPwdView(activity);
                break;
            case 602:
                innerView = new YJInnerChangePwdView(activity, groupView);
                break;
            case 603:
                innerView = new YJInnerBindingPhone(activity, groupView);
                break;
            case 608:
                innerView = new YJInnerFcmView(activity, groupView);
                break;
            default:
                break;
        }
        if (innerView != null) {
            // The listener and orientation are read from the operator at creation time. Later
            // changes on the operator do not reach a view made earlier through this step.
            innerView.setActionListener(YJInnerViewOperator.getInstance().getActionListener());
            innerView.setIsPortrait(YJInnerViewOperator.getInstance().isPortrait());
        }
        // The ActionContainerSet add runs after the switch for every id.
        ActionContainerSet.get().add(innerView);
        return innerView;
    }
}
