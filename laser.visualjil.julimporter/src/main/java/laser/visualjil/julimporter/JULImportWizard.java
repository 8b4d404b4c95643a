/*
 * Import wizard that builds a new Little-JIL project from a JUL archive. performFinish opens the
 * archive chosen on the selection page and picks artifact and resource model IDs from the
 * registered importers named in the archive's properties. It then creates the project, copies each
 * .ljx entry into it, and lets every registered importer read the archive. The project page is
 * added before the JUL page.
 */
package laser.visualjil.julimporter;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;

import laser.juliette.jul.JarJulFile;
import laser.littlejil.eclipse.project.ProjectFactory;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

public class JULImportWizard extends Wizard implements IImportWizard {
    private WizardNewProjectCreationPage mainPage; 
    private JULSelectionPage page;
    
    @Override
    public boolean performFinish() {
    	JarJulFile jul = null;
    	try {
    		jul = new JarJulFile(new File(page.julName.getText()));
    		String amId = "laser.littlejil.eclipse.extensions.artifactmodel.dummyartifactmodel";
    		// If the property is missing or names no registered importer, get returns null and the
    		// resulting NullPointerException leaves the default ID in place.
    		try {
    			amId = ImporterPlugin.importers.get(jul.getStringProperty("artifact-model")).getModelID();
    		} catch (NullPointerException e) {
    			// Mangy properties file.  Just give a dumb default.
    		}
    		String rmId = "laser.littlejil.eclipse.extensions.resourcemodel.DumbResourceModel";
    		try {
	    		rmId = ImporterPlugin.importers.get(jul.getStringProperty("resource-manager")).getModelID();
    		} catch (NullPointerException e) {
    			// Mangy properties file.  Just give a dumb default.
    		}
         	IProject project = ProjectFactory.createProject(getContainer(), mainPage.getProjectHandle(), mainPage.useDefaults() ? null : mainPage.getLocationPath(), amId, rmId);
    		Enumeration<JarEntry> entries = jul.getJar().entries();
    		while (entries.hasMoreElements()) {
    			JarEntry entry = entries.nextElement();
    			// Only .ljx entries are copied here; each importer below still receives the whole
    			// archive.
    			if (entry.getName().endsWith(".ljx")) {
    				ImportUtilities.write(project, jul, entry);
    			}
    		}
    		// Every registered importer runs, not just the two named in the properties.
    		for (IJULImporter importer : ImporterPlugin.importers.values()) {
				importer.read(jul, project);
			}
    		// Files were written straight to disk, so the workspace is refreshed to make them
    		// visible as resources.
    		ResourcesPlugin.getWorkspace().getRoot().refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
    		return true;
    	} catch (IOException e) {
    		// Should have been handled in page.
    		page.setErrorMessage(e.getMessage());
    		// Returning false keeps the wizard open with the error shown on the JUL page.
    		return false;
		} catch (CoreException e) {
			// Creating or refreshing the project failed.
			page.setErrorMessage(e.getMessage());
			return false;
		} finally {
			// Closes the archive on every path, success or failure; an error while closing is
			// ignored.
			try {
				if (jul != null)
					jul.getJar().close();
			} catch (IOException e) {
			}
		}
    }
    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
    }
    @Override
    public void addPages() {
    	super.addPages();
  		mainPage = new WizardNewProjectCreationPage("importLittleJilProject");
  		mainPage.setTitle("Create a new Little-JIL Project from a JUL");
  		mainPage.setDescription("Specify the project to create");
    	addPage(mainPage);
    	page = new JULSelectionPage();
    	addPage(page);
    }
}
