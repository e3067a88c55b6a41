/*
 * Server stand-in: members, sign-in and SMS codes (sendsms, register, register/checkusername,
 * login, logout, resetpassword). A WeChat/QQ openId bound to a phone account signs in by phone.
 */
package com.huiyoucai.server;

import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Refused;

import java.util.LinkedHashMap;
import java.util.Map;

class AccountApi {

    static void register(final StubServer s) {
        s.api("sendsms", r -> {
            String mobile = r.json("mobile");
            if (mobile.length() != 11) {
                throw new Refused("302", "请输入正确的手机号");
            }
            s.sendSms(mobile);
            return null;
        });
        s.api("register/checkusername", r -> {
            if ("0".equals(r.param("memberType"))) {
                if (s.find("mobile", r.json("mobile")) != null) {
                    throw new Refused("310", "手机已存在");
                }
            } else if (s.find("openId", r.param("openId")) != null) {
                throw new Refused("304", "已绑定");
            }
            return null;
        });
        s.api("register", r -> {
            Member member = new Member();
            member.memberType = Integer.parseInt(r.param("memberType").isEmpty() ? "0" : r.param("memberType"));
            if (member.memberType == 0) {
                member.mobile = r.json("mobile");
                s.checkSms(member.mobile, r.param("smscode"));
                if (s.find("mobile", member.mobile) != null) {
                    throw new Refused("310", "手机已存在");
                }
                member.pwd = r.json("pwd");
                Member holder = s.find("openId", r.param("openId"));
                if (holder != null) {
                    // 第三方账号并入新注册的手机账号
                    member.openIds.putAll(holder.openIds);
                    holder.openIds.clear();
                }
            } else {
                String openId = r.json("openId");
                if (openId.isEmpty() || s.find("openId", openId) != null) {
                    throw new Refused("304", "已绑定");
                }
                member.openIds.put(String.valueOf(member.memberType), openId);
                member.nickname = r.json("nickname");
                member.logoUrl = r.json("logoUrl");
            }
            s.add(member);
            s.smsCodes.remove(member.mobile);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("sessionId", s.newSession(member));
            data.put("binding", member.mobile.isEmpty() ? "0" : "1");
            return data;
        });
        s.api("login", r -> {
            Member member;
            if (r.param("memberType").isEmpty() || "0".equals(r.param("memberType"))) {
                member = s.find("mobile", r.json("username"));
                if (member == null || member.pwd.isEmpty() || !member.pwd.equals(r.json("pwd"))) {
                    throw new Refused("301", "用户名或密码错误");
                }
            } else {
                member = s.find("openId", r.json("openId"));
                if (member == null) {
                    throw new Refused("303", "账号未注册");
                }
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("sessionId", s.newSession(member));
            return data;
        });
        s.api("logout", r -> {
            s.sessions.remove(r.param("cookieSessionId"));
            return null;
        });
        s.api("resetpassword", r -> {
            String mobile = r.json("mobile");
            s.checkSms(mobile, r.param("smscode"));
            Member member = s.find("mobile", mobile);
            if (member == null) {
                throw new Refused("303", "账号未注册");
            }
            if (r.json("pwd").isEmpty()) {
                throw new Refused("306", "请输入新密码");
            }
            member.pwd = r.json("pwd");
            s.smsCodes.remove(mobile);
            return null;
        });
    }
}
