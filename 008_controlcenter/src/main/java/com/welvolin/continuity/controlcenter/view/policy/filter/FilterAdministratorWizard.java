/*
 * Runs filter administration as a two-page wizard: a list of filters first, then an editor for one
 * filter. The list page builds a new FiltersPage, gives its table the shared FilterComboTableModel
 * and attaches one action per button. The edit page returns the single EditFilterPage created with
 * the dialog. On the edit page Finish switches back to the list. On any other page Finish closes
 * the dialog, and Cancel always closes it. main shows the dialog on its own and exits the JVM when
 * the window closes.
 */
package com.welvolin.continuity.controlcenter.view.policy.filter;

import com.welvolin.continuity.controlcenter.view.ViewUtil;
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

public class FilterAdministratorWizard extends WizardDialog {
		
	
	/**
	 * Both pages are created once with the dialog, and the finish action tells them apart by
	 * comparing the current page with these instances.
	 */
	private final AbstractWizardPage filtersWizardPage = new FiltersWizardPage(ViewUtil.
			getMessage("filterAdministratorWizard.filters"),
			ViewUtil.getMessage("filterAdministratorWizard.an.overview.description"));
	
	
	private final AbstractWizardPage editFilterWizardPage = new EditFilterWizardPage(ViewUtil.
			getMessage("filterAdministratorWizard.add.edit.filter"),
			ViewUtil.getMessage("filterAdministratorWizard.an.overview.description"));
	
	
	/**
	 * One shared edit panel, which the edit wizard page returns as its content.
	 */
	private EditFilterPage editFilterPage = new EditFilterPage();

	/**
	 * Model shown in the filter list table.
	 */
	private FilterComboTableModel filterComboTableModel = new FilterComboTableModel();
	
	
	private FilterCompositionsTableModel compositionsTableModel = new FilterCompositionsTableModel();

	/**
	 * Creates a dialog with no owner.
	 */
	public FilterAdministratorWizard() {
		super();
		new SwingWorker<Object, Object>(){
			@Override
			protected Object doInBackground() throws Exception {
				return null;
			}			
		}.execute();
		createWizard();		
	}
	

	/**
	 * Creates a modal dialog with the given owner.
	 *
	 * @param owner the owner frame
	 */
	public FilterAdministratorWizard(Frame owner) {
		super(owner, true);
		new SwingWorker<Object, Object>(){

			@Override
			protected Object doInBackground() throws Exception {
				return null;
			}
		}.execute();
		createWizard();
	}
	
	
	
	/**
	 * Builds the page list and sets the finish and cancel actions.
	 */
	private void createWizard() {
		// The order of appends sets the wizard's page order: the filter list, then the editor.
		final PageList model = new PageList();
		model.append(filtersWizardPage);
		model.append(editFilterWizardPage);
		this.setPageList(model);
		
		this.setFinishAction(new AbstractAction(ViewUtil.getMessage("filterAdministratorWizard.finish")){

			public void actionPerformed(ActionEvent e) {
				// On the edit page Finish keeps the dialog open and switches back to the filter
				// list.
				if (getCurrentPage().equals(editFilterWizardPage)){					
					new SwingWorker<Object, Object>(){
						@Override
						protected Object doInBackground() {
							return null;							
						}
						
						@Override
						protected void done(){
							// done runs on the event dispatch thread after the background step, so
							// the page switch happens on that thread.
							setCurrentPage(filtersWizardPage, true);
						}
					}.execute();
				}else{
					new SwingWorker<Object, Object>(){
						@Override
						protected Object doInBackground() {
							return null;							
						}
					}.execute();	
					// Closes the dialog at once, without waiting for the worker started above.
					dispose();					
				}
				
			}
			
		});

		this.setCancelAction(new AbstractAction(ViewUtil.getMessage("filterAdministratorWizard.cancel")){

			public void actionPerformed(ActionEvent e) {
				// Cancel closes the dialog from either page.
				dispose();
			}
			
		});
	}
	

	/**
	 * Page to display all the current filters, whether they are custom or
	 * default.
	 * 
	 */
	private class FiltersWizardPage extends DefaultWizardPage {
		
        public FiltersWizardPage(String title, String description) {
            super(title, description);
          
        }


        /**
         * {@inheritDoc}
         */
        public JComponent createWizardContent() {
			FiltersPage filtersPage = new FiltersPage();
			filtersPage.getTblFilters().setModel(filterComboTableModel);
			//Add listeners
			filtersPage.getBtnAdd().addActionListener(new AddFilterAction());
			filtersPage.getBtnChange().addActionListener(new ChangeFilterAction());
			filtersPage.getBtnRemove().addActionListener(new RemoveFilterAction());
					
			return filtersPage;
		}

        @Override
        public void setupWizardButtons() {
            // NEXT and BACK get one code and FINISH and CANCEL get the other; the edit page below
            // gives BACK the second code instead.
            fireButtonEvent(3300, "NEXT");
            fireButtonEvent(3300, "BACK");
            fireButtonEvent(3301, "FINISH");
            fireButtonEvent(3301, "CANCEL");            
        }		

	}
	
	
	/**
	 * Wizard Page to Edit a filter.
	 */
	private class EditFilterWizardPage extends DefaultWizardPage {
		
        public EditFilterWizardPage(String title, String description) {
            super(title, description);  
        }


        /**
         * {@inheritDoc}
         */
        public JComponent createWizardContent() {
			//Add listeners
			editFilterPage.getBtnAdd().addActionListener(new AddCompositionAction());
			editFilterPage.getBtnRemove().addActionListener(new RemoveCompositionAction());			
			return editFilterPage;
		}


        @Override
        public void setupWizardButtons() {
            fireButtonEvent(3300, "NEXT");
            fireButtonEvent(3301, "BACK");
            fireButtonEvent(3301, "FINISH");
            fireButtonEvent(3301, "CANCEL");
        }

	}
	
	
	
	private class AddFilterAction implements ActionListener{
		
		public void actionPerformed(ActionEvent e) {
			
			
		}
	}
	
	
	private class ChangeFilterAction implements ActionListener{
		
		public void actionPerformed(ActionEvent e) {
			
			
		}
	}
	
	
	private class RemoveFilterAction implements ActionListener{
		
		public void actionPerformed(ActionEvent e) {
			
			
		}
	}
	
	
	
	private class AddCompositionAction implements ActionListener{
		
		public void actionPerformed(ActionEvent e) {
			// Input that is blank after trimming, such as three spaces, leaves the field
			// untouched; any other text clears it.
			if(!editFilterPage.getTxtComposition().getText().trim().equals("")){
				
				
				editFilterPage.getTxtComposition().setText("");
			}
			
			
		}
	}
	
	private class RemoveCompositionAction implements ActionListener{
		
		public void actionPerformed(ActionEvent e) {
			
			
		}
	}

	public static void main(String[] args) {
        // Installs the look and feel before any component is created, so the dialog picks it up.
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();

        final JDialog dialog = new FilterAdministratorWizard();
        
        dialog.setSize(new Dimension(520,370));

        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                  // Closing the window ends the whole JVM, because this entry point runs only the
                  // dialog.
                  System.exit(0);
            }
        });

        dialog.setTitle(ViewUtil.getMessage("filterAdministratorWizard.filter.administration"));
        JideSwingUtilities.centerWindow(dialog);
        // Shows the dialog on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                dialog.setVisible(true);
            }
        });
    }

}
