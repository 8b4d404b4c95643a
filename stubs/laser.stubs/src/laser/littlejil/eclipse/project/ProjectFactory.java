// Stand-in for the Little-JIL project factory of another product, which no registry serves: creates
// and opens the project and stores both model ids on it as persistent properties.
package laser.littlejil.eclipse.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.wizard.IWizardContainer;

public class ProjectFactory {
	public static IProject createProject(IWizardContainer container, IProject handle, IPath location,
			String artifactModelId, String resourceModelId) throws CoreException {
		IProjectDescription description = handle.getWorkspace().newProjectDescription(handle.getName());
		description.setLocation(location);
		handle.create(description, null);
		handle.open(null);
		handle.setPersistentProperty(new QualifiedName("laser.littlejil.eclipse.project", "artifactModel"), artifactModelId);
		handle.setPersistentProperty(new QualifiedName("laser.littlejil.eclipse.project", "resourceModel"), resourceModelId);
		return handle;
	}
}
