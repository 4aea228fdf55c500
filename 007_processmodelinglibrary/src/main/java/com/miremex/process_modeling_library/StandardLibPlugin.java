/*
 * Registers the library jar packaged inside this plug-in with the shared workspace when the bundle
 * starts, and exposes the running instance through a static accessor.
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

	private static StandardLibPlugin plugin;

	public StandardLibPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		try {
			// Any failure finding, resolving or registering the jar is only printed, so the bundle
			// still starts without the library.
			URL url = FileLocator.resolve(FileLocator.find(StandardLibPlugin
					.getDefault().getBundle(), new Path(
					"lib/ProcessModelingLibrary.jar"), null));
			MireMexWorkspace.getWorkspace().addStandardLibraryJar(url);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared first, so getDefault returns null once stopping begins.
		plugin = null;
		super.stop(context);
	}

	public static StandardLibPlugin getDefault() {
		return plugin;
	}
}
