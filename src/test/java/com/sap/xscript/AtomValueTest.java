/*
 * Checks the Atom XML reading and writing of OData entities against the expense metadata from
 * Fixtures, along with parts of the data and URL layers that the reading and writing rely on.
 * Entries are built as text by one helper and parsed through XmlDocument. AtomValue then turns
 * them into EntityValue objects, using an EntityType and a DataContext positioned on an entity
 * set. Writing goes the other way, and the written text is often parsed back to prove the round
 * trip. Other tests cover error bodies, malformed input, canonical URL keys with escapes, custom
 * feed mappings, old-value snapshots and list copying.
 */
package com.sap.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.xscript.atom.AtomValue;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.csdl.CsdlParser;
import com.sap.xscript.data.ComplexValueList;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataException;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.DataValueList;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.EntityValueList;
import com.sap.xscript.data.ErrorResponse;
import com.sap.xscript.data.StringValue;
import com.sap.xscript.data.UrlConventions;
import com.sap.xscript.xml.XmlDocument;
import com.sap.xscript.xml.XmlElement;
import com.sap.xscript.xml.XmlException;

import java.math.BigDecimal;

import org.junit.Test;

public class AtomValueTest {
    /**
     * The default Atom namespace plus the m and d prefixes. The feed test strips these from nested
     * entries and declares them once on the feed root.
     */
    private static final String NS = " xmlns=\"http://www.w3.org/2005/Atom\""
        + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\""
        + " xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\"";

    /**
     * Builds one entry keyed by pernr with a fixed REINR of 7. extraLink names the navigation
     * property in the related link's rel, so passing an unknown name such as Nope tests rejection.
     * For pernr 1 the key is TravelExpenseCollection(PERNR='1',REINR='7'), and the items link is
     * that key plus /Items.
     */
    private static String entry(String pernr, String extraLink) {
        String key = "TravelExpenseCollection(PERNR='" + pernr + "',REINR='7')";
        return "<entry" + NS + "><id>http://host/svc/" + key + "</id><title type=\"text\"/>"
            + "<link rel=\"edit\" href=\"" + key + "\"/>"
            + "<link rel=\"http://schemas.microsoft.com/ado/2007/08/dataservices/related/" + extraLink + "\""
            + " type=\"application/atom+xml;type=feed\" href=\"" + key + "/Items\"/>"
            + "<category term=\"TRAVEL_SRV.TravelExpense\" scheme=\"http://schemas.microsoft.com/ado/2007/08/dataservices/scheme\"/>"
            + "<content type=\"application/xml\"><m:properties><d:PERNR>" + pernr + "</d:PERNR><d:REINR>7</d:REINR>"
            + "<d:TRIPTOTAL m:type=\"Edm.Decimal\">12.50</d:TRIPTOTAL><d:DATV1>2017-03-01T00:00:00</d:DATV1>"
            + "<d:ADDRESS><d:CITY>Berlin</d:CITY></d:ADDRESS></m:properties></content></entry>";
    }

    private static XmlElement xml(String text) {
        return XmlDocument.parse(text).getRootElement();
    }

    @Test
    public void readsAnEntryAgainstTheMetadata() {
        CsdlDocument csdl = Fixtures.parseV2();
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        // The context is positioned on TravelExpenseCollection, the set the entry belongs to.
        EntityValue entity = AtomValue.getEntity(xml(entry("1", "Items")), type, Fixtures.context(csdl, "TravelExpenseCollection"));

        assertEquals("TravelExpenseCollection(PERNR='1',REINR='7')", entity.getEntityId());
        assertEquals("1", entity.getString(type.getProperty("PERNR")));
        // BigDecimal equality also compares scale, so this proves that 12.50 keeps two decimals
        // rather than becoming 12.5.
        assertEquals(new BigDecimal("12.50"), entity.getDecimal(type.getProperty("TRIPTOTAL")));
        // Edm.DateTime is read as a local date-time with no zone attached.
        assertEquals("2017-03-01T00:00:00", entity.getLocalDateTime(type.getProperty("DATV1")).toString());
        assertEquals("Berlin", entity.getComplex(type.getProperty("ADDRESS")).getString(csdl.getComplexType("TRAVEL_SRV.Address").getProperty("CITY")));
        // The navigation link has no inline content, so the list is deferred and holds only its
        // read link, which is the href from the entry.
        EntityValueList items = entity.getEntityList(type.getProperty("Items"));
        assertTrue(items.isDeferred());
        assertEquals("TravelExpenseCollection(PERNR='1',REINR='7')/Items", items.getReadLink());
    }

    @Test
    public void readsAFeedWithNextLinkAndCount() {
        CsdlDocument csdl = Fixtures.parseV2();
        String feed = "<feed" + NS + "><id>x</id><title>TravelExpenseCollection</title><m:count>5</m:count>"
            + entry("1", "Items").replace("<entry" + NS, "<entry") + entry("2", "Items").replace("<entry" + NS, "<entry")
            + "<link rel=\"next\" href=\"http://host/svc/TravelExpenseCollection?$skiptoken=2\"/></feed>";
        EntityValueList list = AtomValue.getEntityList(xml(feed), DataType.listOf(csdl.getEntityType("TRAVEL_SRV.TravelExpense")),
            Fixtures.context(csdl, "TravelExpenseCollection"));

        // The feed has two entries but m:count says 5, so getTotalCount reports the server's
        // count, not the number of entries read.
        assertEquals(2, list.length());
        assertEquals("2", list.get(1).getString(csdl.getEntityType("TRAVEL_SRV.TravelExpense").getProperty("PERNR")));
        assertEquals(5, list.getTotalCount());
        assertEquals("TravelExpenseCollection?$skiptoken=2", list.getNextLink());
    }

    @Test
    public void writesAnEntryAndALink() {
        CsdlDocument csdl = Fixtures.parseV2();
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        EntityType itemType = csdl.getEntityType("TRAVEL_SRV.TravelExpenseItem");
        DataContext context = Fixtures.context(csdl, "TravelExpenseCollection");
        EntityValue trip = EntityValue.ofType(type).inSet(csdl.getEntitySet("TravelExpenseCollection"));
        trip.setNew(true);
        trip.setString(type.getProperty("PERNR"), "1");
        // REINR is given an empty string rather than left unset.
        trip.setString(type.getProperty("REINR"), "");
        trip.setDecimal(type.getProperty("TRIPTOTAL"), new BigDecimal("99.95"));
        EntityValue item = EntityValue.ofType(itemType).inSet(csdl.getEntitySet("TravelExpenseItemCollection"));
        item.setNew(true);
        item.setString(itemType.getProperty("RECEIPTNO"), "001");
        // The list takes its type from the Items navigation property, so it is a list of
        // TravelExpenseItem.
        EntityValueList items = new EntityValueList().withType(type.getProperty("Items").getType());
        items.add(item);
        trip.setEntityList(type.getProperty("Items"), items);

        // entryDocument builds the XML document for the new trip, and toString serialises it for
        // the text checks below.
        String written = AtomValue.entryDocument(trip, context).toString();
        assertTrue(written, written.contains("<d:TRIPTOTAL m:type=\"Edm.Decimal\">99.95</d:TRIPTOTAL>"));
        // The category, whose term is the entity type's qualified name, sits directly before the
        // content element.
        assertTrue(written, written.contains("term=\"TRAVEL_SRV.TravelExpense\"/><content"));
        // The new item goes inline as a deep insert; DATV1, never set, is left out.
        assertTrue(written, written.contains("<m:inline><feed><entry>"));
        assertTrue(written, written.contains("<d:RECEIPTNO>001</d:RECEIPTNO>"));
        assertTrue(written, !written.contains("DATV1"));
        // Parsing the written entry back with the same type and context returns the decimal
        // unchanged, scale included.
        EntityValue back = AtomValue.getEntity(xml(written), type, context);
        assertEquals(new BigDecimal("99.95"), back.getDecimal(type.getProperty("TRIPTOTAL")));

        // formatLink writes a single d:uri element that holds the entity id, so an id has to be
        // set first.
        trip.setEntityId("TravelExpenseCollection(PERNR='1',REINR='7')");
        assertEquals("<d:uri xmlns:d=\"http://schemas.microsoft.com/ado/2007/08/dataservices\">TravelExpenseCollection(PERNR='1',REINR='7')</d:uri>",
            AtomValue.formatLink(trip, context).getRootElement().toString());
    }

    @Test
    public void readsAnXmlErrorBody() {
        // The code, the message and the message's xml:lang feed the three getters. With no target
        // element, the target stays null.
        ErrorResponse error = AtomValue.errorResponse(xml("<error xmlns=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\">"
            + "<code>SY/530</code><message xml:lang=\"en\">Trip not found</message></error>"), null);
        assertEquals("SY/530", error.getCode());
        assertEquals("Trip not found", error.getMessage());
        assertEquals("en", error.getLanguage());
        assertNull(error.getTarget());
    }

    @Test
    public void malformedXmlAndUnknownPropertiesFail() {
        try {
            // The id element is never closed, so the parser throws rather than returning a partial
            // tree.
            XmlDocument.parse("<entry><id>1</entry>");
            fail("expected XmlException");
        } catch (XmlException expected) {
        }
        CsdlDocument csdl = Fixtures.parseV2();
        try {
            // The link's rel names Nope, which the entity type lacks. The message gives the
            // property and the type's qualified name.
            AtomValue.getEntity(xml(entry("1", "Nope")), csdl.getEntityType("TRAVEL_SRV.TravelExpense"),
                Fixtures.context(csdl, "TravelExpenseCollection"));
            fail("expected DataException");
        } catch (DataException e) {
            assertEquals("Property 'Nope' not found in entity type 'TRAVEL_SRV.TravelExpense'.", e.getMessage());
        }
    }

    @Test
    public void keepsTheTextBeforeAProcessingInstruction() {
        // The text on both sides of the processing instruction is joined: "12.50" before it and "
        // EUR" after it give "12.50 EUR".
        assertEquals("12.50 EUR", xml("<amount>12.50<?sap-unit?> EUR</amount>").getText());
    }

    @Test
    public void readsACanonicalUrlWithTheKeyNamesOutOfOrder() {
        CsdlDocument csdl = Fixtures.parseV2();
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        // The URL lists REINR before PERNR, the reverse of the key declaration, and the values are
        // still matched to the right properties by name.
        EntityValue ref = UrlConventions.parseCanonical("http://host/svc/TravelExpenseCollection(REINR='7',PERNR='1')",
            Fixtures.context(csdl, "TravelExpenseCollection"));

        assertEquals("1", ref.getString(type.getProperty("PERNR")));
        assertEquals("7", ref.getString(type.getProperty("REINR")));
    }

    @Test
    public void writesTwoCustomPathsUnderOneAtomElement() {
        // String.replace changes every match, but this exact text appears only on
        // TravelExpenseItem's REINR. So only the item type gains the author-name and author-email
        // mappings and the new OWNER property, and both mapped values are left out of the content.
        CsdlDocument csdl = new CsdlParser().parse(Fixtures.METADATA_V2.replace("<Property Name=\"REINR\" Type=\"Edm.String\"/>",
            "<Property Name=\"REINR\" Type=\"Edm.String\" m:FC_TargetPath=\"SyndicationAuthorName\" m:FC_KeepInContent=\"false\"/>"
            + "<Property Name=\"OWNER\" Type=\"Edm.String\" m:FC_TargetPath=\"SyndicationAuthorEmail\" m:FC_KeepInContent=\"false\"/>"), "");
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpenseItem");
        EntityValue item = EntityValue.ofType(type).inSet(csdl.getEntitySet("TravelExpenseItemCollection"));
        item.setNew(true);
        item.setString(type.getProperty("RECEIPTNO"), "001");
        item.setString(type.getProperty("REINR"), "7");
        item.setString(type.getProperty("OWNER"), "jdoe@example.com");

        String written = AtomValue.entryDocument(item, Fixtures.context(csdl, "TravelExpenseItemCollection")).toString();
        // Counts "<author>" by splitting with limit -1: the number of pieces minus one is the
        // number of occurrences. One element gives two pieces, which proves that both mapped
        // values share one author element.
        assertEquals(written, 1, written.split("<author>", -1).length - 1);
        assertTrue(written, written.contains("<author><name>7</name><email>jdoe@example.com</email></author>"));
    }

    @Test
    public void theOldValuesKeepTheDynamicValuesFromBeforeTheChange() {
        CsdlDocument csdl = Fixtures.parseV2();
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        EntityValue trip = EntityValue.ofType(type).inSet(csdl.getEntitySet("TravelExpenseCollection"));
        trip.setDynamic("NOTE", StringValue.of("draft"));
        // rememberOld snapshots the current values, dynamic ones included, so the later change to
        // NOTE leaves the snapshot at draft.
        trip.rememberOld();

        trip.setDynamic("NOTE", StringValue.of("final"));
        assertEquals("draft", StringValue.getString(trip.getOldValues().getDynamic("NOTE")));
        assertEquals("final", StringValue.getString(trip.getDynamic("NOTE")));
    }

    @Test
    public void theSharedEmptyListsHaveTheDefaultListType() {
        // The shared empty instance of each list kind must report the same data type as a freshly
        // built list of that kind.
        assertEquals(new DataValueList().getDataType(), DataValueList.getEmpty().getDataType());
        assertEquals(new ComplexValueList().getDataType(), ComplexValueList.getEmpty().getDataType());
        assertEquals(new EntityValueList().getDataType(), EntityValueList.getEmpty().getDataType());
    }

    @Test
    public void readsAPercentOrQuoteInACanonicalKeyOnce() {
        CsdlDocument csdl = Fixtures.parseV2();
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        DataContext context = Fixtures.context(csdl, "TravelExpenseCollection");
        // %25 decodes to %, and %27%27 decodes to two quotes, which the key syntax then reduces to
        // one. So '100%2541' becomes 100%41 and 'it%27%27s' becomes it's, each decoded exactly
        // once.
        EntityValue ref = UrlConventions.parseCanonical("http://host/svc/TravelExpenseCollection(PERNR='100%2541',REINR='it%27%27s')", context);
        assertEquals("100%41", ref.getString(type.getProperty("PERNR")));
        assertEquals("it's", ref.getString(type.getProperty("REINR")));

        EntityValue trip = EntityValue.ofType(type).inSet(csdl.getEntitySet("TravelExpenseCollection"));
        trip.setString(type.getProperty("PERNR"), "O'Neil");
        trip.setString(type.getProperty("REINR"), "7%");
        // formatCanonical has to escape the quote in O'Neil and the percent in 7%, so that parsing
        // the result gives back the exact strings.
        EntityValue back = UrlConventions.parseCanonical(UrlConventions.formatCanonical(trip, context), context);
        assertEquals("O'Neil", back.getString(type.getProperty("PERNR")));
        assertEquals("7%", back.getString(type.getProperty("REINR")));
    }

    @Test
    public void copiesAndSlicesTheDataLists() {
        DataValueList values = new DataValueList();
        values.add(StringValue.of("a"));
        values.add(StringValue.of("b"));
        // copy keeps both items. slice(1) drops the first item, leaving b at index 0. The empty
        // complex list copies to an empty list.
        assertEquals(2, values.copy().length());
        assertEquals("b", StringValue.getString(values.slice(1).get(0)));
        assertEquals(0, new ComplexValueList().copy().length());
        EntityValueList entities = new EntityValueList();
        entities.add(EntityValue.ofType(Fixtures.parseV2().getEntityType("TRAVEL_SRV.TravelExpense")));
        assertEquals(1, entities.copy().length());
    }
}
