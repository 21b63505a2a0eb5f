package com.sap.maf.tools.logon.core.reg;

/**
 * A property of the application settings with its value. The value is read-only here;
 * {@link AppSettingsProperty} adds writing.
 */
public class AppSettingsReadOnlyProperty extends AppSettingsMetaProperty {
	private static final long serialVersionUID = -4472917337402733162L;

	protected Object value;

	AppSettingsReadOnlyProperty(Object value) {
		this.value = value;
	}

	/**
	 * @return the property value, or null
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * The property as a data services element of an Atom entry, e.g. {@code <d:DeviceModel>x</d:DeviceModel>};
	 * a null value is written as {@code m:null="true"}.
	 */
	String toXML() {
		if (value == null) {
			return "<d:" + getName() + " m:null=\"true\"/>\n";
		}
		String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<d:" + getName() + ">" + text + "</d:" + getName() + ">\n";
	}
}
