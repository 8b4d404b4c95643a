/*
 * Drives the JUL import wizard inside a running workbench and checks its effect on the workspace.
 * Each test builds a jar in a temporary folder, opens the wizard in a dialog, fills in the project
 * name and JUL path, and calls performFinish directly. Assertions then look at the created
 * project, which entries were copied, the model ids stored on it, and the platform log. The dialog
 * field is set by open and closed after each test, so every test goes through open.
 */
package laser.visualjil.julimporter;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JULImportWizardTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private WizardDialog dialog;

	/** Writes a JUL (a jar) holding each name and content pair given. */
	private String jul(String... entries) throws Exception {
		// Each call gives a new empty file, which the rule deletes after the test.
		File file = tmp.newFile();
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
			// Arguments are read in pairs, name then content, so the count must be even;
			// jul("a.ljx", "A") gives one entry a.ljx holding "A".
			for (int i = 0; i < entries.length; i += 2) {
				out.putNextEntry(new JarEntry(entries[i]));
				out.write(entries[i + 1].getBytes());
			}
		}
		return file.getPath();
	}

	/** Opens the wizard in a dialog and types the project name. */
	private JULImportWizard open(String project) {
		JULImportWizard wizard = new JULImportWizard();
		dialog = new WizardDialog(Display.getDefault().getActiveShell(), wizard);
		// create builds the page controls; without it getControl and julName would have nothing to
		// fill.
		dialog.create();
		// The project name field is taken as the first Text found in that page's control tree.
		firstText((Composite) wizard.getPage("importLittleJilProject").getControl()).setText(project);
		return wizard;
	}

	/** Types the JUL path too, and presses Finish. */
	private boolean finish(String project, String julPath) {
		JULImportWizard wizard = open(project);
		julPage(wizard).julName.setText(julPath);
		// Calls performFinish directly, so the page-complete checks that guard the Finish button
		// are not applied.
		return wizard.performFinish();
	}

	private JULSelectionPage julPage(JULImportWizard wizard) {
		return (JULSelectionPage) wizard.getPage("JUL Selection Page");
	}

	private Text firstText(Composite composite) {
		for (Control child : composite.getChildren()) {
			// Searches depth-first in child order and returns null only when no Text exists
			// anywhere below.
			Text text = child instanceof Text ? (Text) child : child instanceof Composite ? firstText((Composite) child) : null;
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	@After
	public void close() {
		dialog.close();
	}

	@Test
	public void importsLjxEntriesAndRunsImporters() throws Exception {
		// jul.properties selects the "stub" importer, which copies artifacts/ entries; notes.txt
		// is neither .ljx nor under artifacts/.
		assertTrue(finish("imported", jul("jul.properties", "artifact-model=stub\n", "a.ljx", "A", "sub/b.ljx", "B",
				"notes.txt", "N", "artifacts/data.txt", "D")));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("imported");
		assertTrue(project.isOpen());
		// Reads through the file system to check the content as well as the file's presence.
		assertEquals("A", Files.readString(project.getLocation().append("a.ljx").toFile().toPath()));
		assertTrue(project.getFile("sub/b.ljx").exists());
		assertFalse(project.getFile("notes.txt").exists());
		assertTrue(project.getFile("artifacts/data.txt").exists());
		// The stored artifact model id is the one the "stub" importer reports.
		assertEquals(ImporterPlugin.importers.get("stub").getModelID(),
				project.getPersistentProperty(new QualifiedName("laser.littlejil.eclipse.project", "artifactModel")));
		assertEquals("laser.littlejil.eclipse.extensions.resourcemodel.DumbResourceModel",
				project.getPersistentProperty(new QualifiedName("laser.littlejil.eclipse.project", "resourceModel")));
		// fragment.xml contributes an importer whose class does not exist: it is logged and left out.
		assertFalse(ImporterPlugin.importers.containsKey("broken"));
		assertTrue(Files.readString(Platform.getLogFileLocation().toFile().toPath())
				.contains("Unable to instantiate extension class: laser.visualjil.julimporter.Missing"));
	}

	@Test
	public void julPageAcceptsOnlyReadableJars() throws Exception {
		JULSelectionPage page = julPage(open("pageChecks"));
		// An empty path leaves the page incomplete without an error message.
		assertFalse(page.isPageComplete());
		assertNull(page.getErrorMessage());
		String missing = new File(tmp.getRoot(), "missing.jul").getPath();
		String notJar = tmp.newFile("plain.jul").getPath();
		// A missing file and an empty, non-jar file both give the same message.
		for (String path : new String[] {missing, notJar}) {
			page.julName.setText(path);
			assertFalse(page.isPageComplete());
			assertEquals("Cannot read \"" + path + "\"", page.getErrorMessage());
		}
		page.julName.setText(jul("a.ljx", "A"));
		assertTrue(page.isPageComplete());
		assertNull(page.getErrorMessage());
	}

	@Test
	public void refusesEntriesOutsideTheProjectAndExistingProjects() throws Exception {
		// The project sits under the workspace root, so "../x.ljx" would land at the root as
		// x.ljx.
		File outside = ResourcesPlugin.getWorkspace().getRoot().getLocation().append("x.ljx").toFile();
		assertFalse(finish("refused", jul("../x.ljx", "X")));
		assertFalse(outside.exists());
		// The name "refused" is used again with a valid jar, so this false result comes from the
		// project already existing.
		assertFalse(finish("refused", jul("a.ljx", "A")));
	}
}
