/*
 * Registers the bundled lib/ProcessModelingLibrary.jar with the workspace as a standard library
 * when this bundle starts. A static field holds the running instance from construction until stop,
 * so getDefault can reach it.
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
    private static StandardLibPlugin defaultInstance;

    public StandardLibPlugin() {
        super();
        // start relies on this field being set, because it reaches the bundle through
        // getDefault().
        StandardLibPlugin.defaultInstance = this;
    }


    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        try {
            // Any failure here only prints a stack trace, so the bundle still starts, without the
            // library registered.
            URL url = FileLocator.resolve(FileLocator.find(getDefault().getBundle(), new Path("lib/ProcessModelingLibrary.jar"), null));
            MireMexWorkspace.getWorkspace().addStandardLibraryJar(url);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /* (non-Javadoc)
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // After stop, getDefault returns null.
        StandardLibPlugin.defaultInstance = null;
        super.stop(context);
    }


    /**
     * Returns the shared instance.
     */
    public static StandardLibPlugin getDefault() {
        return defaultInstance;
    }


}
