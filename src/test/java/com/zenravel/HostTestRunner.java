package com.zenravel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves httpclient 4.5 to the JVM, so android-all's old org.apache.http classes don't win, and
 * runs the stub server uninstrumented.
 */
public class HostTestRunner extends RobolectricTestRunner {

    public HostTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes in these packages are loaded by the JVM's own loader and are not instrumented.
        // The stub server and gson are therefore the same classes inside and outside the sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("org.apache.commons.logging.")
                .doNotAcquirePackage("stubs.server.")
                .doNotAcquirePackage("com.google.gson.")
                .build();
    }
}
