package com.sap.smp.client.odata.metadata;

import java.util.Map;

/**
 * A structural property of an entity type or a complex type.
 */
public interface ODataMetaProperty extends Annotable {

	/**
	 * The EDM types a property can have; Complex for complex types, Null for types not mapped.
	 */
	enum EDMType {
		Binary("Edm.Binary"), Boolean("Edm.Boolean"), Byte("Edm.Byte"), DateTime("Edm.DateTime"),
		DateTimeOffset("Edm.DateTimeOffset"), Time("Edm.Time"), Decimal("Edm.Decimal"), Double("Edm.Double"),
		Single("Edm.Single"), Guid("Edm.Guid"), Int16("Edm.Int16"), Int32("Edm.Int32"), Int64("Edm.Int64"),
		SByte("Edm.SByte"), String("Edm.String"), Complex("Complex"), Null("Null");

		private final java.lang.String text;

		private EDMType(final java.lang.String text) {
			this.text = text;
		}

		/** The EDM name of the type, e.g. "Edm.String". */
		public java.lang.String getText() {
			return text;
		}
	}

	Map<AnnotationName, String> getAnnotations();

	Map<String, String> getFacets();

	String getName();

	EDMType getType();

	/** The EDM name of a simple type, or the qualified name of a complex type. */
	String getTypeName();

	boolean isKey();
}
