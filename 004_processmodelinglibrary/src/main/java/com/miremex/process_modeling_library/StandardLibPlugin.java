package com.miremex.process_modeling_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * This is the library plugin class. It is called by MireMex when the plugin is loaded.
 * In beginning of the class there are declared definitions used by MireMex to find
 * library resources.
 */

public class StandardLibPlugin extends Plugin {
	
public static final String PLUGIN_ID = "com.miremex.process_modeling_library";
	
	private static StandardLibPlugin plugin;
	
	public StandardLibPlugin() {
		// Stores the instance that getDefault() returns. stop() clears it, so getDefault() gives
		// null after stopping.
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Any failure to locate or register the library jar is only printed, so the bundle still
		// starts without the jar.
		try {
			URL jarFileURL = FileLocator.resolve(
					FileLocator.find(getDefault().getBundle(), new Path("lib/ProcessModelingLibrary.jar"), null));
			MireMexWorkspace.getWorkspace().addStandardLibraryJar(jarFileURL);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}
	
	public static StandardLibPlugin getDefault() {
		return plugin;
	}

}
