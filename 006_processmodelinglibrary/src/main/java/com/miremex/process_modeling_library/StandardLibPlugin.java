/*
 * Eclipse plugin activator that keeps a static handle to its running instance and, on bundle
 * start, registers the bundled library jar's resolved URL with the workspace.
 */
package com.miremex.process_modeling_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class
 */
public class StandardLibPlugin extends Plugin{

	public static final String PLUGIN_ID = "com.miremex.process_modeling_library";
	
	private static StandardLibPlugin plugin;

	
	public  StandardLibPlugin(){
		// The framework calls this constructor before start, so getDefault already returns this
		// instance inside start.
		plugin = this;
	}
	
	@Override
    public void start( BundleContext context ) throws Exception
    {
        super.start(context);
        // registers the bundled library jar with the workspace
        try{
        	// find gives a bundle-relative URL and resolve turns it into a locatable one.
        	URL url = FileLocator.resolve(FileLocator.find(getDefault().getBundle(), new Path( "lib/ProcessModelingLibrary.jar" ), null)); 
        	MireMexWorkspace.getWorkspace().addStandardLibraryJar(url);
        }
        catch (Throwable e){
        	e.printStackTrace();
        }
    }


	@Override
	public void stop( BundleContext context ) throws Exception
	{
		// After stop, getDefault returns null.
		plugin = null;
        super.stop( context );
    }
	
	public static StandardLibPlugin getDefault(){
		return plugin;
	}
}
