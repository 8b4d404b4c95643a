/*
 * Plug-in activator that, on start, fills a static map of importers from the
 * laser.visualjil.julimporter.importers extension point, keyed by each importer element's
 * identifier attribute; the import wizard reads that map.
 */
package laser.visualjil.julimporter;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class ImporterPlugin extends AbstractUIPlugin {
	
	// The shared instance
	private static ImporterPlugin plugin;
	/**
	 * Shared with JULImportWizard. A later contribution with the same identifier replaces an
	 * earlier one, and the map stays empty if the extension point is absent.
	 */
	static Map<String, IJULImporter> importers = new HashMap<String, IJULImporter>();
	
	@Override
	public void start(BundleContext context) throws Exception {
		// Set before loading so the error logging in loadContributors can reach the log through
		// getDefault.
		plugin = this;
		loadContributors();
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	static ImporterPlugin getDefault() {
		return plugin;
	}

	private void loadContributors() {
		IExtensionPoint point = Platform.getExtensionRegistry().getExtensionPoint("laser.visualjil.julimporter.importers");
		if (point != null) {
		  for (IExtension ext : point.getExtensions()) {
		    for (IConfigurationElement ele : ext.getConfigurationElements()) {
		      if (ele.getName().equals("importer")) {
		        try {
		          // A class that fails to instantiate is logged and skipped, so the remaining
		          // importers still load.
		          IJULImporter importer = (IJULImporter) ele.createExecutableExtension("class");
		          importers.put(ele.getAttribute("identifier"), importer);
		        } catch (CoreException e) {
		          getDefault().getLog().log(new Status(Status.ERROR, "laser.visualjil.julimporter", 1, "Unable to instantiate extension class: " + ele.getAttribute("class"), e));
		        }
		      }
		    }
		  }
		}
	}
}
