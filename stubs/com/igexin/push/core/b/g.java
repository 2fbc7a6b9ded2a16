// Stand-in for the Getui push SDK's report manager (a push server's client; obfuscated names
// kept): a() is the manager, a(manager, taskId, type, value) queues a report for the server.
package com.igexin.push.core.b;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class g {
    private static g sInstance;
    final List<String> reports = new CopyOnWriteArrayList<>();

    public static synchronized g a() {
        if (sInstance == null) {
            sInstance = new g();
        }
        return sInstance;
    }

    public static void a(g manager, long taskId, int type, String value) {
        manager.reports.add(taskId + "|" + type + "|" + value);
    }
}
