package com.sap.smp.client.odata.metadata;

import com.sap.smp.client.odata.ODataPayload;

import java.util.Map;
import java.util.Set;

/**
 * The metadata of a service: its schemas, types and entity containers, and the document it was
 * read from.
 */
public interface ODataMetadata extends ODataPayload {

	Map<String, ODataMetaComplexType> getComplexTypes();

	Map<String, ODataMetaEntityContainer> getEntityContainers();

	Map<String, ODataMetaEntityType> getEntityTypes();

	Set<String> getSchemaNames();

	/** The metadata document as it was read. */
	String getXml();
}
