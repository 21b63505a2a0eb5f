/*
 * Checks that CsdlParser turns OData metadata into the model: types, keys, facets, annotations,
 * associations, entity-set bindings and function imports. Version 2 input comes from Fixtures.
 * Version 4 input is written inline and pulls a referenced schema through a CsdlFetcher stub that
 * records every URL it is asked for. Parser options decide how unfetchable references and
 * undeclared annotation terms are handled. The reference test walks through the failures that each
 * option setting allows or prevents.
 */
package com.sap.xscript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.csdl.CsdlException;
import com.sap.xscript.csdl.CsdlFetcher;
import com.sap.xscript.csdl.CsdlParser;
import com.sap.xscript.data.DataMethod;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;
import com.sap.xscript.data.PropertyInfo;
import com.sap.xscript.data.SimpleType;

import org.junit.Test;

public class CsdlParserTest {

    @Test
    public void parsesV2MetadataIntoTheModel() {
        CsdlDocument csdl = Fixtures.parseV2();
        // The V2 document parses to version code 200, while the V4 document later gives 400.
        assertEquals(200, csdl.getVersionCode());

        EntityType expense = csdl.getEntityType("TRAVEL_SRV.TravelExpense");
        assertEquals(2, expense.getKeyProperties().length());
        // Key properties keep their declaration order: PERNR at index 0 and REINR at index 1.
        assertEquals("REINR", expense.getKeyProperties().get(1).getName());
        PropertyInfo pernr = expense.getProperty("PERNR");
        assertEquals(8, pernr.getMaxLength());
        assertFalse(pernr.isNullable());
        // The prefixed label attribute on PERNR is stored as an annotation under a dotted name.
        assertEquals("Personnel No.", pernr.getAnnotation("sap.label").getValue().toString());
        assertEquals(DataType.LOCAL_DATE_TIME, expense.getProperty("DATV1").getType().getCode());
        assertSame(csdl.getComplexType("TRAVEL_SRV.Address"), expense.getProperty("ADDRESS").getType());
        // Five structural properties: PERNR, REINR, TRIPTOTAL, DATV1 and ADDRESS. The Items
        // navigation property is not counted.
        assertEquals(5, expense.getStructuralProperties().length());

        // Association: to-many from the expense, to-one back, bound between the two sets.
        PropertyInfo items = expense.getProperty("Items");
        assertTrue(items.isNavigation() && items.getType().isEntityList());
        assertSame(csdl.getEntityType("TRAVEL_SRV.TravelExpenseItem"), items.getType().getItemType());
        // The Cascade OnDelete declared on the expense end of the association ends up on the
        // navigation property that leads from the expense.
        assertEquals(PropertyInfo.ON_DELETE_CASCADE, items.getOnDeleteAction());
        PropertyInfo back = csdl.getEntityType("TRAVEL_SRV.TravelExpenseItem").getProperty("Expense");
        assertSame(expense, back.getType());
        // The association's REINR-to-REINR referential constraint is carried on the item's Expense
        // property.
        assertEquals("REINR", back.getReferentialConstraints().get("REINR"));
        EntitySet expenses = csdl.getEntitySet("TravelExpenseCollection");
        // The single V2 association set becomes path bindings in both directions between the two
        // entity sets.
        assertSame(csdl.getEntitySet("TravelExpenseItemCollection"), expenses.getPathBindings().get("Items"));
        assertSame(expenses, csdl.getEntitySet("TravelExpenseItemCollection").getPathBindings().get("Expense"));

        DataMethod submit = csdl.getDataMethod("SubmitTrip");
        // SubmitTrip's HTTP method comes from its m:HttpMethod attribute. The container holds the
        // very same DataMethod instance that the document lookup returns.
        assertTrue(submit.isImported());
        assertEquals("POST", submit.getHttpMethod());
        assertSame(expense, submit.getReturnType());
        assertSame(expenses, submit.getEntitySet());
        assertEquals("REINR", submit.getParameters().get(0).getName());
        assertSame(submit, csdl.getEntityContainers().get("TRAVEL_SRV.TRAVEL_SRV_Entities").getDataMethods().get("SubmitTrip"));
    }

    /**
     * A V4 document with two references. The relative one is aliased c and defines the Code type.
     * The absolute one is aliased Core, and its Description term annotates Code.
     */
    private static final String V4 = "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\">"
        + "<edmx:Reference Uri=\"common.xml\"><edmx:Include Namespace=\"COMMON\" Alias=\"c\"/></edmx:Reference>"
        + "<edmx:Reference Uri=\"https://vocab/Core.xml\"><edmx:Include Namespace=\"Org.OData.Core.V1\" Alias=\"Core\"/></edmx:Reference>"
        + "<edmx:DataServices><Schema Namespace=\"NS\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">"
        + "<EntityType Name=\"Order\"><Key><PropertyRef Name=\"ID\"/></Key>"
        + "<Property Name=\"ID\" Type=\"Edm.Int32\" Nullable=\"false\"/>"
        + "<Property Name=\"Code\" Type=\"c.Code\"><Annotation Term=\"Core.Description\" String=\"code\"/></Property>"
        + "<NavigationProperty Name=\"Lines\" Type=\"Collection(NS.Line)\" Partner=\"Order\"/></EntityType>"
        + "<EntityType Name=\"Line\"><Key><PropertyRef Name=\"No\"/></Key><Property Name=\"No\" Type=\"Edm.Int32\" Nullable=\"false\"/></EntityType>"
        + "<Function Name=\"Top\"><Parameter Name=\"n\" Type=\"Edm.Int32\"/><ReturnType Type=\"Collection(NS.Order)\"/></Function>"
        + "<EntityContainer Name=\"C\"><EntitySet Name=\"Orders\" EntityType=\"NS.Order\">"
        + "<NavigationPropertyBinding Path=\"Lines\" Target=\"Lines\"/></EntitySet>"
        + "<EntitySet Name=\"Lines\" EntityType=\"NS.Line\"/>"
        + "<FunctionImport Name=\"TopOrders\" Function=\"NS.Top\" EntitySet=\"Orders\"/></EntityContainer>"
        + "</Schema></edmx:DataServices></edmx:Edmx>";

    /**
     * The referenced schema: one type definition over Edm.String with MaxLength 4.
     */
    private static final String COMMON = "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\">"
        + "<edmx:DataServices><Schema Namespace=\"COMMON\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">"
        + "<TypeDefinition Name=\"Code\" UnderlyingType=\"Edm.String\" MaxLength=\"4\"/></Schema></edmx:DataServices></edmx:Edmx>";

    /** Serves COMMON for any url, or nothing; records what was asked. */
    private static CsdlFetcher fetcher(final String body, final StringBuilder asked) {
        return new CsdlFetcher() {
            @Override
            public String fetch(String url) {
                // Each URL is followed by a space, so a single fetch of x leaves "x " in the
                // builder.
                asked.append(url).append(' ');
                return body;
            }
        };
    }

    @Test
    public void parsesV4WithReferencesAsTheOnlineStoreDoes() {
        StringBuilder asked = new StringBuilder();
        CsdlParser parser = new CsdlParser();
        parser.setCsdlFetcher(fetcher(COMMON, asked));
        parser.setCsdlOptions(9);
        CsdlDocument csdl = parser.parse(V4, "http://host/svc/$metadata");

        assertEquals(400, csdl.getVersionCode());
        // The vocabulary is not accepted by the fetcher; the relative reference is resolved.
        assertEquals("http://host/svc/common.xml ", asked.toString());
        EntityType order = csdl.getEntityType("NS.Order");
        // The c alias resolves to the qualified name COMMON.Code. The type keeps the STRING code
        // of its underlying type and carries MaxLength 4 as a facet.
        SimpleType code = (SimpleType) order.getProperty("Code").getType();
        assertEquals("COMMON.Code", code.getQualifiedName());
        assertEquals(DataType.STRING, code.getCode());
        assertEquals(4, code.getTypeFacets().getMaxLength().intValue());
        // Core.Description has no declaration (its schema was not fetched): dropped under option 8.
        assertEquals(0, order.getProperty("Code").getAnnotationList().length());
        assertSame(csdl.getEntitySet("Lines"), csdl.getEntitySet("Orders").getPathBindings().get("Lines"));
        // The Partner attribute on the Lines navigation property is kept as its partner path.
        assertEquals("Order", order.getProperty("Lines").getPartnerPath());
        DataMethod top = csdl.getDataMethod("TopOrders");
        // Calling a Function through its import uses GET. The import returns a collection of Order
        // and is bound to Orders.
        assertEquals("GET", top.getHttpMethod());
        assertTrue(top.getReturnType().isEntityList());
        assertSame(csdl.getEntitySet("Orders"), top.getEntitySet());
    }

    @Test
    public void annotationsWithoutAValueTakeTheTermsDefaultWhereverTheTermIsDeclared() {
        // The Checked term is declared after both elements that use it, so the test shows that
        // declaration order within a schema doesn't matter. An annotation with no value takes the
        // term's DefaultValue.
        String xml = "<edmx:Edmx Version=\"4.0\" xmlns:edmx=\"http://docs.oasis-open.org/odata/ns/edmx\">"
            + "<edmx:DataServices><Schema Namespace=\"NS\" xmlns=\"http://docs.oasis-open.org/odata/ns/edm\">"
            + "<EnumType Name=\"Kind\"><Member Name=\"A\"/><Annotation Term=\"NS.Checked\"/></EnumType>"
            + "<EntityType Name=\"Order\"><Key><PropertyRef Name=\"ID\"/></Key>"
            + "<Property Name=\"ID\" Type=\"Edm.Int32\" Nullable=\"false\"><Annotation Term=\"NS.Checked\"/></Property></EntityType>"
            + "<Term Name=\"Checked\" Type=\"Edm.Boolean\" DefaultValue=\"true\"/>"
            + "</Schema></edmx:DataServices></edmx:Edmx>";
        CsdlDocument csdl = new CsdlParser().parse(xml, "");
        assertEquals("true", csdl.getEntityType("NS.Order").getProperty("ID").getAnnotation("NS.Checked").getValue().toString());
        assertEquals("true", csdl.getEnumType("NS.Kind").getAnnotation("NS.Checked").getValue().toString());
    }

    @Test
    public void referencesThatCannotBeHadFailOrAreSkipped() {
        CsdlParser parser = new CsdlParser();
        // A fetcher that returns null stands for a reference that can't be fetched.
        parser.setCsdlFetcher(fetcher(null, new StringBuilder()));
        try {
            parser.parse(V4, "");
            fail("expected CsdlException");
        } catch (CsdlException e) {
            // With no options set, a failed fetch stops the parse. The message names the reference
            // as written, relative, because the base URL is empty.
            assertEquals("Cannot fetch: common.xml", e.getMessage());
        }
        // Skipped, the type from the missing schema then can't be resolved.
        parser.setCsdlOptions(CsdlParser.SKIP_MISSING_REFERENCES);
        try {
            parser.parse(V4, "");
            fail("expected CsdlException");
        } catch (CsdlException e) {
            assertEquals("Unknown schema: c.Code", e.getMessage());
        }
        // With the reference served but without option 8 the undefined term fails the parse.
        parser.setCsdlFetcher(fetcher(COMMON, new StringBuilder()));
        // The reference is now fetchable, and option 0 turns off both skipping and the dropping of
        // undeclared terms.
        parser.setCsdlOptions(0);
        try {
            parser.parse(V4, "");
            fail("expected CsdlException");
        } catch (CsdlException e) {
            assertEquals("undefined annotation term: Org.OData.Core.V1.Description", e.getMessage());
        }
    }

    @Test
    public void malformedOrInconsistentMetadataRaisesCsdlException() {
        // Four bad inputs: unclosed markup, a schema with no Edmx root, a property type that names
        // no declared type, and a key pointing at a property that doesn't exist.
        String[] bad = {
            "<edmx:Edmx><edmx:DataServices>",
            "<Schema Namespace=\"X\"/>",
            Fixtures.METADATA_V2.replace("Type=\"TRAVEL_SRV.Address\"", "Type=\"TRAVEL_SRV.Nowhere\""),
            Fixtures.METADATA_V2.replace("<PropertyRef Name=\"RECEIPTNO\"/>", "<PropertyRef Name=\"NOPE\"/>"),
        };
        for (String xml : bad) {
            try {
                new CsdlParser().parse(xml, "");
                fail("expected CsdlException for " + xml.substring(0, 30));
            } catch (CsdlException expected) {
                // malformed XML, missing root, unknown type, unknown key property
            }
        }
    }
}
