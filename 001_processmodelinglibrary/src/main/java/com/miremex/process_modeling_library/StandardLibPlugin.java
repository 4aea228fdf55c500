/*
 * Eclipse plugin activator that, when its bundle starts, resolves the bundled process modeling
 * library jar to a URL and registers it with the MireMex workspace, keeping a static reference to
 * the running instance.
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
	private static StandardLibPlugin plugin;

	/**
	 * The constructor
	 */
	public StandardLibPlugin() {
		// Set here, before the framework calls start, because start reads the instance back
		// through getDefault.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Any failure while locating or registering the jar is only printed, so start still
		// completes without the library.
		try {
			// add standard library jar to MireMexWorkspace
			URL jarUrl = FileLocator.resolve(FileLocator.find(StandardLibPlugin.getDefault().getBundle(), new Path("lib/ProcessModelingLibrary.jar"), null));
			MireMexWorkspace.getWorkspace().addStandardLibraryJar(jarUrl);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null once stopping begins.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance.
	 */
	public static StandardLibPlugin getDefault() {
		return plugin;
	}

}
