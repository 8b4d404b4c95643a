// Stand-in for the JUL reader of another product, which no registry serves: a JUL is a jar whose
// jul.properties at its root holds the JUL's properties.
package laser.juliette.jul;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JarJulFile extends JulFile {
	private final JarFile jar;

	public JarJulFile(File file) throws IOException {
		jar = new JarFile(file);
	}

	public JarFile getJar() {
		return jar;
	}

	@Override
	public InputStream getInputStream(String entryName) throws IOException {
		JarEntry entry = jar.getJarEntry(entryName);
		if (entry == null) {
			throw new FileNotFoundException(entryName);
		}
		return jar.getInputStream(entry);
	}

	public String getStringProperty(String key) throws IOException {
		if (jar.getEntry("jul.properties") == null) {
			return null;
		}
		Properties properties = new Properties();
		try (InputStream in = getInputStream("jul.properties")) {
			properties.load(in);
		}
		return properties.getProperty(key);
	}
}
