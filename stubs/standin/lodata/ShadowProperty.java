/*
 * Stand-in for the natives of com.sap.smp.client.odata.offline.lodata.Property (libodataofflinejni can't
 * be had): a Robolectric shadow that answers them from the stand-in engine's objects (Engine,
 * Model, Heap).
 */
package standin.lodata;

import com.sap.smp.client.odata.offline.lodata.Property;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(Property.class)
public class ShadowProperty {

    @RealObject
    private Property real;

    @Implementation
    protected String getName() {
        return Heap.<Model.Prop>of(real).name;
    }

    @Implementation
    protected int jniGetType() {
        return Heap.<Model.Prop>of(real).edmType;
    }

    @Implementation
    protected boolean isKeyProperty() {
        return Heap.<Model.Prop>of(real).key;
    }

    @Implementation
    protected boolean isNullable() {
        return Heap.<Model.Prop>of(real).nullable;
    }
}
