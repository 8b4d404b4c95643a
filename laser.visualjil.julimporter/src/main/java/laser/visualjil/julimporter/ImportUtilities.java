/*
 * Copies one JAR entry of a JUL archive to the same relative path under the project's folder on
 * disk. It refuses any entry whose path would resolve outside the project, and creates missing
 * parent folders before writing.
 */
package laser.visualjil.julimporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.jar.JarEntry;

import laser.juliette.jul.JulFile;

import org.eclipse.core.resources.IProject;

public class ImportUtilities {
	public static void write(IProject proj, JulFile jul, JarEntry entry) throws IOException {
		File base = proj.getLocation().toFile().getCanonicalFile();
		File target = proj.getLocation().append(entry.getName()).toFile().getCanonicalFile();
		// Both paths are canonical, so '..' segments are resolved before the check; an entry such
		// as '../x.ljx' is rejected.
		if (!isWithin(base, target)) {
			throw new IOException("Entry \"" + entry.getName() + "\" lies outside the project location");
		}
		String[] segments = entry.getName().split("/");
		String folder = proj.getLocation().toString();
		// Skips the last segment, which is the file name; mkdir on an existing folder just returns
		// false.
		for (int i = 0; i < segments.length - 1; i++) {
			folder = folder + "/" + segments[i];
			new File(folder).mkdir();
		}
		try (OutputStream out = new FileOutputStream(proj.getLocation().append(entry.getName()).toFile());
				InputStream in = jul.getInputStream(entry.getName())) {
			byte[] buffer = new byte[2048];
			int length = 0;
			while ((length = in.read(buffer)) > 0) {
	                    out.write(buffer, 0, length);
			}
			out.flush();
		}
	}

	private static boolean isWithin(File base, File target) {
		String basePath = base.getPath();
		// The trailing separator keeps a base of /ws/proj from matching a sibling path such as
		// /ws/projB/a.ljx.
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return target.getPath().startsWith(basePath);
	}
}
