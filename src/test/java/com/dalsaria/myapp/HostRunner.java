package com.dalsaria.myapp;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the HTTP client of the class path: android-all carries Android's own older
 * org.apache.http.conn.ssl classes, which would stand in for httpclient's and break its HTTPS.
 * Every Robolectric test runs with it, as Robolectric's sandbox cache doesn't tell configurations
 * apart by the packages that they leave to the class path.
 */
public class HostRunner extends RobolectricTestRunner {

	public HostRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.").build();
	}
}
