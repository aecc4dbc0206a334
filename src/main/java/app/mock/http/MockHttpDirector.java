package app.mock.http;

import com.google.api.client.testing.http.apache.MockHttpClient;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.RequestDirector;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * Stands in for a real request director: execute never contacts the target and always builds a new
 * HTTP/1.1 response from the client's current response code.
 */
public final class MockHttpDirector implements RequestDirector {

    public final MockHttpClient client;

    public MockHttpDirector(MockHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) {
        // The target, request and context are ignored, and the reason phrase is always null.
        return new BasicHttpResponse(HttpVersion.HTTP_1_1, client.getResponseCode(), null);
    }

}
