/*
 * Checks the JSON side of the OData client against a V2 travel-expense schema from Fixtures. It
 * covers reading and writing entities, decoding error bodies, turning wire text into typed values,
 * and the number and string helpers underneath. Reads parse text with JsonReader, then pass the
 * tree, a DataType or EntityType and a DataContext to a static JsonValue method; writes go back
 * through JsonValue and JsonWriter. Each test builds its own context.
 */
package com.sap.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.xscript.core.FormatException;
import com.sap.xscript.core.NumberParser;
import com.sap.xscript.core.SchemaFormat;
import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.EntityValue;
import com.sap.xscript.data.EntityValueList;
import com.sap.xscript.data.ErrorResponse;
import com.sap.xscript.data.StringValue;
import com.sap.xscript.data.YearMonthDuration;
import com.sap.xscript.json.JsonException;
import com.sap.xscript.json.JsonObject;
import com.sap.xscript.json.JsonReader;
import com.sap.xscript.json.JsonValue;
import com.sap.xscript.json.JsonWriter;

import java.math.BigDecimal;

import org.junit.Test;

public class JsonValueTest {

    @Test
    public void readsAndWritesAV2Entity() {
        CsdlDocument csdl = Fixtures.parseV2();
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        DataContext context = Fixtures.context(csdl, "TravelExpenseCollection");
        // A V2 body wraps the entity in "d", which is unwrapped here before getEntity; the doubled
        // backslash leaves "\/" in the JSON, the V2 date form, which JSON reads as a plain slash.
        Object json = ((JsonObject) JsonReader.read("{\"d\":{\"__metadata\":{\"uri\":\"http://host/svc/TravelExpenseCollection(PERNR='1',REINR='7')\","
            + "\"type\":\"TRAVEL_SRV.TravelExpense\"},\"PERNR\":\"1\",\"REINR\":\"7\",\"TRIPTOTAL\":\"12.50\","
            + "\"DATV1\":\"\\/Date(1488326400000)\\/\",\"ADDRESS\":{\"CITY\":\"Berlin\"},"
            + "\"Items\":{\"__deferred\":{\"uri\":\"http://host/svc/TravelExpenseCollection(PERNR='1',REINR='7')/Items\"}}}}")).get("d");
        EntityValue entity = JsonValue.getEntity(json, type, context);

        assertEquals("TravelExpenseCollection(PERNR='1',REINR='7')", entity.getEntityId());
        assertEquals("7", entity.getString(type.getProperty("REINR")));
        assertEquals(new BigDecimal("12.50"), entity.getDecimal(type.getProperty("TRIPTOTAL")));
        // 1488326400000 ms is 17226 days of 86400 s after 1970-01-01, which is 2017-03-01 at
        // midnight.
        assertEquals("2017-03-01T00:00:00", entity.getLocalDateTime(type.getProperty("DATV1")).toString());
        assertTrue(entity.getEntityList(type.getProperty("Items")).isDeferred());

        // The change must reach the output, and the decimal goes back as the JSON string "13.00",
        // keeping the scale and the string form it was read in.
        entity.setDecimal(type.getProperty("TRIPTOTAL"), new BigDecimal("13.00"));
        String written = JsonWriter.write(JsonValue.fromEntity(entity, context));
        assertTrue(written, written.contains("\"PERNR\":\"1\""));
        assertTrue(written, written.contains("\"TRIPTOTAL\":\"13.00\""));
        assertTrue(written, written.contains("\"ADDRESS\":{\"CITY\":\"Berlin\"}"));
    }

    @Test
    public void readsAJsonErrorBody() {
        // The message arrives as a {lang, value} object, and innererror is kept as its raw JSON
        // text.
        ErrorResponse error = JsonValue.errorResponse(JsonReader.read(
            "{\"error\":{\"code\":\"SY/530\",\"message\":{\"lang\":\"en\",\"value\":\"Trip not found\"},\"innererror\":{\"transactionid\":\"A1\"}}}"), null);
        assertEquals("SY/530", error.getCode());
        assertEquals("Trip not found", error.getMessage());
        assertEquals("en", error.getLanguage());
        assertEquals("{\"transactionid\":\"A1\"}", error.getInnerError());
    }

    @Test
    public void readsPlainErrorDetails() {
        // Here message is a plain string rather than a {lang, value} object, and each entry of
        // details carries its own code, message and target.
        ErrorResponse error = JsonValue.errorResponse(JsonReader.read("{\"error\":{\"code\":\"SY/530\",\"message\":\"Trip not saved\","
            + "\"details\":[{\"code\":\"ZTRV/001\",\"message\":\"Personnel number missing\",\"target\":\"PERNR\"}]}}"), null);
        assertEquals(1, error.getDetails().length());
        assertEquals("Personnel number missing", error.getDetails().get(0).getMessage());
        assertEquals("PERNR", error.getDetails().get(0).getTarget());
    }

    @Test
    public void readsAV2DateTimeOffsetAtMidnightBefore1970() {
        DataContext context = Fixtures.context(Fixtures.parseV2(), "TravelExpenseCollection");
        // -86400000 ms is exactly one day (86400 s times 1000) before the epoch, so the expected
        // result is midnight UTC on 1969-12-31.
        assertEquals("1969-12-31T00:00:00Z",
            JsonValue.getValue(JsonValue.fromString("/Date(-86400000)/"), DataType.forCode(25), context).toString());
    }

    @Test
    public void readsAV4NavigationLinkAsDeferredAndKeepsExpandedItems() {
        CsdlDocument csdl = Fixtures.parseV2();
        EntityType type = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        DataContext context = Fixtures.context(csdl, "TravelExpenseCollection");
        context.setVersionCode(400);
        String link = "\"Items@odata.navigationLink\":\"TravelExpenseCollection(PERNR='1',REINR='7')/Items\"";
        EntityValue entity = JsonValue.getEntity(JsonReader.read("{\"PERNR\":\"1\",\"REINR\":\"7\"," + link + "}"), type, context);
        EntityValueList items = entity.getEntityList(type.getProperty("Items"));
        assertTrue(items.isDeferred());
        assertEquals("TravelExpenseCollection(PERNR='1',REINR='7')/Items", items.getReadLink());
        // Expanded in full metadata: the link stands beside the inline items, which are kept.
        entity = JsonValue.getEntity(JsonReader.read("{\"PERNR\":\"1\",\"REINR\":\"7\"," + link + ",\"Items\":[{\"RECEIPTNO\":\"001\"}]}"), type, context);
        assertEquals(1, entity.getEntityList(type.getProperty("Items")).length());
    }

    @Test
    public void malformedJsonFails() {
        // Each text breaks one JSON rule: a missing value, a missing colon, an unclosed array, a
        // misspelled literal, a second value after a complete one, and an unknown escape.
        String[] bad = {"{\"a\":}", "{\"a\" 1}", "[1,2", "{\"a\":nul}", "1 2", "\"\\q\""};
        for (String text : bad) {
            try {
                JsonReader.read(text);
                // fail throws AssertionError, which the JsonException catch lets through, so a
                // text that parses fails the test.
                fail("expected JsonException for " + text);
            } catch (JsonException expected) {
            }
        }
    }

    @Test
    public void readsYearMonthDurationsInTheFormsTheyAreWrittenIn() {
        DataContext context = Fixtures.context(Fixtures.parseV2(), "TravelExpenseCollection");
        DataType type = DataType.forCode(DataType.YEAR_MONTH_DURATION);
        // Each form must read back as written: P14M stays in months and is not turned into P1Y2M,
        // and zero, a sign and years alone also survive.
        String[] texts = {"P14M", "P0M", "-P3M", "P1Y", "P1Y2M"};
        for (String text : texts) {
            assertEquals(text, JsonValue.getValue(JsonValue.fromString(text), type, context).toString());
        }
        // With the sign, -P2Y is -24 months and -P1Y is -12 months, so the longer negative
        // duration is the lesser.
        assertTrue(YearMonthDuration.lessThan(YearMonthDuration.parse("-P2Y"), YearMonthDuration.parse("-P1Y")));
    }

    @Test
    public void schemaFormatKeepsNumbersInTheirRangesAndWritesThemWhole() {
        DataContext context = Fixtures.context(Fixtures.parseV2(), "TravelExpenseCollection");
        DataType type = DataType.forCode(DataType.SHORT);
        assertEquals("-32768", JsonValue.getValue(JsonReader.read("-32768"), type, context).toString());
        try {
            // 40000 is above 32767, the highest 16-bit signed value, while -32768 above is the
            // lowest and is accepted.
            JsonValue.getValue(JsonReader.read("40000"), type, context);
            fail("expected FormatException for 40000");
        } catch (FormatException expected) {
        }
        assertEquals("200", SchemaFormat.formatUnsignedByte(SchemaFormat.parseUnsignedByte("200")));
        // 1.5 and 0.25 are exact in binary, so the text must be that plain decimal, with no
        // exponent or extra digits.
        assertEquals("1.5", JsonWriter.write(JsonValue.fromDouble(1.5)));
        assertEquals("0.25", JsonWriter.write(JsonValue.fromFloat(0.25f)));
    }

    @Test
    public void numberParserReadsSignedAndOtherRadixNumbers() {
        assertEquals(-127, NumberParser.parseByte("-127"));
        assertFalse(NumberParser.isByte("-129"));
        assertEquals(-32767, NumberParser.parseShort("-32767"));
        assertEquals(12, NumberParser.parseInt("12"));
        // The lowest int parses even though its magnitude, 2147483648, is one more than
        // Integer.MAX_VALUE.
        assertEquals(Integer.MIN_VALUE, NumberParser.parseInt("-2147483648"));
        // Eight hex digits F set all 32 bits, which reads as the int -1 instead of failing as too
        // large for a positive int.
        assertEquals(-1, NumberParser.parseInt("0xFFFFFFFF"));
        assertEquals(Long.MAX_VALUE, NumberParser.parseLong("9223372036854775807"));
        assertEquals(5, NumberParser.parseInt("101", 2));
    }

    @Test
    public void stringValuesHashWhateverTheirFirstCharacter() {
        assertEquals(StringValue.of("\uFFFDa").hashCode(), StringValue.of("\uFFFDa").hashCode());
        StringValue.of("\uFFFEa").hashCode();
        StringValue.of("\uFFFF").hashCode();
    }
}
