package com.sap.smp.client.usage.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sap.smp.client.supportability.Supportability;

/**
 * Describes the device and the application using it. Equality and hashing cover application,
 * applicationVersion, model and version; the platform is a constant and takes no part.
 */
public class DeviceInfo {
    private String application;
    private String applicationVersion;
    private String model;
    private String version;

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (null == other) {
            return false;
        }
        // getClass is compared instead of instanceof, so a subclass instance never equals a
        // DeviceInfo, even with the same field values.
        if (getClass() != other.getClass()) {
            return false;
        }

        final DeviceInfo that = (DeviceInfo) other;

        // Each field is compared null-safely: two nulls match, and a null never matches a value.
        if (application == null) {
            if (that.application != null) {
                return false;
            }
        } else if (!application.equals(that.application)) {
            return false;
        }

        if (applicationVersion == null) {
            if (that.applicationVersion != null) {
                return false;
            }
        } else if (!applicationVersion.equals(that.applicationVersion)) {
            return false;
        }

        if (model == null) {
            if (that.model != null) {
                return false;
            }
        } else if (!model.equals(that.model)) {
            return false;
        }

        if (version == null) {
            if (that.version != null) {
                return false;
            }
        } else if (!version.equals(that.version)) {
            return false;
        }

        return true;
    }

    /**
     * Takes a context, device properties from the context and fills DeviceInfo
     *
     * @param context context to get properties from
     */
    public void fill(Context context) {
        version = Build.VERSION.RELEASE;
        // Manufacturer and model are joined by one space, e.g. manufacturer "Acme" and model "X1"
        // give "Acme X1".
        model = Build.MANUFACTURER + " " + Build.MODEL;
        application = context.getApplicationInfo().packageName;
        try {
            // Flags 0 request no extra package data; only versionName is read from the result.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            applicationVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            Supportability.getInstance()
                .getClientLogger(context, "com.sap.smp.usage")
                .logError("Unable to acquire application version.", nameNotFoundException);
        }
    }

    /**
     * Returns application name
     *
     * @return application name
     */
    public String getApplication() {
        return application;
    }

    /**
     * Returns application's version
     *
     * @return application's version
     */
    public String getApplicationVersion() {
        return applicationVersion;
    }

    /**
     * Returns device manufacturer and model
     *
     * @return manufacturer and model
     */
    public String getModel() {
        return model;
    }

    /**
     * Returns device platform
     *
     * @return device platform
     */
    public String getPlatform() {
        // This is a constant, not a field, so it never affects equals or hashCode.
        return "Android";
    }

    /**
     * Returns device version
     *
     * @return device version
     */
    public String getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        // This hashes the same four fields as equals, with a null counting as 0, so equal objects
        // hash equally. Keep both lists in step.
        final int prime = 31;
        int result = 1;

        result = prime * result + ((application == null) ? 0 : application.hashCode());
        result = prime * result + ((applicationVersion == null) ? 0 : applicationVersion.hashCode());
        result = prime * result + ((model == null) ? 0 : model.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());

        return result;
    }

    /**
     * Sets application
     *
     * @param application new application name
     */
    public void setApplication(String application) {
        this.application = application;
    }

    /**
     * Sets application version
     *
     * @param applicationVersion new application version
     */
    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    /**
     * Sets device model
     *
     * @param model new device model
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Sets device version
     *
     * @param version new device version
     */
    public void setVersion(String version) {
        this.version = version;
    }
}
