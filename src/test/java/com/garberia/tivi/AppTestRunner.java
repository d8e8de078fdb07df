/*
 * Customises the Robolectric runner in two ways: which classes bypass its instrumenting class
 * loader, and which file is cleared before each test.
 */
package com.garberia.tivi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Robolectric runner for the app: SecurityUtil is left to the JVM's own class loader, so that its
 * native methods bind to the SecuritySimple library instead of Robolectric's no-op stand-ins. Each
 * test starts as on a new device: the database the app keeps across starts is removed first.
 */
public class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// doNotAcquirePackage keeps every class of that package out of the instrumenting loader,
		// so Robolectric does not replace their methods.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.rennolix.app.util")
				.build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		// The file is deleted before super.beforeTest sets up the application, so no test reads
		// data an earlier one left; delete just returns false when no file exists.
		new File("/data/data/com.garberia.tivi.tivionline990/databases/tivi.db").delete();
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}
}
