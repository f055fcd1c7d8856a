/*
 * Checks that the remote package list is stored in the "remote_list" preference only when the
 * server answers 200. TestHost's local server stands in for the remote host and counts its
 * requests. The test runs in a fixed order: first a 404 must leave the preference unset, then a
 * 200 must store the body.
 */
package com.gardaren.freeup;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gardaren.freeup.comm.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class CApplicationTest {

    @Test
    public void remoteListIsSavedOnlyFromAnOkAnswer() throws Exception {
        TestHost.storage();
        // Taking the request count first lets the wait below stop once this call has reached the
        // server.
        int before = TestHost.remoteRequests.get();
        FileUtils.fetchRemoteList();
        TestHost.runUntil(() -> TestHost.remoteRequests.get() > before);
        // The server counts a request after it has answered, so the short sleep gives any write
        // that follows the 404 time to happen before the check.
        Thread.sleep(200);
        assertNull(PreferenceHelper.getInstance().getDefaultString("remote_list", null));

        TestHost.remoteStatus = 200;
        TestHost.remoteBody = "com.example.one\ncom.example.two\n";
        try {
            FileUtils.fetchRemoteList();
            TestHost.runUntil(() -> PreferenceHelper.getInstance().getDefaultString("remote_list", null) != null);
        } finally {
            // The status is static and shared by every test in the JVM, so it goes back to 404
            // even if the wait fails.
            TestHost.remoteStatus = 404;
        }
        // The body's trailing newline is not in the stored value.
        assertTrue(PreferenceHelper.getInstance().getDefaultString("remote_list", null).equals("com.example.one\ncom.example.two"));
    }
}
