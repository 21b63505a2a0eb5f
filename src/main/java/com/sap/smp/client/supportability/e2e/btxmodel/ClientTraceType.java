package com.sap.smp.client.supportability.e2e.btxmodel;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * A client trace attached to a transaction, step or message: the trace text with its file name,
 * format and content type.
 */
@Root(name = "ClientTrace")
public class ClientTraceType {

	@Attribute(required = false)
	protected String fileName;

	@Attribute(required = false)
	protected String format;

	@Attribute(required = false)
	protected String contentType;

	@Text(required = false)
	protected String value;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
