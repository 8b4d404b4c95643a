// Stand-in for the JUL reader of another product, which no registry serves: only what the importer calls.
package laser.juliette.jul;

import java.io.IOException;
import java.io.InputStream;

public abstract class JulFile {
	public abstract InputStream getInputStream(String entryName) throws IOException;
}
