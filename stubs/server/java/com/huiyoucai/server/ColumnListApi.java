/*
 * Server stand-in: what the column list pages ask of a member (column/elite/get/eliteid: the id
 * of the elite profile made on the join page, PageApi). The filter lists these pages use are
 * plain reference data (reference.json).
 */
package com.huiyoucai.server;

import com.huiyoucai.server.StubServer.Refused;

class ColumnListApi {

    static void register(final StubServer s) {
        s.api("column/elite/get/eliteid", r -> {
            Items.Item elite = PageApi.elite(s, r.signedIn());
            if (elite == null) {
                throw new Refused("200", "未加入精英会");
            }
            return String.valueOf(elite.id);
        });
    }
}
