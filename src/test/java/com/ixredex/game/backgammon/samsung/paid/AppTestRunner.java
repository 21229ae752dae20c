package com.ixredex.game.backgammon.samsung.paid;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs tests under Robolectric with the app's own Apache HttpClient 4.5 instead of Android's old
 * copy of org.apache.http.
 */
public final class AppTestRunner extends RobolectricTestRunner {

	public AppTestRunner(final Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(final FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
				// the local queue service (ElasticMQ: Scala, Pekko) runs outside the sandbox
				.doNotAcquirePackage("scala.").doNotAcquirePackage("org.apache.pekko.").doNotAcquirePackage("org.elasticmq.").doNotAcquirePackage("com.typesafe.").build();
	}
}
