/*
 * Tests BackendServer over real HTTP, starting a fresh server on port 0 before each test and
 * stopping it after. call sends a request with the shared device header, stores the HTTP code in
 * status and parses the body as a JSON object. login and part build the form and multipart bodies.
 * The tests cover login, the shipment load and its repeat, refused credentials and tokens, and the
 * paged on-progress list.
 */
package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class BackendServerTest {
    private BackendServer server;
    private final HttpClient http = HttpClient.newHttpClient();
    /**
     * Holds the status of the most recent call, so the assertions that read it must follow the
     * call they check.
     */
    private int status;

    @Before
    public void setUp() { server = BackendServer.start(0); }

    @After
    public void tearDown() { server.stop(); }

    private JsonObject call(String method, String path, String token, String type, String body) throws Exception {
        // Every request carries an Authorization header, empty for login, and the device
        // identifier. A response that is not a JSON object makes the test fail at parsing.
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Authorization", token).header("X-AlvaVio-Identifier", "dev-1")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (type != null) b.header("Content-Type", type);
        HttpResponse<String> r = http.send(b.build(), HttpResponse.BodyHandlers.ofString());
        status = r.statusCode();
        return JsonParser.parseString(r.body()).getAsJsonObject();
    }

    private JsonObject login(String user, String password) throws Exception {
        // The brackets in User[username] and User[password] are percent-encoded, but the user and
        // password values are sent as given.
        return call("POST", "auth/login", "", "application/x-www-form-urlencoded",
                "User%5Busername%5D=" + user + "&User%5Bpassword%5D=" + password);
    }

    private static String part(String name, String type, String value) {
        // Builds one part delimited by boundary XB; the caller must append the final "--XB--"
        // line.
        return "--XB\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\nContent-Type: " + type + "\r\n\r\n" + value + "\r\n";
    }

    @Test
    public void loginThenLoadMovesShipmentInTransit() throws Exception {
        JsonObject user = login("driver1", "secret").getAsJsonObject("User");
        assertEquals(200, status);
        assertEquals("Driver", user.get("type").getAsString());
        assertEquals(3, user.getAsJsonObject("linkedTransporter").get("id").getAsInt());
        String token = "Bearer " + user.getAsJsonObject("activeDevice").get("accessToken").getAsString();

        // The Details text parts use a JSON media type, so the description is sent quoted. The
        // photo part's body is the four bytes "JPEG", which is why its stored size is 4.
        String body = part("Pkg[shipmentId]", "multipart/form-data", "3") + part("Pkg[transporterId]", "multipart/form-data", "3")
                + part("Pkg[mode]", "multipart/form-data", "POP") + part("Pkg[signeeName1]", "multipart/form-data", "Rudi")
                + part("Details[0][itemId]", "application/json; charset=UTF-8", "41")
                + part("Details[0][description]", "application/json; charset=UTF-8", "\"Semen 50kg\"")
                + part("Details[0][qty]", "application/json; charset=UTF-8", "6")
                + "--XB\r\nContent-Disposition: form-data; name=\"Pkg[photo]\"; filename=\"p.jpg\"\r\nContent-Type: image/*\r\n\r\nJPEG\r\n--XB--\r\n";
        JsonObject r = call("POST", "shipment/load", token, "multipart/form-data; boundary=XB", body);
        assertEquals("200", r.get("status").getAsString());
        assertEquals("SHP-0003", r.getAsJsonObject("Shipment").get("code").getAsString());

        JsonObject sh = server.shipment("SHP-0003");
        // Loading in POP mode moves shipment 3 to In Transit and stores the item description
        // without its JSON quotes.
        assertEquals("In Transit", sh.get("status").getAsString());
        JsonObject pk = sh.getAsJsonArray("Packings").get(0).getAsJsonObject();
        assertEquals("Semen 50kg", pk.getAsJsonArray("Details").get(0).getAsJsonObject().get("description").getAsString());
        assertEquals(4, pk.getAsJsonArray("photo").get(0).getAsJsonObject().get("size").getAsInt());
        // Repeating the proof (offline queue) is accepted without a second move.
        call("POST", "shipment/load", token, "multipart/form-data; boundary=XB", body);
        assertEquals(200, status);
        // The repeated proof still gets HTTP 200 but leaves a single packing, as a replayed
        // offline queue would.
        assertEquals(1, server.shipment("SHP-0003").getAsJsonArray("Packings").size());
    }

    @Test
    public void wrongPasswordAndUnknownTokenAreRefused() throws Exception {
        JsonObject r = login("driver1", "nope");
        // A wrong password gives 422 with errors under password, while an unknown user gets errors
        // under username.
        assertEquals(422, status);
        assertFalse(r.getAsJsonObject("User").getAsJsonArray("password").isEmpty());
        assertTrue(login("ghost", "secret").getAsJsonObject("User").has("username"));
        r = call("GET", "shipment/onprogress?page=1&limit=10", "Bearer nope", null, null);
        // An unknown token is refused with 401 both as the HTTP status and in the JSON body.
        assertEquals(401, status);
        assertEquals(401, r.get("status").getAsInt());
    }

    @Test
    public void onProgressListsOnlyInTransitOfLinkedTransporter() throws Exception {
        String token = "Bearer " + login("driver1", "secret").getAsJsonObject("User").getAsJsonObject("activeDevice").get("accessToken").getAsString();
        // With limit=1 the page holds one shipment and pages is above 1, so this driver has at
        // least two in-transit shipments.
        JsonObject r = call("GET", "shipment/onprogress?page=1&limit=1", token, null, null);
        assertEquals(1, r.getAsJsonArray("Shipments").size());
        assertTrue(r.get("pages").getAsInt() > 1);
        // With limit=100 every record fits on one page, so each one can be checked for In Transit
        // status and transporter 3.
        r = call("GET", "shipment/onprogress?page=1&limit=100", token, null, null);
        assertEquals(r.get("records").getAsInt(), r.getAsJsonArray("Shipments").size());
        for (JsonElement e : r.getAsJsonArray("Shipments")) {
            assertEquals("In Transit", e.getAsJsonObject().get("status").getAsString());
            assertEquals(3, e.getAsJsonObject().getAsJsonObject("Transporter").get("id").getAsInt());
        }
        // After logout the same token is refused with 401.
        call("POST", "auth/logout", token, null, null);
        call("GET", "shipment/onprogress", token, null, null);
        assertEquals(401, status);
    }
}
