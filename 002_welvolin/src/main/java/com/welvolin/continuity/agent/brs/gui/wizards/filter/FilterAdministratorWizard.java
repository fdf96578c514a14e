/*
 * Runs a two-page wizard dialog for managing filters: a list page backed by FilterComboTableModel
 * and an add/edit page that shows the shared EditFilterPage with a FilterCompositionsTableModel.
 * Each constructor starts loading the filter list on a SwingWorker thread and then builds the
 * pages, so loading overlaps with dialog setup. Add and Change load the chosen FilterCombo into
 * the edit page and switch to it. Finish on the edit page commits that edit in the background and
 * returns to the list; Finish on the list page commits all changes in the background and closes
 * the dialog.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.filter;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.dao.dto.FilterCompositionPL;
import com.welvolin.continuity.agent.ui.AlertConsolePanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.jdesktop.swingworker.SwingWorker;

public class FilterAdministratorWizard extends WizardDialog
{
	private final AbstractWizardPage filtersWizardPage = new FiltersWizardPage("Filters", "An overview description");
	private final AbstractWizardPage editFilterWizardPage = new EditFilterWizardPage("Add/Edit Filter", "An overview description");
	/**
	 * A single instance serves the whole dialog: the Add and Change actions load into it, and the
	 * edit page's content returns it, so both work with the same widgets.
	 */
	private EditFilterPage editFilterPage = new EditFilterPage();
	private FilterComboTableModel filterComboTableModel;
	private FilterCompositionsTableModel compositionsTableModel;

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a new default instance of this class.
	 */
	///////////////////////////////////////////////////////////////////////////
	public FilterAdministratorWizard()
	{
		super();
		this.filterComboTableModel = new FilterComboTableModel();
		this.compositionsTableModel = new FilterCompositionsTableModel();
		// Runs filterComboTableModel.load() off the event thread while createWizard() proceeds at
		// once; no done() step follows the load.
		new SwingWorker()
		{
			protected Object doInBackground() throws Exception
			{
				filterComboTableModel.load();
				return null;
			}
		}.execute();
		createWizard();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a new instance of this class with the specified owner.
	 * @param owner the owner(frame) of this dialog.
	 */
	///////////////////////////////////////////////////////////////////////////
	public FilterAdministratorWizard(Frame owner)
	{
		// Creates a modal dialog owned by the given frame; otherwise it matches the no-argument
		// constructor.
		super(owner, true);
		this.filterComboTableModel = new FilterComboTableModel();
		this.compositionsTableModel = new FilterCompositionsTableModel();
		new SwingWorker()
		{
			protected Object doInBackground() throws Exception
			{
				filterComboTableModel.load();
				return null;
			}
		}.execute();
		createWizard();
	}

	///////////////////////////////////////////////////////////////////////////
	/**
	 * Builds this wizard.
	 */
	///////////////////////////////////////////////////////////////////////////
	private void createWizard()
	{
		// The list page comes first and the edit page second. The Finish action tells them apart
		// by comparing getCurrentPage() with editFilterWizardPage.
		PageList model = new PageList();
		model.append(filtersWizardPage);
		model.append(editFilterWizardPage);
		setPageList(model);

		setFinishAction(
			new AbstractAction("Finish")
			{
				public void actionPerformed(ActionEvent e)
				{
					if(getCurrentPage().equals(editFilterWizardPage)) {
						new SwingWorker()
						{
							@Override
							protected Object doInBackground() {
								filterComboTableModel.commitEditing();
								return null;
							}
							
							@Override
							protected void done() {
								// done() runs on the event thread after commitEditing has
								// returned, so the wizard goes back to the list page only once the
								// edit is committed.
								setCurrentPage(filtersWizardPage, true);
							}
						}.execute();
					} else {
						new SwingWorker()
						{
							@Override
							protected Object doInBackground() {
								filterComboTableModel.commitChanges();
								return null;
							}

							@Override
							protected void done() {
								// get() rethrows a failure from doInBackground wrapped in an
								// ExecutionException, so getCause() passes the original exception
								// to the error panel.
								try {
									get();
								} catch (Exception x) {
									AlertConsolePanel.showError(getOwner(), x.getCause());
								}
							}
						}.execute();
						// Runs right after the worker starts, so the dialog closes without waiting
						// for commitChanges; a failed save is shown over the owner when it ends.
						dispose();
					}
				}
			}
		);

		setCancelAction(
			new AbstractAction("Cancel")
			{
				public void actionPerformed(ActionEvent e)
				{
					dispose();
				}
			}
		);
	}

	///////////////////////////////////////////////////////////////////////////
	/*
	 * Browse Filter page.
	 */
	///////////////////////////////////////////////////////////////////////////
	private class FiltersWizardPage extends DefaultWizardPage
	{
		public FiltersWizardPage(String title, String description)
		{
			super(title, description);
		}

		public JComponent createWizardContent()
		{
			// Builds a fresh FiltersPage on each call. The shared table model is wired in as the
			// table's data source and as the listener for its selection changes.
			FiltersPage filtersPage = new FiltersPage();
			filtersPage.getTblFilters().setModel(filterComboTableModel);
			filtersPage.getTblFilters().getSelectionModel().addListSelectionListener(filterComboTableModel);
			filtersPage.getBtnAdd().addActionListener(new AddFilterAction());
			filtersPage.getBtnChange().addActionListener(new ChangeFilterAction());
			filtersPage.getBtnRemove().addActionListener(new RemoveFilterAction());
			return filtersPage;
		}

		/* (non-Javadoc)
		 * @see com.jidesoft.wizard.WizardPage#setupWizardButtons()
		 */
		public void setupWizardButtons()
		{
			// Both pages fire the same button events except for BACK, which gets 3300 here and
			// 3301 on the edit page.
			fireButtonEvent(3300, "NEXT");
			fireButtonEvent(3300, "BACK");
			fireButtonEvent(3301, "FINISH");
			fireButtonEvent(3301, "CANCEL");
		}
	}

	///////////////////////////////////////////////////////////////////////////
	/*
	 * Change/Add filter page.
	 */
	///////////////////////////////////////////////////////////////////////////
	private class EditFilterWizardPage extends DefaultWizardPage
	{
		public EditFilterWizardPage(String title, String description)
		{
			super(title, description);
		}

		public JComponent createWizardContent()
		{
			// Registers the compositions model as the table's model and as the listener for its
			// selection, then attaches the composition Add and Remove listeners to the shared
			// page.
			editFilterPage.getTblCompositions().setModel(compositionsTableModel);
			editFilterPage.getTblCompositions().getSelectionModel().addListSelectionListener(compositionsTableModel);
			editFilterPage.getBtnAdd().addActionListener(new AddCompositionAction());
			editFilterPage.getBtnRemove().addActionListener(new RemoveCompositionAction());
			return editFilterPage;
		}

		/* (non-Javadoc)
		 * @see com.jidesoft.wizard.WizardPage#setupWizardButtons()
		 */
		public void setupWizardButtons()
		{
			fireButtonEvent(3300, "NEXT");
			fireButtonEvent(3301, "BACK");
			fireButtonEvent(3301, "FINISH");
			fireButtonEvent(3301, "CANCEL");
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Actions.
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Creates a new FilterCombo and start the addition process.
	 */
	private class AddFilterAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// addNew() can return null, in which case the wizard stays on the list page.
			FilterCombo filterCombo = filterComboTableModel.addNew();
			if(filterCombo != null) {
				editFilterPage.load(filterCombo);
				// Points the composition table at the list object the combo holds, before the
				// wizard switches to the edit page.
				compositionsTableModel.setFilterCompositions(filterCombo.getCompositions());
				setCurrentPage(editFilterWizardPage, false);
			}
		}
	}

	/**
	 * Starts the editing process of the selected FilterCombo.
	 */
	private class ChangeFilterAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Follows the same flow as adding, but edit() supplies the combo; a null result leaves
			// the current page unchanged.
			FilterCombo filterCombo = filterComboTableModel.edit();
			if(filterCombo != null) {
				editFilterPage.load(filterCombo);
				compositionsTableModel.setFilterCompositions(filterCombo.getCompositions());
				setCurrentPage(editFilterWizardPage, false);
			}
		}
	}

	/**
	 * Removes the selected FilterCombo.
	 */
	private class RemoveFilterAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			filterComboTableModel.remove();
		}
	}

	/**
	 * Adds the editted composition to the list.
	 */
	private class AddCompositionAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Blank or whitespace-only input is ignored, but the untrimmed text is stored. For
			// example, "  *.tmp " passes the check and is saved with its spaces, while "   " adds
			// nothing.
			if(!editFilterPage.getTxtComposition().getText().trim().equals("")) {
				FilterCompositionPL compositionPL = new FilterCompositionPL();
				compositionPL.setFilter(editFilterPage.getTxtComposition().getText());
				// The composition is marked NEW, and the field is then cleared so the next entry
				// starts empty.
				FilterComposition composition = new FilterComposition(compositionPL, Status.NEW);
				compositionsTableModel.addNew(composition);
				editFilterPage.getTxtComposition().setText("");
			}
		}
	}

	/**
	 * Removes the composition from the list.
	 */
	private class RemoveCompositionAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			compositionsTableModel.remove();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// Main.
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Main.
	 */
	public static void main(String[] args)
	{
		// Standalone launcher: the application context and the look and feel are set up before the
		// dialog is built.
		ApplicationContextHolder.initialise();
		LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
		final JDialog dialog = new FilterAdministratorWizard();
		dialog.setSize(new Dimension(520, 370));
		dialog.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// Closing this dialog ends the whole JVM; it is the only window main creates.
				System.exit(0);
			}
		});
		dialog.setTitle("Filter Administration");
		JideSwingUtilities.centerWindow(dialog);

		// Show the wizard dialog.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				public void run()
				{
					dialog.setVisible(true);
				}
			}
		);
	}
}
