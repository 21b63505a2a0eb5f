/*
 * Runs the Cache through its main operations in memory only, using OData Atom entries parsed from
 * small XML strings. Entries added locally are read back by collection in the Inserted state.
 * Feeds merged for a URL are read back as server entries together with the feed's delta link.
 * Deleting an entry or clearing the URL changes what the reads return. The second test merges the
 * same feed twice to show that ids the feed lists as deleted remove earlier server entries.
 */
package com.sap.mobile.lib.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sap.mobile.lib.parser.IODataEntry;
import com.sap.mobile.lib.parser.IODataFeed;
import com.sap.mobile.lib.parser.IODataLink;
import com.sap.mobile.lib.parser.ODataEntry;
import com.sap.mobile.lib.parser.ParserHandler;
import com.sap.mobile.lib.supportability.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheTest {

    /**
     * Parses a minimal Atom entry, holding an id and an empty properties block, through the
     * library's ParserHandler and tags it with a collection name. Namespace awareness is on
     * because the XML uses both a default and a prefixed namespace.
     */
    private static ODataEntry entry(String id, String collection) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        ParserHandler handler = new ParserHandler();
        String xml = "<entry xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">"
                + "<id>" + id + "</id><content type=\"application/xml\"><m:properties/></content></entry>";
        factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
        return new ODataEntry(handler.getDocument(), collection);
    }

    @Test
    public void storesAndFindsEntries() throws Exception {
        Cache cache = new Cache(RuntimeEnvironment.getApplication(), new Logger());
        // Persistence is switched off before initializeCache, so the cache works only in memory.
        cache.setIsPersistable(false);
        cache.initializeCache();

        ODataEntry local = entry("E1", "Orders");
        // The atom: prefix finds the content element even though the XML declares Atom as its
        // default namespace.
        assertEquals("application/xml", local.getDocuments("atom:content").get(0).getAttribute("type"));
        // addEntry returns the id of the entry it stored.
        assertEquals("E1", cache.addEntry(local));
        List<IODataEntry> found = cache.readEntriesLocal("Orders", null);
        assertEquals(1, found.size());
        assertEquals(IODataEntry.cacheState.Inserted, found.get(0).getCachestate());

        final List<IODataEntry> served = Arrays.<IODataEntry>asList(entry("E2", "Orders"), entry("E3", "Orders"));
        // The stub feed serves two entries and a delta link and lists no deletions. The second
        // argument is the URL under which the entries and link are kept.
        cache.mergeEntries(new IODataFeed() {
            public List<IODataEntry> getEntries() {
                return served;
            }

            public IODataLink getDeltaLink() {
                return new IODataLink() {
                    public String getUrl() {
                        return "svc?!deltatoken=1";
                    }
                };
            }

            public List<String> getDeletedEntries() {
                return Collections.emptyList();
            }
        }, "svc");
        List<IODataEntry> server = cache.readEntriesServer("svc");
        assertEquals(2, server.size());
        // Merged entries are not local, unlike the entry added through addEntry.
        assertFalse(server.get(0).isLocal());
        assertEquals("svc?!deltatoken=1", cache.getDeltaLink("svc"));

        cache.deleteEntry("E3");
        // With a null collection the read looks up by id. A deleted entry is still returned,
        // marked Deleted.
        List<IODataEntry> deleted = cache.readEntriesLocal(null, "E3");
        assertEquals(IODataEntry.cacheState.Deleted, deleted.get(0).getCachestate());

        // Clearing the URL empties its server entries.
        cache.clearCache("svc");
        assertTrue(cache.readEntriesServer("svc").isEmpty());
    }

    @Test
    public void inMemoryMergeDropsEntriesTheFeedListsAsDeleted() throws Exception {
        Cache cache = new Cache(RuntimeEnvironment.getApplication(), new Logger());
        cache.setIsPersistable(false);
        cache.initializeCache();

        // A mutable copy, because it is cleared before the second merge.
        final List<IODataEntry> served = new java.util.ArrayList<IODataEntry>(Arrays.<IODataEntry>asList(entry("E2", "Orders"), entry("E3", "Orders")));
        final List<String> deleted = new java.util.ArrayList<String>();
        IODataFeed feed = new IODataFeed() {
            public List<IODataEntry> getEntries() {
                return served;
            }

            public IODataLink getDeltaLink() {
                return null;
            }

            public List<String> getDeletedEntries() {
                return deleted;
            }
        };
        cache.mergeEntries(feed, "svc");
        // The second merge brings no entries and lists E3 as deleted, so only E2 remains from the
        // first merge.
        served.clear();
        deleted.add("E3");
        cache.mergeEntries(feed, "svc");

        List<IODataEntry> server = cache.readEntriesServer("svc");
        assertEquals(1, server.size());
        assertEquals("E2", server.get(0).getId());
    }
}
