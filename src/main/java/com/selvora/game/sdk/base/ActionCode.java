/*
 * Lists the integer codes for actions sent through ActionBroadcast, together with the string keys
 * of the Bundle entries that carry their arguments. The codes fall in three ranges, 100 to 120,
 * 200 to 217 and 300 to 305, and none of them repeats.
 */
package com.selvora.game.sdk.base;

public interface ActionCode {
    /**
     * Each code travels as an int extra under ARGUMENT_KEY_ACTION_CODE; a new code must not reuse
     * a value already taken.
     */
    int ACTION_REQUEST_REALNAME_VERIFY = 200;
    int ACTION_SHOW_REALNAME_VERIFY = 100;
    int ACTION_GET_PHONE_VERIFICATION_CODE = 201;
    int ACTION_REQUEST_BIND_PHONE = 202;
    int ACTION_SHOW_BIND_PHONE = 101;
    int ACTION_REQUEST_MODIFY_PASSWORD = 203;
    int ACTION_SHOW_MODIFY_PASSWORD = 102;
    int ACTION_REQUEST_MESSAGE_INFO = 204;
    int ACTION_REQUEST_UPDATE_MESSAGE_STATE = 205;
    int ACTION_REQUEST_GIFT_INFO = 206;
    int ACTION_REQUEST_GIFT_CODE = 207;
    int ACTION_GET_FIND_PWD_VERIFICATION_CODE = 208;
    int ACTION_VERIFY_FIND_PWD_VERIFICATION_CODE = 209;
    int ACTION_FIND_PASSWORD = 210;
    int ACTION_GET_REGISTER_VERIFICATION_CODE = 211;
    int ACTION_REQUEST_REGISTER_BY_PHONE = 212;
    int ACTION_REQUEST_REGISTER_BY_ACCOUNT = 213;
    int ACTION_GET_BBS = 214;
    int ACTION_REQUEST_CUSTOMER = 215;
    int ACTION_GET_PHONE_CODE = 216;
    int ACTION_GET_BOUND_ACCOUNT_LIST = 217;
    int ACTION_GET_ACCOUNT = 104;
    int ACTION_SHOW_REGISTER_AGREEMENT = 105;
    int ACTION_SHOW_SET_PASSWORD = 106;
    int ACTION_SHOW_FORGET_DIALOG = 108;
    int ACTION_SHOW_REGISTER_DIALOG = 107;
    int ACTION_LOGIN = 109;
    int ACTION_SWITCH_ACCOUNT = 110;
    int ACTION_REQUEST_PERMISSION = 111;
    int ACTION_SHOW_ACCOUNT_DIALOG = 112;
    int ACTION_SHOW_FIND_PASSWORD_DIALOG = 113;
    int ACTION_SHOW_BOUND_ACCOUNT_LIST_DIALOG = 114;
    int ACTION_GUEST_LOGIN = 115;
    int ACTION_SHOW_HOME_DIALOG = 116;
    int ACTION_SHOW_MAIL_DIALOG = 117;
    int ACTION_SHOW_GIFT_DIALOG = 118;
    int ACTION_SHOW_CUSTOMER_DIALOG = 119;
    int ACTION_GOTO_ONLINE_CUSTOMER_SERVICE = 120;
    int ACTION_UPLOAD_WXPAY_INFO = 300;
    int ACTION_UPLOAD_ALIPAY_INFO = 301;
    int ACTION_UPLOAD_UPMPPAY_INFO = 302;
    int ACTION_REQUEST_PAY_STATE = 303;
    int ACTION_SHOW_WXGZH_DIALOG = 304;
    int ACTION_REQUEST_WXGZH_INFO = 305;
    int ACTION_LOGOUT = 103;

    interface Argument {
        /**
         * ActionBroadcast and ActionBroadcastReceiver write these four keys as literal strings
         * instead of using these constants, so a change here does not reach them.
         */
        String ARGUMENT_KEY_ACTION_CODE = "ActionCode.Argument.ActionBroadcastReceiver.actionCode";
        String ARGUMENT_KEY_SEND_ACTION_NAME = "ActionCode.Argument.ActionBroadcastReceiver.sendAction";
        String ARGUMENT_KEY_BROADCAST_ACTION_SENDER = "ActionCode.Argument.BroadcastReceiver.sender";
        String ARGUMENT_KEY_FROM_BROADCAST_ACTION = "ActionCode.Argument.fromBroadcastAction";
        /**
         * These keys travel in the args Bundle that is merged into the broadcast intent, so they
         * must differ from the four keys above.
         */
        String ARGUMENT_KEY_PHONE = "ActionCode.Argument.phone";
        String ARGUMENT_KEY_CODE = "ActionCode.Argument.code";
        String ARGUMENT_KEY_RESULT = "ActionCode.Argument.result";
        String ARGUMENT_KEY_MSG_ID = "ActionCode.Argument.msgId";
        String ARGUMENT_KEY_GIFT_CODE = "ActionCode.Argument.giftCode";
        String ARGUMENT_KEY_NEW_PASS = "ActionCode.Argument.newPassword";
        String ARGUMENT_KEY_OLD_PASS = "ActionCode.Argument.oldPassword";
        String ARGUMENT_KEY_REG_PATTERN = "ActionCode.Argument.regPattern";
        String ARGUMENT_KEY_ACCOUNT = "ActionCode.Argument.account";
        String ARGUMENT_KEY_PASSWORD = "ActionCode.Argument.password";
        String ARGUMENT_KEY_PERMISSION_KEY = "ActionCode.Argument.permissionKey";
        String ARGUMENT_KEY_PERMISSION_NAME = "ActionCode.Argument.permissionName";
        String ARGUMENT_KEY_ID_CARD = "ActionCode.Argument.idCard";
        String ARGUMENT_KEY_REAL_NAME = "ActionCode.Argument.realName";
        String ARGUMENT_KEY_PAY_ORDER_ID = "ActionCode.Argument.order";
        String ARGUMENT_KEY_SERVER_ID = "ActionCode.Argument.serverId";
        String ARGUMENT_KEY_PAY_COUNT = "ActionCode.Argument.payCount";
    }
}
