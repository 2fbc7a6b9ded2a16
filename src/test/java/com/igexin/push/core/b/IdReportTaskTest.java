/*
 * Sets the static client id to "cid-42", runs IdReportTask once and expects its only report string
 * to be "0|32|cid-42".
 */
package com.igexin.push.core.b;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class IdReportTaskTest {
    @Test
    public void reportsTheClientIdAsType32ThroughTheManager() {
        com.igexin.push.core.g.L = "cid-42";
        new IdReportTask(g.a()).a();
        assertEquals(Collections.singletonList("0|32|cid-42"), g.a().reports);
    }
}
