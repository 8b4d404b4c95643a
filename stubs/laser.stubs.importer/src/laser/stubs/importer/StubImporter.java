// Stand-in for a model plug-in's importer: copies the JUL's artifacts/ entries into the project.
package laser.stubs.importer;

import java.io.IOException;
import java.util.Collections;
import java.util.jar.JarEntry;

import laser.juliette.jul.JarJulFile;
import laser.visualjil.julimporter.IJULImporter;
import laser.visualjil.julimporter.ImportUtilities;

import org.eclipse.core.resources.IProject;

public class StubImporter implements IJULImporter {
	public void read(JarJulFile jul, IProject proj) throws IOException {
		for (JarEntry entry : Collections.list(jul.getJar().entries())) {
			if (entry.getName().startsWith("artifacts/") && !entry.isDirectory()) {
				ImportUtilities.write(proj, jul, entry);
			}
		}
	}

	public String getModelID() {
		return "laser.stubs.importer.StubModel";
	}
}
