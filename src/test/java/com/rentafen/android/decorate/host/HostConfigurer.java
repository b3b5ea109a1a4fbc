package com.rentafen.android.decorate.host;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * The host's class loading (Robolectric finds it through META-INF/services): FFmpeg's Java layer
 * (org.bytedeco, JavaCV) is loaded once, outside every test's sandbox, as a JNI library can be
 * loaded into one class loader only and each sandbox has its own.
 */
public class HostConfigurer extends AndroidConfigurer {

    public HostConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.bytedeco.");
    }
}
