package com.sap.smp.client.odata.metadata;

import java.util.Map;

/**
 * A complex type of the service.
 */
public interface ODataMetaComplexType extends Annotable {

	Map<String, ODataMetaProperty> getProperties();
}
