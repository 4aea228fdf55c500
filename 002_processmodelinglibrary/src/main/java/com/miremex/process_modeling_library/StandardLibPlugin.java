/*
 * Activator that, once the bundle starts, finds lib/ProcessModelingLibrary.jar inside its own
 * bundle and registers its resolved URL with the workspace as a standard library jar.
 */
package com.miremex.process_modeling_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class StandardLibPlugin extends Plugin {

	/**
	 * Plugin ID
	 */
	public static final String PLUGIN_ID = "com.miremex.process_modeling_library"; //$NON-NLS-1$

	// The shared instance
	private static StandardLibPlugin defaultPlugin;

	public StandardLibPlugin() {
		// Set here so that getDefault already works when start runs.
		defaultPlugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		// Throwable is caught, so a failure to locate or register the jar is only printed and the
		// bundle still starts.
		try {
			URL url = FileLocator.resolve(FileLocator.find(getDefault().getBundle(), new Path("lib/ProcessModelingLibrary.jar")/*$NON-NLS-1$*/, null));
			MireMexWorkspace.getWorkspace().addStandardLibraryJar(url);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Once stopped, getDefault returns null.
		defaultPlugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static StandardLibPlugin getDefault() {
		return defaultPlugin;
	}
}
