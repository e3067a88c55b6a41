/*
 * Server stand-in: binding the signed-in WeChat/QQ member to a phone account (me/binding), by the
 * phone's SMS code (bindType "1") or by account and password (bindType "0").
 */
package com.huiyoucai.server;

import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Refused;

class BindingApi {

    static void register(final StubServer s) {
        s.api("me/binding", r -> {
            Member me = r.signedIn();
            String mobile = r.param("username");
            Member account = s.find("mobile", mobile);
            if ("1".equals(r.param("bindType"))) {
                s.checkSms(mobile, r.param("smscode"));
            } else if (account == null || account.pwd.isEmpty() || !account.pwd.equals(r.param("pwd"))) {
                throw new Refused("301", "用户名或密码错误");
            }
            if (account == null) {
                // 未注册的手机: 直接成为本账号的手机
                me.mobile = mobile;
            } else if (account != me) {
                // 已注册的手机账号接过第三方账号 (每个平台一个), 本会话此后属于该手机账号
                account.openIds.putAll(me.openIds);
                me.openIds.clear();
                s.sessions.put(r.param("cookieSessionId"), account);
            }
            s.smsCodes.remove(mobile);
            return null;
        });
    }
}
