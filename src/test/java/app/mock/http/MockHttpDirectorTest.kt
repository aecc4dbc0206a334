/*
 * The target host ends in .invalid, a name that never resolves, so a response can only come from
 * the mock client and not from the network.
 */
package app.mock.http

import com.google.api.client.testing.http.apache.MockHttpClient
import org.apache.http.HttpHost
import org.apache.http.HttpVersion
import org.apache.http.message.BasicHttpRequest
import org.junit.Assert.assertEquals
import org.junit.Test

class MockHttpDirectorTest {

    @Test
    fun answersTheClientsCurrentResponseCodeWithoutContactingTheTarget() {
        val client = MockHttpClient().setResponseCode(503)
        val director = MockHttpDirector(client)

        val response = director.execute(HttpHost("unreachable.invalid"), BasicHttpRequest("GET", "/"), null)
        // The code is changed between the two calls. The second response shows 204 while the first
        // keeps 503, so the director reads the client's code on each execute.
        client.setResponseCode(204)
        val next = director.execute(HttpHost("unreachable.invalid"), BasicHttpRequest("GET", "/"), null)

        assertEquals(503, response.statusLine.statusCode)
        assertEquals(HttpVersion.HTTP_1_1, response.statusLine.protocolVersion)
        assertEquals(204, next.statusLine.statusCode)
    }
}
