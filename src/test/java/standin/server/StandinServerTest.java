package standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Plain HTTP against the stand-in server, as the client code sends it. */
public class StandinServerTest {

    private static final String APP = "com.example.mtravel";
    private static final String JDOE = "jdoe:Travel#2017";
    private static final String REG_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?><entry xmlns=\"http://www.w3.org/2005/Atom\""
            + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\" xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">"
            + "<category term=\"applications.Connection\" scheme=\"http://schemas.microsoft.com/ado/2007/08/dataservices/scheme\"/>"
            + "<content type=\"application/xml\"><m:properties><d:DeviceType>Android</d:DeviceType></m:properties></content></entry>";
    /** The client's $batch boundary and its change-set boundary (depth 1). */
    private static final String B = "M1n7R0ncs0l74rc4Fa'ty0lM0g0770lyan47a'jEsRaj7a4K0d";
    private static final String CS = "1" + B + "__";

    private StandinServer server;

    private static final class Answer {
        int status;
        Map<String, String> headers = new HashMap<>();
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void start() throws Exception {
        server = new StandinServer();
        server.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    private Answer call(String method, String path, String credentials, Map<String, String> headers, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        c.setRequestMethod(method);
        if (credentials != null) {
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        Answer a = new Answer();
        a.status = c.getResponseCode();
        for (Map.Entry<String, java.util.List<String>> h : c.getHeaderFields().entrySet()) {
            if (h.getKey() != null) {
                a.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        InputStream in = a.status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            in.transferTo(out);
        }
        a.body = out.toByteArray();
        return a;
    }

    private Answer get(String path) throws Exception {
        return call("GET", "/" + APP + "/" + path, JDOE, null, null);
    }

    private static int count(String text, String what) {
        return text.split(Pattern.quote(what), -1).length - 1;
    }

    private static String property(String xml, String name) {
        Matcher m = Pattern.compile("<d:" + name + "(?: [^>]*)?>([^<]*)</d:" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    private String register(String app, String credentials) throws Exception {
        Map<String, String> h = new HashMap<>();
        h.put("Content-Type", "application/atom+xml;charset=utf-8");
        Answer a = call("POST", "/odata/applications/v2/" + app + "/Connections/?$expand=true", credentials, h, REG_BODY);
        assertEquals(201, a.status);
        assertTrue(a.headers.get("set-cookie").startsWith("X-SMP-APPCID="));
        return property(a.text(), "ApplicationConnectionId");
    }

    @Test
    public void registrationLifecycleAndRefusals() throws Exception {
        String reg = "/odata/applications/v2/" + APP + "/";
        Answer metadata = call("GET", reg + "$metadata", JDOE, null, null);
        assertTrue(metadata.text().contains("<EntitySet Name=\"Connections\" EntityType=\"applications.Connection\"/>"));

        Map<String, String> h = new HashMap<>();
        h.put("Content-Type", "application/atom+xml;charset=utf-8");
        Answer created = call("POST", reg + "Connections/?$expand=true", JDOE, h, REG_BODY);
        assertEquals(201, created.status);
        String id = property(created.text(), "ApplicationConnectionId");
        assertEquals(id, created.headers.get("x-smp-appcid"));
        assertEquals("Android", property(created.text(), "DeviceType"));
        assertEquals("8", property(created.text(), "PasswordPolicyMinLength"));
        assertEquals("http://127.0.0.1:" + server.port() + "/" + APP, property(created.text(), "ProxyApplicationEndpoint"));

        Map<String, String> byId = new HashMap<>();
        byId.put("X-SMP-APPCID", id);
        assertEquals(200, call("GET", reg + "Connections('" + id + "')", null, byId, null).status);
        assertEquals(401, call("GET", reg + "Connections('" + id + "')", null, null, null).status);
        assertEquals(200, call("DELETE", reg + "Connections('" + id + "')", null, byId, null).status);
        assertEquals(404, call("GET", reg + "Connections('" + id + "')", JDOE, null, null).status);

        Answer wrong = call("POST", reg + "Connections", "jdoe:nope", h, REG_BODY);
        assertEquals(401, wrong.status);
        assertEquals(401, call("POST", reg + "Connections", null, h, REG_BODY).status);
        assertEquals(404, call("POST", "/odata/applications/v2/no.such.app/Connections", JDOE, h, REG_BODY).status);
        assertEquals(401, call("GET", "/" + APP + "/$metadata", "jdoe:nope", null, null).status);
    }

    @Test
    public void bundlePointsAtThisServer() throws Exception {
        String id = register("com.example.dev.resources", null);
        Map<String, String> h = new HashMap<>();
        h.put("X-SMP-APPCID", id);
        h.put("X-SUP-APPCID", id);
        Answer zip = call("GET", "/bundles/com.example.dev.resources", null, h, null);
        assertEquals(200, zip.status);
        Map<String, byte[]> files = new HashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.body))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                files.put(e.getName(), in.readAllBytes());
            }
        }
        String settings = new String(files.get("settings.json"), StandardCharsets.UTF_8);
        assertTrue(settings.contains("\"Server\":\"127.0.0.1\""));
        assertTrue(settings.contains("\"Port\":\"" + server.port() + "\""));
        assertTrue(settings.contains("\"StoreName\":\"RACE\""));
        for (String image : new String[]{"App_Logo.png", "App_BG_iPhone.png", "App_BG_iPad_Protrait.png", "App_BG_iPad_Landscape.png"}) {
            assertEquals((byte) 0x89, files.get(image)[0]);
        }
        assertEquals(401, call("GET", "/bundles/com.example.dev.resources", null, null, null).status);
    }

    @Test
    public void metadataAndReads() throws Exception {
        String csdl = get("$metadata").text();
        assertTrue(csdl.contains("Namespace=\"/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV\""));
        assertTrue(csdl.contains("<EntitySet Name=\"TravelExpenseCollection\" EntityType=\"/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV.TravelExpense\"/>"));
        assertTrue(csdl.contains("<NavigationProperty Name=\"MilesCostDistCollection\""));

        // the framework's form (spaces as '+') and the app's (raw spaces, sent encoded)
        String cc = get("SPKZLCollection?$filter=SCHEM+eq+'CC'+and+SPKZLKEY+eq+'TAXI'").text();
        assertEquals(1, count(cc, "<entry>"));
        assertEquals("Taxi", property(cc, "SPKZLDESC"));
        assertEquals(4, count(get("SPKZLCollection?$filter=SCHEM%20eq%20'01'").text(), "<entry>"));

        Answer usd = get("CurrExchangeCollection(FCURR='USD')");
        assertEquals("0.92000", property(usd.text(), "UKURS"));
        String costs = get("TravelMileageCollection(PERNR='00001001',REINR='0000000101',ITEMNO='001')/MilesCostDistCollection").text();
        assertEquals(1, count(costs, "<entry>"));
        assertEquals("1000", property(costs, "COSTCENTER"));

        // a user sees only his own trips; the search literal filters by field
        assertEquals(3, count(get("TravelExpenseCollection").text(), "<entry>"));
        assertEquals(1, count(call("GET", "/" + APP + "/TravelExpenseCollection", "asmith:Travel#2018", null, null).text(), "<entry>"));
        String search = java.net.URLEncoder.encode("EXTENSION eq '[{\"Value\":\"20170301,20170331\",\"Field\":\"DATV1\"}]'", "UTF-8");
        assertEquals("0000000101", property(get("TravelExpenseCollection?$filter=" + search).text(), "REINR"));

        assertEquals(404, get("NoSuchCollection").status);
        assertEquals(404, get("CurrExchangeCollection(FCURR='XXX')").status);
        assertEquals(400, get("SPKZLCollection?$filter=NOPE+eq+'1'").status);
        assertEquals(401, call("GET", "/" + APP + "/SPKZLCollection", null, null, null).status);
    }

    private static String part(String method, String path, String body) {
        return "Content-type: application/http\r\nContent-Transfer-Encoding: binary\r\n\r\n" + method + " " + path + " HTTP/1.1\r\n"
                + "Host: 127.0.0.1\r\n" + (body == null ? "\r\n\r\n" : "Content-Type: application/atom+xml\r\n\r\n" + body + "\r\n");
    }

    private static String entity(String type, String properties) {
        return "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\""
                + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\"><id>odata:new</id><title/><author><name/></author>"
                + "<category term=\"/INVMTE/MOBILE_TRAVEL_EXPENSE_SRV." + type + "\" scheme=\"http://schemas.microsoft.com/ado/2007/08/dataservices/scheme\"/>"
                + "<content type=\"application/xml\"><m:properties>" + properties + "</m:properties></content></entry>";
    }

    private Answer batch(String body) throws Exception {
        Map<String, String> h = new HashMap<>();
        h.put("Content-Type", "multipart/mixed; boundary=" + B);
        return call("POST", "/" + APP + "/$batch", JDOE, h, body);
    }

    @Test
    public void batchChangeSetCreatesTripWithItems() throws Exception {
        String body = "\r\n--" + B + "\r\n" + part("GET", "WAERSCollection", null)
                + "--" + B + "\r\nContent-type: multipart/mixed; boundary=" + CS + "\r\n\r\n"
                + "--" + CS + "\r\n" + part("POST", "TravelAdvancesCollection", entity("TravelAdvances",
                "<d:ADVANCEAMOUNT>50</d:ADVANCEAMOUNT><d:CURRENCY>EUR</d:CURRENCY><d:EXCHRATE>1</d:EXCHRATE><d:PERNR></d:PERNR><d:REINR></d:REINR>"))
                + "--" + CS + "\r\n" + part("POST", "MilesCostDistCollection", entity("MilesCostDist",
                "<d:KEY_MILE>001</d:KEY_MILE><d:PERC_SHARE>100</d:PERC_SHARE><d:COSTCENTER>2000</d:COSTCENTER>"))
                + "--" + CS + "\r\n" + part("POST", "TravelMileageCollection", entity("TravelMileage",
                "<d:FUELPRICE>0.3</d:FUELPRICE><d:MTOTAL>42</d:MTOTAL><d:ITEMNO></d:ITEMNO><d:MILDATE>2017-06-01T00:00:00</d:MILDATE>"))
                + "--" + CS + "\r\n" + part("POST", "TravelExpenseCollection", entity("TravelExpense",
                "<d:ZORT1>Paris</d:ZORT1><d:DATV1>2017-06-01T00:00:00</d:DATV1><d:EXTENSION>[]</d:EXTENSION><d:PERNR></d:PERNR><d:REINR></d:REINR>"
                        + "<d:TRIPTOTAL>62.6</d:TRIPTOTAL>"))
                + "--" + CS + "--\r\n--" + B + "--\r\n";
        Answer a = batch(body);
        assertEquals(202, a.status);
        String contentType = a.headers.get("content-type");
        assertTrue(contentType.matches("multipart/mixed; boundary=[^;\" ]+"));
        String boundary = contentType.substring(contentType.indexOf(" boundary=") + 10);
        String[] lines = a.text().split("\r\n");
        assertEquals("--" + boundary, lines[0]);
        String inner = a.text().replaceAll("(?s).*\r\nContent-Type: multipart/mixed; boundary=(\\S+)\r\n\r\n--\\1\r\n.*", "$1");
        assertTrue(a.text().contains("\r\nContent-Type: multipart/mixed; boundary=" + inner + "\r\n\r\n--" + inner + "\r\nContent-Type: application/http"));
        assertEquals(4, count(a.text(), "HTTP/1.1 201 Created"));
        assertTrue(a.text().endsWith("--" + inner + "--\r\n\r\n--" + boundary + "--\r\n"));

        // the header answers last, its EXTENSION carrying the trip number
        String header = a.text().substring(a.text().lastIndexOf("HTTP/1.1 201 Created"));
        assertEquals("0000000105", property(header, "EXTENSION"));
        String trip = "TravelExpenseCollection(PERNR='00001001',REINR='0000000105')";
        assertEquals("[]", property(get(trip).text(), "EXTENSION"));
        assertEquals("50", property(get(trip + "/TravelAdvancesCollection").text(), "ADVANCEAMOUNT"));
        String mileage = get(trip + "/TravelMileageCollection").text();
        assertEquals("001", property(mileage, "ITEMNO"));
        assertEquals("2000", property(get("TravelMileageCollection(PERNR='00001001',REINR='0000000105',ITEMNO='001')/MilesCostDistCollection").text(), "COSTCENTER"));
    }

    @Test
    public void batchRefusals() throws Exception {
        // no closing delimiter
        assertEquals(400, batch("\r\n--" + B + "\r\n" + part("GET", "WAERSCollection", null)).status);
        // no boundary
        Map<String, String> h = new HashMap<>();
        h.put("Content-Type", "text/plain");
        assertEquals(400, call("POST", "/" + APP + "/$batch", JDOE, h, "x").status);
        // a failing operation undoes its change set and answers it with one error part
        String body = "\r\n--" + B + "\r\nContent-type: multipart/mixed; boundary=" + CS + "\r\n\r\n"
                + "--" + CS + "\r\n" + part("POST", "TravelExpenseCollection", entity("TravelExpense", "<d:ZORT1>Rome</d:ZORT1>"))
                + "--" + CS + "\r\n" + part("POST", "NoSuchCollection", entity("TravelExpense", ""))
                + "--" + CS + "--\r\n--" + B + "--\r\n";
        Answer a = batch(body);
        assertEquals(202, a.status);
        assertTrue(a.text().contains("HTTP/1.1 404 Not Found"));
        assertEquals(0, count(a.text(), "HTTP/1.1 201"));
        assertEquals(3, count(get("TravelExpenseCollection").text(), "<entry>"));
    }
}
