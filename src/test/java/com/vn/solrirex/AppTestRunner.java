/*
 * Runs tests in a Robolectric sandbox whose class loader also instruments the kotlin.* packages:
 * it starts from the default configuration for each test method and removes "kotlin." from the
 * packages left to the outer loader.
 */
package com.vn.solrirex;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric leaves every kotlin.* class to the outer class loader, but the app keeps its own
 * classes in kotlin.* packages (kotlin.jvm.internal.n_2 takes Android types): load them in the sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // The builder is seeded from the default configuration, so every other setting stays as
        // Robolectric set it.
        InstrumentationConfiguration.Builder builder = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        builder.packagesToNotAcquire.remove("kotlin.");
        return builder.build();
    }
}
