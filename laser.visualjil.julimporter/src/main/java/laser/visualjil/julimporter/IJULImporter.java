/*
 * Plugin contract: read imports part of a JUL archive into a project, and getModelID names the
 * model it supplies.
 */
package laser.visualjil.julimporter;

import java.io.IOException;

import laser.juliette.jul.JarJulFile;

import org.eclipse.core.resources.IProject;

public interface IJULImporter {
	void read(JarJulFile jul, IProject proj) throws IOException;
	String getModelID();
}
