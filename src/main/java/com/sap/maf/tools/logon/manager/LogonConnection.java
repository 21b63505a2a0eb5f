package com.sap.maf.tools.logon.manager;

import com.sap.maf.tools.logon.core.LogonCore.Channel;
import com.sap.maf.tools.logon.core.LogonCore.DVType;
import com.sap.maf.tools.logon.core.LogonCore.UserCreationPolicy;
import com.sap.maf.tools.logon.core.util.ClientHubAccessHelper;
import com.sap.mobile.lib.clientHubSLL.ClientHub;

/**
 * Connection settings plus screen flags, convertible to and from an underscore-separated string
 * such as IMO_ALWAYSON_MCIM_AFARIA_AUT_LOGOUT.
 */
@Deprecated
public class LogonConnection {

	public static final String LOGOUT = "LOGOUT";

	public static final String PASSCODE = "PASSCODE";

	public static final String VAULT = "VAULT";

	/**
	 * Create a connection at logout
	 */
	public static LogonConnection getInstanceOnLogout() {
		LogonConnection logonConnection = new LogonConnection();
		logonConnection.atLogout = true;
		return logonConnection;

	}

	/**
	 * Create a connection at passcode
	 */
	public static LogonConnection getInstanceOnPasscode() {
		LogonConnection logonConnection = new LogonConnection();
		logonConnection.atPasscodeInput = true;
		return logonConnection;

	}

	/**
	 * Create a connection at vault
	 */
	public static LogonConnection getInstanceOnVault(Channel chl) {
		// A null channel falls back to REST in the constructor called here.
		LogonConnection logonConnection = new LogonConnection(chl);
		logonConnection.atVaultScreen = true;
		return logonConnection;
	}

	private boolean isDemoMode;

	// MCIM enabled
	private boolean mcim = false;

	// Afaria enabled
	private boolean afaria = false;

	private UserCreationPolicy userCreationPolicy;

	private boolean https;

	// flag to indicate logout
	private boolean atLogout = false;

	// flag to indicate vault screen
	private boolean atVaultScreen = false;

	// flag to indicate passcode screen
	private boolean atPasscodeInput = false;

	private Channel channel;

	private DVType dvType;

	/**
	 * Empty constructor, use setters after. The default channel is REST.
	 */
	public LogonConnection() {
		this(Channel.REST);
	}

	/**
	 * Creates a connection for the given channel; REST is used if the channel is null.
	 */
	public LogonConnection(Channel chl) {
		userCreationPolicy = UserCreationPolicy.automatic;
		if (chl != null) {
			this.channel = chl;
		} else {
			this.channel = Channel.REST;
		}
		this.dvType = DVType.alwayson;
	}

	/**
	 * Full constructor
	 */
	public LogonConnection(Channel chl, DVType dvType, UserCreationPolicy uType, boolean mcim, boolean afaria,
			boolean https) {
		// Channel and dvType are stored as given, without the REST and alwayson fallbacks of the
		// one-argument constructor. The screen flags stay false.
		super();
		this.channel = chl;
		this.dvType = dvType;
		this.mcim = mcim;
		this.afaria = afaria;
		this.userCreationPolicy = uType;
		this.https = https;
	}

	/**
	 * String constructor ex:
	 * IMO_ALWAYSON_MCIM_AFARIA_AUT_LOGOUT/PASSCODE/VAULT
	 */
	public LogonConnection(String connectionString) {
		// Flags are found by substring anywhere in the string, so token order does not matter.
		if (connectionString.contains(LOGOUT)) {
			atLogout = true;
		} else {
			atLogout = false;
		}

		if (connectionString.contains(PASSCODE)) {
			atPasscodeInput = true;
		} else {
			atPasscodeInput = false;
		}
		if (connectionString.contains(VAULT)) {
			atVaultScreen = true;

		} else {
			atVaultScreen = false;

		}
		if (connectionString.contains(("MCIM"))) {
			mcim = true;
		} else {
			mcim = false;
		}
		if (connectionString.contains(("AFARIA"))) {
			afaria = true;
		} else {
			afaria = false;
		}
		// User determined here

		if (connectionString.contains(("AUT"))) {
			// AUT wins over MAN, and MAN over CERT. With none of them present, the policy stays
			// null.
			userCreationPolicy = UserCreationPolicy.automatic;
		} else if (connectionString.contains(("MAN"))) {
			userCreationPolicy = UserCreationPolicy.manual;
		} else if (connectionString.contains(("CERT"))) {
			userCreationPolicy = UserCreationPolicy.certificate;
		}

		// Other fields are determined here
		String[] strSet = connectionString.split("_");

		// Only the first two segments are positional, and they are compared ignoring case. An
		// unknown name leaves channel or dvType null. A string without an underscore throws
		// ArrayIndexOutOfBoundsException at strSet[1].
		if (strSet[0].equalsIgnoreCase("IMO")) {
			channel = Channel.IMO;
		} else if (strSet[0].equalsIgnoreCase("REST")) {
			channel = Channel.REST;
		} else if (strSet[0].equalsIgnoreCase("GATEWAY")) {
			channel = Channel.GATEWAY;
		}
		if (strSet[1].equalsIgnoreCase("defaultoff")) {
			dvType = DVType.defaultoff;
		} else if (strSet[1].equalsIgnoreCase("defaulton")) {
			dvType = DVType.defaulton;
		} else if (strSet[1].equalsIgnoreCase("alwaysoff")) {
			dvType = DVType.alwaysoff;
		} else if (strSet[1].equalsIgnoreCase("alwayson")) {
			dvType = DVType.alwayson;
		}

	}

	/**
	 * Constructor only taking the vault screen flag.
	 * 
	 * @param atVaultScreen
	 */
	public LogonConnection(boolean atVaultScreen) {
		// Only the vault flag is set. Channel, dvType and policy stay null, unlike with the
		// no-argument constructor.
		super();
		this.atVaultScreen = atVaultScreen;
	}

	/**
	 * Getter for the Channel!
	 */
	public Channel getChannel() {
		return channel;
	}

	/**
	 * Getter for the DVType!
	 */
	public DVType getDvType() {
		return dvType;
	}

	/**
	 * Gets the String equivalent of LogonConnection in following format: Channel_DVType_others Ex:
	 * IMO_ALWAYSON_MCIM_AFARIA_AUT_LOGOUT/PASSCODE/VAULT
	 * 
	 * @return String equivalent
	 */
	public String getStringValue() {
		// Every token ends with an underscore, so the result always ends with one. Only the first
		// set screen flag is written, in the order logout, passcode, vault. For example, IMO,
		// alwayson, MCIM, automatic and at logout give the channel text, "_", the DVType text,
		// then "_MCIM_AUT_LOGOUT_".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.delete(0, stringBuilder.length());
		stringBuilder.append(channel.toString() + "_");
		stringBuilder.append(dvType.toString() + "_");
		if (mcim) {
			stringBuilder.append("MCIM_");
		}
		if (afaria) {
			stringBuilder.append("AFARIA_");
		}
		if (userCreationPolicy.equals(UserCreationPolicy.automatic)) {
			stringBuilder.append("AUT_");
		} else if (userCreationPolicy.equals(UserCreationPolicy.manual)) {
			stringBuilder.append("MAN_");
		} else if (userCreationPolicy.equals(UserCreationPolicy.certificate)) {
			stringBuilder.append("CERT_");
		}

		if (atLogout) {
			stringBuilder.append(LOGOUT + "_");
		} else if (atPasscodeInput) {
			stringBuilder.append(PASSCODE + "_");
		} else if (atVaultScreen) {
			stringBuilder.append(VAULT + "_");
		}

		return stringBuilder.toString();
	}

	/**
	 * Getter for the UserCreationPolicy!
	 */
	public UserCreationPolicy getUserCreationPolicy() {
		return userCreationPolicy;
	}

	/**
	 * returns true if Afaria is enabled.
	 * 
	 * @return the Afaria flag
	 */
	public boolean isAfaria() {
		return afaria;
	}

	/**
	 * returns true if user is on logout screen.
	 * 
	 * @return the logout flag
	 */
	public boolean isAtLogout() {
		return atLogout;
	}

	public boolean isAtPasscodeInput() {
		return atPasscodeInput;
	}

	/**
	 * Getter for the atVault flag!
	 */
	public boolean isAtVaultScreen() {
		return atVaultScreen;
	}

	public boolean isDemoMode() {
		return this.isDemoMode;
	}

	/**
	 * Getter for the https flag!
	 */
	public boolean isHttps() {
		return https;
	}

	/**
	 * Returns true if the ClientHub library is present and available.
	 */
	public boolean isMcim() {
		// The stored mcim flag is not consulted here; it only affects the string form. So isMcim
		// can disagree with what setMcim or the constructors set.
		return ClientHubAccessHelper.getInstance().isLibrary() && ClientHub.getInstance().isAvailable();
	}

	public void set(Channel chl, DVType dvType, boolean mcim, boolean afaria, UserCreationPolicy uType) {
		this.channel = chl;
		this.dvType = dvType;
		this.mcim = mcim;
		this.afaria = afaria;
		this.userCreationPolicy = uType;
	}

	public void setAfaria(boolean afaria) {
		this.afaria = afaria;
	}

	/**
	 * sets user on LogOut screen.
	 * 
	 * @param atLogout
	 */
	public void setAtLogout(boolean atLogout) {
		this.atLogout = atLogout;
	}

	/**
	 * sets user on Passcode screen.
	 * 
	 * @param atPasscodeInput
	 */
	public void setAtPasscodeInput(boolean atPasscodeInput) {
		this.atPasscodeInput = atPasscodeInput;
	}

	/**
	 * sets the user on vault screen
	 */
	public void setAtVaultScreen(boolean atVaultScreen) {
		this.atVaultScreen = atVaultScreen;
	}

	/**
	 * Setter for the Channel!
	 */
	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public void setDemoMode(boolean isDemoMode) {
		this.isDemoMode = isDemoMode;
	}

	/**
	 * Setter for the DVType!
	 */
	public void setDvType(DVType dvType) {
		this.dvType = dvType;
	}

	/**
	 * Setter for the Https!
	 */
	public void setHttps(boolean https) {
		this.https = https;
	}

	/**
	 * Setter for the mcim!
	 */
	public void setMcim(boolean mcim) {
		this.mcim = mcim;
	}

	/**
	 * Setter for the userCreationPolicy!
	 */
	public void setUserCreationPolicy(UserCreationPolicy userCreationPolicy) {
		this.userCreationPolicy = userCreationPolicy;
	}

	/**
	 * Returns the same string as {@link #getStringValue()}.
	 */
	@Override
	public String toString() {
		// Builds the same text as getStringValue, so a format change must be made in both.
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.delete(0, stringBuilder.length());
		stringBuilder.append(channel.toString() + "_");
		stringBuilder.append(dvType.toString() + "_");

		if (mcim) {
			stringBuilder.append("MCIM_");
		}
		if (afaria) {
			stringBuilder.append("AFARIA_");
		}
		if (userCreationPolicy.equals(UserCreationPolicy.automatic)) {
			stringBuilder.append("AUT_");
		} else if (userCreationPolicy.equals(UserCreationPolicy.manual)) {
			stringBuilder.append("MAN_");
		} else if (userCreationPolicy.equals(UserCreationPolicy.certificate)) {
			stringBuilder.append("CERT_");
		}
		if (atLogout) {
			stringBuilder.append(LOGOUT + "_");
		} else if (atPasscodeInput) {
			stringBuilder.append(PASSCODE + "_");
		} else if (atVaultScreen) {
			stringBuilder.append(VAULT + "_");
		}
		return stringBuilder.toString();
	}

}
