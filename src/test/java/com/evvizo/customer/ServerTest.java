/*
 * Gives each test its own MockWebServer and points BaseClass.mainURL at it before the test body
 * runs. The dispatcher then passes every request's path and form to answer, which subclasses
 * override to script replies and keep state; a null answer becomes a 404. Tests pump the main
 * looper with waitFor while replies arrive, and read what the app posted with nextForm.
 */
package com.evvizo.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The app against a MockWebServer that answers each path with a body the test gives. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected final MockWebServer server = new MockWebServer();
    /**
     * Replies by path for the default answer; a path with no entry gets a 404.
     */
    protected final Map<String, String> bodies = new HashMap<>();

    @Before
    public void startServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The body is cloned so that reading it here leaves the recorded body whole for
                // nextForm.
                String body = answer(request.getPath(), request.getBody().clone().readUtf8());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        BaseClass.mainURL = server.url("/").toString();
    }

    @After
    public void stopServer() throws IOException {
        server.shutdown();
    }

    /** The body for a request to path with this form, or null for a 404. */
    protected String answer(String path, String form) {
        return bodies.get(path);
    }

    /** Runs the main looper until the condition holds, failing after 5 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // idleFor advances the main looper's clock by 50 ms and runs what falls due, and the
            // sleep gives network threads real time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The form of the next request to this path, skipping others. */
    protected String nextForm(String path) throws InterruptedException {
        while (true) {
            // Requests to other paths are taken off the queue and dropped, so a later nextForm for
            // one of them will not find it.
            RecordedRequest request = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS);
            if (request == null) {
                throw new AssertionError("no request to " + path);
            }
            if (request.getPath().equals(path)) {
                return request.getBody().clone().readUtf8(); // the dispatcher may be reading it too
            }
        }
    }
}
