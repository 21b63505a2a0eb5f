package com.sap.smp.client.supportability.e2e.btxmodel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A screenshot of a step: the encoded image with its file name.
 */
@Root(name = "Screenshot")
public class Screenshot {

	@Attribute(required = false)
	protected String fileName;

	@Text(required = false)
	protected String value;
}
