// A stand-in for the SDK's backend (sign-in and billing service), for tests and local runs: not the real service.
package com.selvora.stub;

import com.selvora.stub.Backend.Account;
import com.selvora.stub.Backend.Gift;
import com.selvora.stub.Backend.Message;
import com.selvora.stub.Backend.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.selvora.stub.Backend.fail;
import static com.selvora.stub.Backend.map;
import static com.selvora.stub.Backend.ok;
import static com.selvora.stub.Backend.toInt;

/**
 * The endpoints, one per request flag. Each reads the form parameters the connector sends and answers from
 * (and into) the backend's state.
 */
class Endpoints {

    private static final String NAME = "[A-Za-z0-9_]{6,20}";
    private static final String PASSWORD = "\\S{6,20}";
    private static final String PHONE = "1\\d{10}";
    private static final String ID_CARD = "\\d{17}[\\dXx]";
    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyz23456789";

    private final Backend b;

    Endpoints(Backend b) {
        this.b = b;
    }

    /** The answer for one request, or null for an unknown flag. */
    Map<String, Object> call(String flag, Map<String, String> p) {
        Account me = user(p);
        switch (flag) {
            // ---- settings the SDK reads at start ----
            case "getLoginType":
                return ok("", map("login_type", b.loginType));
            case "hideFloatWin": {
                Map<String, Object> m = ok("", null);
                m.putAll(map("h5Version", b.h5Version, "hidewindow", b.hideWindow, "gzhQrcode", b.gzhQrcode,
                        "gzhName", b.gzhName, "title", b.gzhTitle, "quitImg", b.quitImg));
                return m;
            }
            case "getAnnouncement": {
                String[] a = b.announcements.get(toInt(p.get("type")));
                return ok("", a == null ? null : map("title", a[0], "content", a[1]));
            }
            case "checkVersionUpdate": {
                String[] v = b.version;
                String mine = p.getOrDefault("game_version", "");
                if (v == null || v[0].equals(mine)) {
                    return ok("已是最新版本", map("force", 0, "version", mine, "url", "", "msg", ""));
                }
                return ok("", map("force", toInt(v[2]), "version", v[0], "url", v[1], "msg", v[3]));
            }
            case "getCustomerServiceContact":
                return ok("", map("phone", b.servicePhone, "qq", b.serviceQq, "url", b.serviceUrl));
            case "getCoinInfo": {
                Map<String, Object> m = ok("", null);
                m.putAll(map("exchange_rate", String.valueOf(b.ratio), "bname", b.coinName, "name", b.gameName,
                        "appid", p.get("gameid"), "appkey", "", "rate", 1));
                return m;
            }
            case "getShowPopImage": {
                // Once per device: closing the notice logs in again, and that login must go on.
                boolean show = b.popImg != null && b.popShown.add(p.getOrDefault("device_id", ""));
                Map<String, Object> m = ok("", null);
                m.putAll(map("show", show ? 1 : 0, "img", b.popImg));
                return m;
            }
            case "activateGame":
            case "uploadBaseInfo": {
                Map<String, String> r = new HashMap<>(p);
                r.put("flag", flag);
                b.deviceReports.add(r);
                return ok("", null);
            }

            // ---- accounts ----
            case "registerByAccount": {
                String name = p.getOrDefault("username", "");
                if (!name.matches(NAME)) return fail("账号须为6-20位字母、数字或下划线");
                if (!p.getOrDefault("pwd", "").matches(PASSWORD)) return fail("密码须为6-20位");
                return b.addAccount(name, p.get("pwd")) == null ? fail("账号已存在") : ok("注册成功", null);
            }
            case "getRegisterVerificationCode": {
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches(PHONE)) return fail("手机号码格式错误");
                if (b.accounts.containsKey(phone)) return fail("该手机号已注册");
                return sendCode(phone);
            }
            case "registerByPhone": {
                String phone = p.getOrDefault("phone", "");
                if (!useCode(phone, p.get("code"))) return fail("验证码错误");
                if (!p.getOrDefault("pwd", "").matches(PASSWORD)) return fail("密码须为6-20位");
                Account a = b.addAccount(phone, p.get("pwd"));
                if (a == null) return fail("该手机号已注册");
                a.phone = phone;
                return ok("注册成功", null);
            }
            case "getRandomAccount": {
                Account a;
                do {
                    a = b.addAccount("yj" + random(8), random(8));
                } while (a == null);
                Map<String, Object> m = ok("", null);
                m.putAll(map("uname", a.name, "pwd", a.password));
                return m;
            }
            case "login": {
                Account a = b.accounts.get(p.getOrDefault("username", ""));
                if (a == null) return fail("账号不存在");
                if (!a.password.equals(p.get("pwd"))) return fail("密码错误");
                String sid = random(24);
                b.sessions.put(sid, a.name);
                Map<String, Object> m = ok("登录成功", null);
                m.putAll(map("uid", String.valueOf(a.uid), "uname", a.name, "sessionid", sid,
                        "check_verified", a.checkVerified, "reg_time", String.valueOf(a.regTime),
                        "bindphone", a.phone == null ? 0 : 1, "year_of_birth", birthYear(a)));
                return m;
            }
            case "token": {
                Account a = b.accounts.get(p.getOrDefault("uname", ""));
                if (a == null || !a.name.equals(b.sessions.get(p.getOrDefault("sessionid", "")))) {
                    return fail("登录已失效，请重新登录");
                }
                String token = random(32);
                b.tokens.put(token, a.name);
                return ok("", map("uid", a.uid, "uname", a.name, "token", token, "extension", ""));
            }
            case "logout":
                if (me == null) return fail("未登录");
                b.sessions.remove(p.get("session_id"));
                b.tokens.values().removeIf(me.name::equals);
                return ok("已注销", null);
            case "thirdPartyAutoLogin":
                return fail("未绑定第三方账号");

            // ---- phone, password, real name (a session is needed where "me" is read) ----
            case "getBindPhoneVerificationCode": {
                if (me == null) return fail("请先登录");
                String phone = p.getOrDefault("phone", "");
                if (!phone.matches(PHONE)) return fail("手机号码格式错误");
                if (phone.equals(me.phone)) return fail("已绑定该手机号");
                me.pendingPhone = phone;
                return sendCode(phone);
            }
            case "bindPhone": {
                if (me == null) return fail("请先登录");
                if (me.pendingPhone == null || !useCode(me.pendingPhone, p.get("code"))) return fail("验证码错误");
                me.phone = me.pendingPhone;
                me.pendingPhone = null;
                return ok("绑定成功", null);
            }
            case "modifyPassword": {
                if (me == null) return fail("请先登录");
                if (!me.password.equals(p.get("pwd"))) return fail("原密码错误");
                if (!p.getOrDefault("newpwd", "").matches(PASSWORD)) return fail("新密码须为6-20位");
                me.password = p.get("newpwd");
                return ok("修改成功", null);
            }
            case "getFindPasswordVerificationCode": {
                Account a = b.accounts.get(p.getOrDefault("username", ""));
                if (a == null) return fail("账号不存在");
                if (a.phone == null || !a.phone.equals(p.get("phone"))) return fail("账号未绑定该手机号");
                return sendCode(a.phone);
            }
            case "sendCode2Phone": {
                String phone = p.getOrDefault("phone", "");
                if (bound(phone).isEmpty()) return fail("该手机号未绑定账号");
                return sendCode(phone);
            }
            case "verifyFindPasswordVerificationCode": {
                String phone = p.getOrDefault("phone", "");
                Account a = b.accounts.get(p.getOrDefault("username", ""));
                if (a != null && !phone.equals(a.phone)) return fail("账号未绑定该手机号");
                if (!useCode(phone, p.get("code"))) return fail("验证码错误");
                for (Account x : bound(phone)) x.phoneVerified = true;
                return ok("验证成功", null);
            }
            case "getBoundPhoneAccountList": {
                List<Object> list = new ArrayList<>();
                for (Account a : bound(p.getOrDefault("phone", ""))) list.add(map("name", a.name));
                return ok("", list);
            }
            case "findPassword": {
                Account a = b.accounts.get(p.getOrDefault("username", ""));
                if (a == null) return fail("账号不存在");
                if (!a.phoneVerified) return fail("请先验证手机号");
                if (!p.getOrDefault("pwd", "").matches(PASSWORD)) return fail("密码须为6-20位");
                a.password = p.get("pwd");
                a.phoneVerified = false;
                return ok("密码已重置", null);
            }
            case "realName": {
                if (me == null) return fail("请先登录");
                String name = p.getOrDefault("truename", "").trim(), id = p.getOrDefault("idcard", "");
                if (name.length() < 2) return fail("请填写真实姓名");
                if (!id.matches(ID_CARD)) return fail("身份证号码格式错误");
                me.trueName = name;
                me.idCard = id.toUpperCase();
                return ok("认证成功", null);
            }
            case "getRealNameVerifiedState": {
                if (me == null) return fail("请先登录");
                return ok("", map("isVerified", me.idCard == null ? 0 : 1, "loginLimitTime", me.loginLimited ? 1 : 0,
                        "brithday", me.idCard == null ? "" : me.idCard.substring(6, 14)));
            }

            // ---- messages and gifts ----
            case "getMessageInfo": {
                if (me == null) return fail("请先登录");
                List<Object> list = new ArrayList<>();
                synchronized (b.messages) {
                    for (Message m : b.messages) {
                        if (m.uname.equals(me.name)) {
                            list.add(map("id", m.id, "title", m.title, "content", m.content,
                                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.time * 1000)),
                                    "read", m.read ? 1 : 0));
                        }
                    }
                }
                return ok("", list);
            }
            case "updateMsgReadState": {
                Message m = b.message(p.getOrDefault("msgId", ""));
                if (me == null || m == null || !m.uname.equals(me.name)) return fail("消息不存在");
                m.read = true;
                return ok("", null);
            }
            case "getGiftInfo": {
                if (me == null) return fail("请先登录");
                List<Object> list = new ArrayList<>();
                synchronized (b.gifts) {
                    for (Gift g : b.gifts) {
                        list.add(map("id", g.id, "name", g.name, "content", g.content, "code", g.given.get(me.name)));
                    }
                }
                return ok("", list);
            }
            case "getGiftCode": {
                if (me == null) return fail("请先登录");
                Gift gift = null;
                synchronized (b.gifts) {
                    for (Gift g : b.gifts) if (g.id.equals(p.get("giftId"))) gift = g;
                }
                if (gift == null) return fail("礼包不存在");
                synchronized (gift) {
                    String code = gift.given.get(me.name);
                    if (code == null) {
                        if (gift.pool.isEmpty()) return fail("礼包已领完");
                        code = gift.pool.remove(0);
                        gift.given.put(me.name, code);
                    }
                    return ok("领取成功", code);
                }
            }

            // ---- pay ----
            case "pay":
                if (me == null) return fail("请先登录");
                return ok("", map("is_open_app", b.openApp, "ratio", b.ratio, "hide_alipay", b.hideAlipay,
                        "hide_wx", b.hideWx, "discount", b.discount));
            case "order": {
                if (me == null) return fail("请先登录");
                int price = toInt(p.get("paymoney"));
                if (price <= 0) return fail("金额错误");
                String id = "YJ" + System.currentTimeMillis() + random(4);
                b.orders.put(id, new Order(id, me.name, price, new HashMap<>(p)));
                return ok("", map("order_id", id, "paid_amount", price));
            }
            case "uploadsWechatInfo":
            case "uploadsAlipayInfo": {
                Order o = b.orders.get(p.getOrDefault("orderid", ""));
                if (me == null || o == null || !o.uname.equals(me.name)) return fail("订单不存在");
                if (o.paid) return fail("订单已支付");
                String way = flag.equals("uploadsWechatInfo") ? "wei" : "alipay";
                return ok("", map("pay_url", "http://127.0.0.1:" + b.port() + "/payPage?orderid=" + o.id + "&way=" + way));
            }
            case "checkPayState": {
                Order o = b.orders.get(p.getOrDefault("orderid", ""));
                if (o == null) return fail("订单不存在");
                return ok(o.paid ? "支付成功" : "未支付", map("status", o.paid ? 1 : 0));
            }
            case "reportPayLevel":
                if (me == null) return fail("请先登录");
                return ok("", map("paid_amount", paid(me)));

            // ---- role data and activities ----
            case "submitData2Server":
            case "reportLevel":
            case "submitActivityParam": {
                Map<String, String> r = new HashMap<>(p);
                r.put("flag", flag);
                b.submits.add(r);
                if (flag.equals("submitData2Server")) return ok("", null);
                if (me == null) return fail("请先登录");
                if (p.containsKey("roleID")) me.roles.put(p.get("roleID"), p.getOrDefault("roleName", ""));
                return ok("", me.rewards > 0 ? 1 : 0);
            }
            case "getActivityApply":
                if (me == null) return fail("请先登录");
                return ok("", me.rewards > 0 ? 1 : 0);
            case "getActivityIndex":
                if (me == null) return fail("请先登录");
                return ok("", map("index", "maohong" + p.get("gameid") + "://wallet?uname=" + me.name));
            default:
                return null;
        }
    }

    /** The account of the request's session, or null. */
    private Account user(Map<String, String> p) {
        String name = b.sessions.get(p.getOrDefault("session_id", ""));
        return name == null ? null : b.accounts.get(name);
    }

    /** The accounts bound to this phone. */
    private List<Account> bound(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : b.accounts.values()) if (phone.equals(a.phone)) list.add(a);
        return list;
    }

    /** "Sends" a code: it is only kept, for {@link Backend#lastCode(String)}. */
    private Map<String, Object> sendCode(String phone) {
        b.codes.put(phone, String.format("%06d", b.random.nextInt(1000000)));
        return ok("验证码已发送", null);
    }

    private boolean useCode(String phone, String code) {
        return code != null && b.codes.remove(phone, code);
    }

    private static String birthYear(Account a) {
        return a.idCard == null ? null : a.idCard.substring(6, 10);
    }

    private int paid(Account a) {
        int sum = 0;
        for (Order o : b.orders.values()) if (o.paid && o.uname.equals(a.name)) sum += o.price;
        return sum;
    }

    private String random(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ALNUM.charAt(b.random.nextInt(ALNUM.length())));
        return sb.toString();
    }
}
