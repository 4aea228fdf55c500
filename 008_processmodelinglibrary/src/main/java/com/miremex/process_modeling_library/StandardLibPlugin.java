package com.miremex.process_modeling_library;

import com.miremex.objectmodel.elements.MireMexWorkspace;

import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * This class controls all aspects of the plugin's lifecycle
 */
public class StandardLibPlugin extends Plugin
{
  /** The Plug-In ID */
  public static final String PLUGIN_ID = "com.miremex.process_modeling_library"; //$NON-NLS-1$

  /** The shared instance */
  private static StandardLibPlugin defaultPlugin;

  /**
   * The constructor
   */
  public StandardLibPlugin()
  {
    defaultPlugin = this;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
   */
  public void start( BundleContext context )
                            throws Exception
  {
    super.start( context );
    // Any failure here is only printed, so the plugin still starts without the library jar.
    try
    {
      // FileLocator.resolve turns the bundle-relative URL from find into one the workspace can
      // open as a jar; getDefault is already set by the constructor at this point.
      URL urlJar = FileLocator.resolve( FileLocator.find( StandardLibPlugin.getDefault().getBundle(), new Path( "lib/ProcessModelingLibrary.jar" ), null ) );
      MireMexWorkspace.getWorkspace().addStandardLibraryJar( urlJar );
    }
    catch ( Throwable any )
    {
      any.printStackTrace();
    }

  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
   */
  public void stop( BundleContext context )
                           throws Exception
  {
    // After stop, getDefault returns null.
    defaultPlugin = null;
    super.stop( context );
  }

  /**
   * Returns the shared instance
   * @return the shared instance
   */
  public static StandardLibPlugin getDefault()
  {
    return defaultPlugin;
  }

}
