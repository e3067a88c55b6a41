/*
 * Server stand-in: the "me" page and the member's settings (me/member/logo, me/member/setting/info,
 * me/member/setting/save, me/member/setting/info/newisopen) and pictures uploaded (column/upload),
 * served back at column/upload/<picId>. The companies a member may name are the ones that member
 * published (me/member/setting/company/list).
 */
package com.huiyoucai.server;

import com.huiyoucai.server.Items.Item;
import com.huiyoucai.server.StubServer.Member;
import com.huiyoucai.server.StubServer.Refused;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class MeApi {

    /** What a member sets on the settings screen beyond the member's own fields. */
    static class Settings {
        String fullname = "";
        Integer gender;
        String identityIds = "";
        int newIsopen;
        int rememberType;
        int companyId;
        String picId = "";
    }

    private final StubServer s;
    private final Map<Integer, Settings> settings = new ConcurrentHashMap<Integer, Settings>();
    /** The pictures uploaded, by picId. */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<String, byte[]>();

    private MeApi(StubServer s) {
        this.s = s;
    }

    static void register(final StubServer s) {
        final MeApi me = new MeApi(s);
        s.api("me/member/logo", r -> {
            Member member = r.signedIn();
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("memberName", member.nickname.isEmpty() ? member.mobile : member.nickname);
            data.put("username", member.mobile.isEmpty() ? member.nickname : member.mobile);
            data.put("logo", me.logo(member));
            return data;
        });
        s.api("me/member/setting/info", r -> me.info(r.signedIn()));
        s.api("me/member/setting/company/list", r -> {
            Member member = r.signedIn();
            List<Object> companies = new ArrayList<Object>();
            for (Item company : s.items.list(i -> i.column.equals("company") && i.member == member.id)) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("id", company.id);
                row.put("companyName", company.title);
                companies.add(row);
            }
            return companies;
        });
        s.api("me/member/setting/save", r -> {
            Member member = r.signedIn();
            Member holder = s.find("mobile", r.json("mobile"));
            if (holder != null && holder != member) {
                throw new Refused("400", "手机已存在");
            }
            Settings set = me.of(member);
            member.nickname = r.json("nickname");
            member.mobile = r.json("mobile");
            set.fullname = r.json("fullname");
            set.gender = r.json("gender").isEmpty() ? null : Integer.valueOf(r.json("gender"));
            set.identityIds = r.json("identityIds");
            set.newIsopen = Integer.parseInt(r.json("newIsopen"));
            set.rememberType = Integer.parseInt(r.json("rememberType"));
            set.companyId = r.json("companyId").isEmpty() ? 0 : Integer.parseInt(r.json("companyId"));
            set.picId = r.json("logoUrl");
            return null;
        });
        s.api("column/upload", r -> {
            r.signedIn();
            String picId = String.valueOf(me.pictures.size() + 1);
            me.pictures.put(picId, r.file("file"));
            Map<String, Object> picture = new LinkedHashMap<String, Object>();
            picture.put("picId", picId);
            return new StubServer.Bare(Collections.singletonList(picture));
        });
        s.api("column/upload/", r -> {
            byte[] picture = me.pictures.get(r.path.substring("column/upload/".length()));
            if (picture == null) {
                throw new Refused("404", "图片不存在");
            }
            return new StubServer.Page(picture.length > 3 && picture[1] == 'P' ? "image/png" : "image/jpeg", picture);
        });
        s.api("me/member/setting/info/newisopen", r -> {
            me.of(r.signedIn()).newIsopen = 1;
            return null;
        });
    }

    private Settings of(Member member) {
        Settings set = settings.get(member.id);
        if (set == null) {
            set = new Settings();
            settings.put(member.id, set);
        }
        return set;
    }

    private Object info(Member member) {
        Settings set = of(member);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", member.id);
        data.put("nickname", member.nickname);
        data.put("fullname", set.fullname);
        data.put("gender", set.gender);
        data.put("mobile", member.mobile);
        data.put("identityIds", set.identityIds);
        data.put("newIsopen", set.newIsopen);
        data.put("imUserId", String.valueOf(member.id));
        data.put("logo", logo(member));
        data.put("logoUrl", set.picId);
        data.put("rememberType", set.rememberType);
        data.put("companyId", set.companyId);
        data.put("companyName", companyName(set.companyId));
        return data;
    }

    /** The address of the member's picture: the one uploaded, else the WeChat/QQ profile's. */
    private String logo(Member member) {
        String picId = of(member).picId;
        return picId.isEmpty() ? member.logoUrl : s.url() + "/column/upload/" + picId;
    }

    private String companyName(int companyId) {
        Item company = s.items.get(companyId);
        return company == null || !company.column.equals("company") ? "" : company.title;
    }
}
