/*
 * Wizard page where the user types or browses to a JUL file. Every edit of the text field asks the
 * container to re-run isPageComplete. That check validates the path by opening it as a JUL archive
 * and sets or clears the page's error message. The wizard later reads the field directly.
 */
package laser.visualjil.julimporter;

import java.io.File;
import java.io.IOException;

import laser.juliette.jul.JarJulFile;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class JULSelectionPage extends WizardPage {
	/**
	 * Read directly by JULImportWizard.performFinish.
	 */
	Text julName;
	
	protected JULSelectionPage() {
		super("JUL Selection Page");
		setTitle("Create a new Little-JIL Project from a JUL");
		setDescription("Select the JUL file to import");
	}
	
	public void createControl(Composite composite) {
		Composite julComposite = new Composite(composite, SWT.NONE);
		setControl(julComposite);
		GridLayout compositeLayout = new GridLayout();
		// Three columns: label, text field, Browse button.
		compositeLayout.numColumns = 3;
		julComposite.setLayout(compositeLayout);
		julComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label label = new Label(julComposite, SWT.NONE);
		label.setText("JUL file:");
		julName = new Text(julComposite, SWT.SINGLE | SWT.BORDER);
		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		julName.setLayoutData(gData);
		julName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				refresh();
			}
		});
		Button button = new Button(julComposite, SWT.PUSH);
		button.setText("Browse...");
		button.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				openFileDialog();
			}
		});
	}
	
	@Override
	public boolean isPageComplete() {
		// An empty field marks the page incomplete without showing an error.
		if (julName.getText().equals("")) {
			setErrorMessage(null);
			return false;
		}
		File file = new File(julName.getText());
		if (!file.canRead()) {
			setErrorMessage("Cannot read \"" + julName.getText() + "\"");
			return false;
		}
		try {
			// Opening the archive and closing it at once checks that the file opens as a JUL
			// without holding it open.
			new JarJulFile(new File(julName.getText())).getJar().close();
		} catch (IOException e) {
			setErrorMessage("Cannot read \"" + julName.getText() + "\"");
			return false;
		}
		setErrorMessage(null);
		return true;
	}
	
	private void openFileDialog() {
		FileDialog dialog = new FileDialog(getContainer().getShell(), SWT.OPEN);
		dialog.setFilterExtensions(new String[] {"*.jul"});
		dialog.setText("Import JUL File");
		String newPath = dialog.open();
		// dialog.open returns null when the dialog is cancelled, leaving the field unchanged; a
		// chosen path without .jul gets it appended.
		if (newPath != null) {
			julName.setText(newPath);
			if(!newPath.endsWith(".jul"))
				julName.append(".jul");
		}
		refresh();
	}
	private void refresh() {
		// Buttons are only updated while this page is shown.
		if (isCurrentPage())
			getContainer().updateButtons();
	}
}
