/*
 * Shared test data for the OData tests: one version 2 metadata document that describes two entity
 * types linked by an association, and helpers that parse it and wrap the parsed document in a data
 * context. The context answers entity-set, entity-type and complex-type lookups directly from the
 * CsdlDocument it captures and takes that document's version code. It is positioned on one named
 * entity set before the helper hands it out.
 */
package com.sap.xscript;

import com.sap.xscript.csdl.CsdlDocument;
import com.sap.xscript.csdl.CsdlParser;
import com.sap.xscript.data.ComplexType;
import com.sap.xscript.data.DataContext;
import com.sap.xscript.data.DataType;
import com.sap.xscript.data.EntitySet;
import com.sap.xscript.data.EntityType;

/**
 * An OData 2.0 service document shaped like the expense service, and a data context over a
 * parsed CsdlDocument (as the online store builds one).
 */
final class Fixtures {
    /**
     * The tests depend on this shape. TravelExpense has the two-part key PERNR, REINR and five
     * structural properties; TravelExpenseItem has the one-part key RECEIPTNO. The ExpenseItems
     * association is one-to-many, with a cascade on the expense end and a REINR constraint, and
     * its association set links both entity sets. SubmitTrip is a POST import. Several tests edit
     * this text with String.replace, so respelling an attribute here can silently stop one of
     * those replacements from matching.
     */
    static final String METADATA_V2 = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
        + "<edmx:Edmx Version=\"1.0\" xmlns:edmx=\"http://schemas.microsoft.com/ado/2007/06/edmx\""
        + " xmlns:m=\"http://schemas.microsoft.com/ado/2007/08/dataservices/metadata\" xmlns:sap=\"http://www.sap.com/Protocols/SAPData\">"
        + "<edmx:DataServices m:DataServiceVersion=\"2.0\">"
        + "<Schema Namespace=\"TRAVEL_SRV\" xml:lang=\"en\" xmlns=\"http://schemas.microsoft.com/ado/2008/09/edm\">"
        + "<EntityType Name=\"TravelExpense\">"
        + "<Key><PropertyRef Name=\"PERNR\"/><PropertyRef Name=\"REINR\"/></Key>"
        + "<Property Name=\"PERNR\" Type=\"Edm.String\" Nullable=\"false\" MaxLength=\"8\" sap:label=\"Personnel No.\"/>"
        + "<Property Name=\"REINR\" Type=\"Edm.String\" Nullable=\"false\" MaxLength=\"10\"/>"
        + "<Property Name=\"TRIPTOTAL\" Type=\"Edm.Decimal\" Precision=\"13\" Scale=\"2\"/>"
        + "<Property Name=\"DATV1\" Type=\"Edm.DateTime\" Precision=\"0\"/>"
        + "<Property Name=\"ADDRESS\" Type=\"TRAVEL_SRV.Address\"/>"
        + "<NavigationProperty Name=\"Items\" Relationship=\"TRAVEL_SRV.ExpenseItems\" FromRole=\"FromExpense\" ToRole=\"ToItem\"/>"
        + "</EntityType>"
        + "<EntityType Name=\"TravelExpenseItem\">"
        + "<Key><PropertyRef Name=\"RECEIPTNO\"/></Key>"
        + "<Property Name=\"RECEIPTNO\" Type=\"Edm.String\" Nullable=\"false\"/>"
        + "<Property Name=\"REINR\" Type=\"Edm.String\"/>"
        + "<Property Name=\"RECAMOUNT\" Type=\"Edm.Decimal\" Precision=\"13\" Scale=\"2\"/>"
        + "<NavigationProperty Name=\"Expense\" Relationship=\"TRAVEL_SRV.ExpenseItems\" FromRole=\"ToItem\" ToRole=\"FromExpense\"/>"
        + "</EntityType>"
        + "<ComplexType Name=\"Address\"><Property Name=\"CITY\" Type=\"Edm.String\"/></ComplexType>"
        + "<Association Name=\"ExpenseItems\">"
        + "<End Type=\"TRAVEL_SRV.TravelExpense\" Multiplicity=\"1\" Role=\"FromExpense\"><OnDelete Action=\"Cascade\"/></End>"
        + "<End Type=\"TRAVEL_SRV.TravelExpenseItem\" Multiplicity=\"*\" Role=\"ToItem\"/>"
        + "<ReferentialConstraint><Principal Role=\"FromExpense\"><PropertyRef Name=\"REINR\"/></Principal>"
        + "<Dependent Role=\"ToItem\"><PropertyRef Name=\"REINR\"/></Dependent></ReferentialConstraint>"
        + "</Association>"
        + "<EntityContainer Name=\"TRAVEL_SRV_Entities\" m:IsDefaultEntityContainer=\"true\">"
        + "<EntitySet Name=\"TravelExpenseCollection\" EntityType=\"TRAVEL_SRV.TravelExpense\"/>"
        + "<EntitySet Name=\"TravelExpenseItemCollection\" EntityType=\"TRAVEL_SRV.TravelExpenseItem\"/>"
        + "<AssociationSet Name=\"ExpenseItemsSet\" Association=\"TRAVEL_SRV.ExpenseItems\">"
        + "<End EntitySet=\"TravelExpenseCollection\" Role=\"FromExpense\"/><End EntitySet=\"TravelExpenseItemCollection\" Role=\"ToItem\"/>"
        + "</AssociationSet>"
        + "<FunctionImport Name=\"SubmitTrip\" ReturnType=\"TRAVEL_SRV.TravelExpense\" EntitySet=\"TravelExpenseCollection\" m:HttpMethod=\"POST\">"
        + "<Parameter Name=\"REINR\" Type=\"Edm.String\" Mode=\"In\"/></FunctionImport>"
        + "</EntityContainer></Schema></edmx:DataServices></edmx:Edmx>";

    /**
     * Parses with an empty base URL, which works because the document has no references to
     * resolve. Every call builds a new document, so instance checks only hold within a single
     * call's result.
     */
    static CsdlDocument parseV2() {
        return new CsdlParser().parse(METADATA_V2, "");
    }

    /** A context over the document, positioned on the named entity set. */
    static DataContext context(final CsdlDocument csdl, String entitySet) {
        // Lookups go straight to the captured document. getDocument always returns null, so
        // nothing can be loaded by id through this context.
        DataContext context = new DataContext() {
            public EntitySet getEntitySet(String name) {
                return csdl.getEntitySet(name);
            }
            public EntityType getEntityType(String name) {
                return csdl.getEntityType(name);
            }
            public ComplexType getComplexType(String name) {
                return csdl.getComplexType(name);
            }
            public Object getDocument(DataType type, String id) {
                return null;
            }
        };
        // Takes the document's version code, which is 200 for METADATA_V2.
        context.setVersionCode(csdl.getVersionCode());
        // Returns what forEntity gives for the named set, not the unpositioned context built
        // above.
        return context.forEntity(csdl.getEntitySet(entitySet));
    }

    /**
     * Private so the class serves only as a holder of static data and helpers.
     */
    private Fixtures() {
    }
}
