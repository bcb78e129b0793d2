/*
 * Runs AppUtils.fetchUrlBody against StubServer, which is started once for the class. The test
 * checks that a served page comes back whole and that a 404 comes back as an empty string, not
 * null or an exception.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import stubserver.StubServer;

/** The GET that the video, translation and logout jobs rest on, against the stub server. */
@RunWith(com.vn.solrirex.AppTestRunner.class)
public class FetchUrlBodyTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void fetchUrlBodyReturnsThePageAndNothingFor404() {
        String body = AppUtils.fetchUrlBody("http://download.vendor.example/ad/national/ad_popup_vi.xml");
        assertTrue(body, body.startsWith("<?xml") && body.contains("pack=\"com.example.dictionary\""));
        assertEquals("", AppUtils.fetchUrlBody("http://download.vendor.example/ad/national/missing.xml"));
    }
}
