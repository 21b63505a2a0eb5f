package com.sap.smp.client.odata.metadata;

/**
 * A navigation property of an entity type.
 */
public interface ODataMetaNavigationProperty extends Annotable {

	String getName();

	/** The qualified name of the target entity type. */
	String getTargetEntityType();

	/** True for a to-many navigation. */
	boolean isCollection();
}
