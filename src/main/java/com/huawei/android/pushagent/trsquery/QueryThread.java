/*
 * Runs a TRS query off the caller's thread. run() asks TrsClient for a result, using the context
 * and parameters of the TrsQuery that owns this thread. When nothing comes back, it uses a
 * TrsResult built from that context alone. Valid results go to TrsQuery.handleQueryResult, and
 * invalid ones are logged.
 */
package com.huawei.android.pushagent.trsquery;

import com.huawei.android.pushagent.model.TrsResult;
import com.huawei.android.pushagent.utils.log.PushLog;
import com.huawei.android.pushagent.utils.net.TrsClient;

class QueryThread extends Thread {
    final TrsQuery trsQuery;

    QueryThread(TrsQuery trsQuery, String name) {
        super(name);
        this.trsQuery = trsQuery;
    }

    @Override
    public void run() {
        try {
            TrsResult result = TrsClient.query(this.trsQuery.context, this.trsQuery.getQueryParams());
            // fall back to a default result when the query returned nothing
            if (result == null) {
                result = new TrsResult(this.trsQuery.context);
            }
            if (result.isValid()) {
                this.trsQuery.handleQueryResult(result);
            } else {
                PushLog.logError("PushLogSC2705", "query trs error:" + this.trsQuery.getQueryDescription());
            }
        } catch (Exception e) {
            PushLog.logException("PushLogSC2705", e.toString(), e);
        }
    }
}
