/*
 * Turns requests that JxBrowser hands to this protocol handler into ServerRequest objects and
 * passes them to the BrowserListener's doGet or doPost. It then wraps the response data in a
 * URLResponse with a Content-Type chosen from the request URL's ending. Other methods, and any
 * RuntimeException thrown while building or handling a request, return null, which the log message
 * says leaves the request to Chrome. GET parameters come from the query string, URL-decoded as
 * UTF-8; POST parameters come only from form-url-encoded upload data.
 */
package org.brarimex.bbdaf.jxbrowser;

import com.teamdev.jxbrowser.chromium.FormData;
import com.teamdev.jxbrowser.chromium.ProtocolHandler;
import com.teamdev.jxbrowser.chromium.URLRequest;
import com.teamdev.jxbrowser.chromium.URLResponse;
import com.teamdev.jxbrowser.chromium.UploadData;
import com.teamdev.jxbrowser.chromium.UploadDataType;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.brarimex.bbdaf.api.BrowserListener;
import org.brarimex.bbdaf.api.BrowserListener.ServerRequest;
import org.brarimex.bbdaf.api.BrowserListener.ServerResponse;

public class JxProtocolHandler implements ProtocolHandler {

	private static final Log LOG = LogFactory.getLog(JxProtocolHandler.class);

	private final BrowserListener _browserListener;

	protected JxProtocolHandler(BrowserListener browserListener) {
		_browserListener = browserListener;
	}

	@Override
	public URLResponse onRequest(URLRequest request) {
		// Stays null for methods other than GET and POST.
		URLResponse response = null;

		try {

			if ("POST".equals(request.getMethod())) {
				// handle POST request
				ServerRequest serverRequest = preparePostServerRequest(request);
				ServerResponse serverResponse = new ServerResponse();

				_browserListener.doPost(serverRequest, serverResponse);

				response = prepareUrlResponse(serverRequest, serverResponse);
			} else if ("GET".equals(request.getMethod())) {
				// handle GET request
				ServerRequest serverRequest = prepareGetServerRequest(request);
				ServerResponse serverResponse = new ServerResponse();

				_browserListener.doGet(serverRequest, serverResponse);

				response = prepareUrlResponse(serverRequest, serverResponse);
			}

		} catch(RuntimeException e){
			LOG.error("Error handling request. Chrome will try to handle it.",e);
		}

		return response;
	}

	private URLResponse prepareUrlResponse(ServerRequest serverRequest, ServerResponse serverResponse) {
		URLResponse response = new URLResponse();

		response.setData(serverResponse.data);

		// The type depends only on the request URL. A POST URL keeps its query string, so
		// "app.js?v=1" ends in "1" and is served as text/html.
		response.getHeaders().setHeader("Content-Type", getMimeType(serverRequest.url));
		return response;
	}

	private String decode(String encoded) {
		try {
			// A null value passes through, which is needed for query pairs that have no '='.
			// URLDecoder also turns '+' into a space.
			return encoded == null ? null : URLDecoder.decode(encoded, StandardCharsets.UTF_8.name());
		} catch (UnsupportedEncodingException e) {
			// Impossible
			throw new RuntimeException("Impossible: UTF-8 is a required encoding", e);
		}
	}

	/**
	 * Case-sensitive suffix match; ".CSS", ".htm" and any other ending fall back to text/html.
	 */
	private String getMimeType(String path) {
		if (path.endsWith(".html")) {
			return "text/html";
		} else if (path.endsWith(".css")) {
			return "text/css";
		} else if (path.endsWith(".js")) {
			return "text/javascript";
		} else {
			return "text/html";
		}
	}

	private ServerRequest prepareGetServerRequest(URLRequest request) {
		final ServerRequest serverRequest = new ServerRequest();
		// Only the first '?' splits, and only the first '=' of a pair; for "a?x=1&x=2&y&z=&e=b=c",
		// url is "a" and parameters are x=[1,2], y=[null], z=[""] and e=["b=c"].
		final String[] split = request.getURL().split("\\?", 2);
		serverRequest.url = split[0];

		// Without a '?' the parameters field is left untouched.
		if (split.length == 2) {
			serverRequest.parameters = Pattern.compile("&").splitAsStream(split[1])
					.map(s -> Arrays.copyOf(s.split("=", 2), 2))
					.collect(Collectors.groupingBy(s -> decode(s[0]), Collectors.mapping(s -> decode(s[1]), Collectors.toList())));
		}
		return serverRequest;
	}

	private ServerRequest preparePostServerRequest(URLRequest request) {
		final ServerRequest serverRequest = new ServerRequest();
		// The whole URL, including any query string, is kept, and the query is not parsed for
		// POST.
		serverRequest.url = request.getURL();
		final UploadData uploadData = request.getUploadData();
		// With no upload data, or a type other than form-url-encoded, parameters is left unset.
		if (uploadData != null) {

			UploadDataType dataType = uploadData.getType();

			switch (dataType) {
				case FORM_URL_ENCODED:
					final FormData data = (FormData) uploadData;
					final Map<String, List<String>> pairs = new HashMap<>();
					for (String key : data.getPairKeys()) {
						// Values are taken as FormData gives them and are not passed through
						// decode.
						pairs.put(key, data.getPairValues(key));
					}
					serverRequest.parameters = pairs;
					break;
				default:
					LOG.error("Unsupported request type:"+dataType);
					break;
			}
		}
		return serverRequest;
	}
}
