package com.sap.maf.tools.logon.core.reg;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One feature vector policy of the application settings. Properties without a field of their own
 * are kept as additional properties. Serializable, as the settings map is persisted in the secure
 * store.
 */
public class FeatureVectorPolicy implements Serializable {

	private static final long serialVersionUID = 4129810645374624319L;

	private String id;
	private String name;
	private String pluginName;
	private String description;
	private String jsModule;
	private String displayName;
	private String whitelist;
	private String version;
	private HashMap<String, AppSettingsReadOnlyProperty> additionalProperties;

	public String getId() {
		return id;
	}

	void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	void setName(String name) {
		this.name = name;
	}

	void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	void setDescription(String description) {
		this.description = description;
	}

	void setJsModule(String jsModule) {
		this.jsModule = jsModule;
	}

	void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	void setWhitelist(String whitelist) {
		this.whitelist = whitelist;
	}

	public String getVersion() {
		return version;
	}

	void setVersion(String version) {
		this.version = version;
	}

	void setAdditionalProperties(HashMap<String, AppSettingsReadOnlyProperty> additionalProperties) {
		this.additionalProperties = additionalProperties;
	}
}
