/*
 * Server stand-in: what the column list pages ask of a member (column/elite/get/eliteid). The
 * elite profile is made on the H5 join page, which the stand-in does not serve, so no member has
 * one yet. The filter lists these pages use are plain reference data (reference.json).
 */
package com.huiyoucai.server;

import com.huiyoucai.server.StubServer.Refused;

class ColumnListApi {

    static void register(final StubServer s) {
        s.api("column/elite/get/eliteid", r -> {
            r.signedIn();
            throw new Refused("200", "未加入精英会");
        });
    }
}
