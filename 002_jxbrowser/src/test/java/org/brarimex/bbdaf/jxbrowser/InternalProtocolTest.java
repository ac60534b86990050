package org.brarimex.bbdaf.jxbrowser;

import static org.brarimex.bbdaf.jxbrowser.TestUi.windows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teamdev.jxbrowser.chromium.FormData;
import com.teamdev.jxbrowser.chromium.URLRequest;
import com.teamdev.jxbrowser.chromium.URLResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.brarimex.bbdaf.api.BrowserListener.ServerRequest;
import org.brarimex.bbdaf.api.BrowserListener.ServerResponse;
import org.brarimex.bbdaf.jxbrowser.configuration.JxBrowserFactoryKeys;
import org.junit.Test;

public class InternalProtocolTest {

    @Test
    public void pageRequestsReachDoGetCarryingTheSessionToken() throws Exception {
        Map<String, String> settings = new HashMap<>();
        settings.put(JxBrowserFactoryKeys.KEY_LOG_LEVEL, "INFO");
        settings.put(JxBrowserFactoryKeys.KEY_USER_SESSION_TOKEN, "secret");
        windows().configureBrowserFactory(settings);
        BlockingQueue<String> log = TestUi.log(JxBrowserLogHandler.class);
        TestUi.Server server = new TestUi.Server();
        TestUi.open(TestUi.configuration("served", "http://localhost/app.html?user=me", new TestUi.Listener(), server));

        ServerRequest request = server.gets.poll(10, TimeUnit.SECONDS);
        // The URL passed on has its query removed.
        assertEquals("http://localhost/app.html", request.url);
        assertEquals(Collections.singletonMap("user", Arrays.asList("me")), request.parameters);
        // At INFO level the full URL is logged with the token header, followed by the response
        // headers and size. 13 bytes is the length of <html></html>.
        TestUi.next(log, "Loading http://localhost/app.html?user=me, request headers {desktopToken=secret}");
        // The .html extension gives text/html.
        TestUi.next(log, "response headers {Content-Type=text/html}, 13 bytes");
    }

    @Test
    public void getQueryIsParsedIntoParameters() throws Exception {
        TestUi.Server server = new TestUi.Server();
        // The query covers repeated keys, a key without '=', percent and plus escapes, an '='
        // inside a value, and an empty value.
        URLResponse response = new JxProtocolHandler(server).onRequest(
                new URLRequest("http://localhost/style.css?x=1&x=2&flag&a%20b=c+d%26e&sum=1+1=2&empty=", "GET", null));

        ServerRequest request = server.gets.poll();
        assertEquals("http://localhost/style.css", request.url);
        Map<String, List<String>> expected = new HashMap<>();
        // Repeated keys collect their values in order.
        expected.put("x", Arrays.asList("1", "2"));
        // A key with no '=' maps to a single null value, unlike empty=, which gives an empty
        // string.
        expected.put("flag", Arrays.asList((String) null));
        // Names and values are URL decoded: %20 and + become spaces, and %26 becomes an '&' that
        // does not split the pair.
        expected.put("a b", Arrays.asList("c d&e"));
        // Only the first '=' separates name from value; the rest stays in the value, with its +
        // decoded to a space.
        expected.put("sum", Arrays.asList("1 1=2"));
        expected.put("empty", Arrays.asList(""));
        assertEquals(expected, request.parameters);
        // The response body is the listener's page bytes.
        assertArrayEquals(server.page, response.getData());
        // The .css extension gives text/css.
        assertEquals("text/css", response.getHeaders().getHeader("Content-Type"));
    }

    @Test
    public void formPostReachesDoPost() throws Exception {
        TestUi.Server server = new TestUi.Server();
        Map<String, List<String>> form = Collections.singletonMap("name", Arrays.asList("a", "b"));
        // A POST carries its fields as FormData in the body rather than in a query.
        URLResponse response = new JxProtocolHandler(server).onRequest(
                new URLRequest("http://localhost/save.js", "POST", new FormData(form)));

        ServerRequest request = server.posts.poll();
        assertEquals("http://localhost/save.js", request.url);
        // Form fields reach doPost as the same map from name to values.
        assertEquals(form, request.parameters);
        // The .js extension gives text/javascript.
        assertEquals("text/javascript", response.getHeaders().getHeader("Content-Type"));
    }

    @Test
    public void aFailingListenerOrAnotherMethodLeavesTheRequestToTheBrowser() throws Exception {
        TestUi.Server failing = new TestUi.Server() {
            @Override
            public void doGet(ServerRequest request, ServerResponse response) {
                throw new IllegalStateException("broken");
            }
        };
        // An exception from doGet makes onRequest return null.
        assertNull(new JxProtocolHandler(failing).onRequest(new URLRequest("http://localhost/", "GET", null)));
        // A PUT request also gets a null response.
        assertNull(new JxProtocolHandler(new TestUi.Server()).onRequest(
                new URLRequest("http://localhost/", "PUT", null)));
    }
}
