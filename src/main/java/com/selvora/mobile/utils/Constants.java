/*
 * Defines shared compile-time constants: integer codes for Handler messages and for choosing
 * fragment pages, plus string keys for WeChat official-account resources and distribution
 * channels.
 */
package com.selvora.mobile.utils;

// 一些全局变量
public class Constants{

    /*
     * 以下为Handler消息类型
     */
    public final static int HANDLER_ERROR = -10000;
    /**
     * Adding 20000 to -10000 starts the chain at 10000, and each following code adds one to the
     * code before it, so ATTACHTOVIEW is 10001, RUNONBACKGROUND 10002 and POPSHOW_RIGHT 10003.
     */
    public final static int HANDLER_FLOATPOSITION = HANDLER_ERROR + 20000;
    public final static int HANDLER_ATTACHTOVIEW = HANDLER_FLOATPOSITION + 1;
    public final static int HANDLER_RUNONBACKGROUND = HANDLER_ATTACHTOVIEW + 1;
    public final static int HANDLER_POPSHOW_RIGHT = HANDLER_RUNONBACKGROUND + 1;
    /**
     * A fixed literal outside the chained range, so it stays put when chained neighbours are
     * reordered.
     */
    public final static int HANDLER_POPSHOW_LEFT = 100023;
    /**
     * Chains from POPSHOW_RIGHT, not from the literal above, which gives 10004; MSG, MSGUPDATE and
     * GIFT follow as 10005, 10006 and 10007.
     */
    public final static int HANDLER_PERSONCENTER = HANDLER_POPSHOW_RIGHT + 1;
    public final static int HANDLER_MSG = HANDLER_PERSONCENTER + 1;
    public final static int HANDLER_MSGUPDATE = HANDLER_MSG + 1;
    public final static int HANDLER_GIFT = HANDLER_MSGUPDATE + 1;
    /**
     * Also a fixed literal; DOWNLOAD below continues from GIFT as 10008.
     */
    public final static int HANDLER_GIFT_CLOSE = 100071;
    public final static int HANDLER_DOWNLOAD = HANDLER_GIFT + 1;
    /**
     * Jumps by five to 10013, which leaves 10009 to 10012 free for the four fragment options
     * further down.
     */
    public final static int HANDLER_POSITION_LEFT = HANDLER_DOWNLOAD + 5;
    /**
     * Has the same value as POSITION_LEFT, 10013, so a handler switching on the code receives one
     * message for both names.
     */
    public final static int HANDLER_GIFTPOP = HANDLER_POSITION_LEFT;
    public final static int HANDLER_AFTERGETGIFT = HANDLER_POSITION_LEFT + 1;
    public final static int HANDLER_MSGUPDATEREFRESH = HANDLER_AFTERGETGIFT + 1;
    public final static int HANDLER_AFTERGETGIFTREFRESH = HANDLER_MSGUPDATEREFRESH + 1;
    public final static int HANDLER_RUNONFOREGROUND = HANDLER_AFTERGETGIFTREFRESH + 1;
    public final static int HANDLER_ATTACHLEAVEVIEW = HANDLER_RUNONFOREGROUND + 1;
    public final static int HANDLER_BIND_PHONE = HANDLER_ATTACHLEAVEVIEW + 1;
    public final static int HANDLER_POP_SHOW = HANDLER_BIND_PHONE + 1;
    /**
     * Equal to POP_SHOW at 10020; FLOAT_SMALL continues from POP_SHOW as 10021.
     */
    public final static int HANDLER_PROVE_FCM = HANDLER_POP_SHOW;   // FCM 防沉迷认证
    public final static int HANDLER_FLOAT_SMALL = HANDLER_POP_SHOW + 1;
    public final static int HANDLER_POSITION_RIGHT = HANDLER_FLOAT_SMALL + 1;
    public final static int HANDLER_FLOAT_MOVE = HANDLER_POSITION_RIGHT + 1;
    public final static int HANDLER_POPDISMISS = HANDLER_FLOAT_MOVE + 1;
    public final static int HANDLER_POP_HINT = HANDLER_POPDISMISS + 1;
    public final static int HANDLER_POP_AUTO_HINT = HANDLER_POP_HINT + 1;
    /**
     * Ends the chain at 10027, after POSITION_RIGHT to POP_AUTO_HINT at 10022 to 10026.
     */
    public final static int HANDLER_FLOAT_AUTO_ZOOM = HANDLER_POP_AUTO_HINT + 1;


	
	/*
     * 以下为Fragment页面跳转选项
	 */

    public static final int FRAGMENT_HOMEPAGE = HANDLER_PERSONCENTER + 5;
    /**
     * FRAGMENT_HOMEPAGE is PERSONCENTER (10004) plus five, which is 10009, so this option and the
     * next two take 10010 to 10012. That fills the gap below POSITION_LEFT without matching any
     * handler code.
     */
    public static final int FRAGMENT_MSG = FRAGMENT_HOMEPAGE + 1;
    public static final int FRAGMENT_GIFT = FRAGMENT_MSG + 1;
    public static final int FRAGMENT_DOWNLOAD = FRAGMENT_GIFT + 1;

    /*
     * 微信公众号相关
     */
    public static final String WXGZH_QRCODE = "wx_gzh_qrcode";                      //微信二维码
    public static final String WXGZH_QUIT_IMG = "wxgzh_quit_img";                   //微信关闭图片
    public static final String WXGZH_TITLE_INFO = "wxgzh_title_info";               //微信公众号标题
    public static final String WXGZH_NAME = "wx_gzh_name";                          //微信公众号名称

    /*
     * 渠道id
     */
    public static final String OPPOSDK_CHANNEL_KEY = "Opposdk";                 // oppo
    public static final String XIAOMISDK_CHANNEL_KEY = "Xiaomisdk";             // 小米
    public static final String HUAWEISDK_CHANNEL_KEY = "Huaweisdk";             // 华为
    public static final String VIVOSDK_CHANNEL_KEY = "Vivosdk";                 // Vivo
    public static final String YJSDK_CHANNEL_KEY = "MHSDK";                     // 默认渠道
    public static final String YOULIANGHUISDK_CHANNEL_KEY = "YLHSDK";           // 优量汇渠道
    public static final String YSDK_CHANNEL_KEY = "YSDK";                      // 应用宝渠道
}
