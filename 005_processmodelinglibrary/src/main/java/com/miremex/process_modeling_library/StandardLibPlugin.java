/*
 * Plugin activator that, when the bundle starts, finds the bundled process modeling library jar
 * and registers its resolved URL with the workspace as a standard library; the constructor sets
 * the shared instance that start uses, and stop clears it.
 */
package com.miremex.process_modeling_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

public class StandardLibPlugin extends Plugin {
	public static final String PLUGIN_ID = "com.miremex.process_modeling_library";
	

	// The shared instance
	private static StandardLibPlugin instance;

	/**
	 * The constructor
	 */
	public StandardLibPlugin() {
		instance = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Any failure here is only printed, so the bundle still starts without the library
		// registered.
		try {
			// getDefault() works here because the constructor has already stored this instance.
			final URL url = FileLocator.resolve(FileLocator.find(getDefault().getBundle(), new Path("lib/ProcessModelingLibrary.jar"), null));
			MireMexWorkspace.getWorkspace().addStandardLibraryJar(url);
		}		
		catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		instance = null;
		super.stop(context);
	}

	public static StandardLibPlugin getDefault() {
		return instance;
	}
}
