/*
 * Runs a modal dialog that hosts a one-page JIDE wizard for searching backup files inside a
 * checkpoint. The page builds a RestoreSearch panel bound to the dialog's shared table model.
 * Pressing Enter in the criteria field or clicking the button calls search(), which starts a
 * background Search worker unless one is still running. The worker runs the query off the event
 * thread, then updates the count, unlocks the controls and reports any error. Callers supply
 * finish and cancel actions and read the chosen rows through getSelected(); search() uses the page
 * panel, so the wizard content must already have been created.
 */
package com.welvolin.continuity.agent.brs.gui.wizards.restore;

import com.welvolin.continuity.agent.ApplicationContextHolder;
import com.welvolin.continuity.agent.ui.ViewUtil;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.ClientException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.RequestFailedException;
import com.welvolin.continuity.core.net.shared.BackupFileHeader;
import com.welvolin.continuity.core.net.shared.CheckPoint;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardDialogPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.log4j.Logger;
import org.jdesktop.swingworker.SwingWorker;

/**
 * Dialog for searching backup data held within a checkpoint
 * 
 */

public class RestoreSearchDialog extends JDialog
{
    private static final Logger log = Logger.getLogger(RestoreSearchDialog.class);

    /**
     * Shared by the results table (as its model and selection listener), the search worker and
     * getSelected, so all three see one set of rows and selections.
     */
    protected RestoreSearchTableModel searchTableModel = new RestoreSearchTableModel();

    /**
     * Stays null when a constructor without a checkpoint is used; it is passed to each new search
     * as-is.
     */
    protected CheckPoint checkPoint = null;

    private JPanel jContentPane = null;

    private WizardDialogPane wizardDialogPane = null;

    /**
     * Holds the most recent worker so that search() can refuse to start a second one while the
     * first is still running.
     */
    private Search search = null;

    /**
     * Assigned only when the wizard page builds its content; search() dereferences it.
     */
    private RestoreSearch restoreSearch = null;

    /**
     * Default constructor
     */
    public RestoreSearchDialog()
    {
        // Modal with no owner frame; Swing then gives the dialog a shared hidden owner.
        super((Frame) null, true);
        initialize();
    }

    /**
     * Constructor with reference to parent Frame
     * 
     * @param owner
     */
    public RestoreSearchDialog(Frame owner)
    {
        super(owner, true);
        initialize();
    }

    /**
     * Constructor with reference to parent Dialog
     * 
     * @param owner
     */
    public RestoreSearchDialog(Dialog owner)
    {
        super(owner, true);
        initialize();
    }

    /**
     * Constructor with the checkpoint to search
     * 
     * @param checkPoint
     */
    public RestoreSearchDialog(CheckPoint checkPoint)
    {
        super((Frame) null, true);
        this.checkPoint = checkPoint;
        initialize();
    }

    /**
     * Constructor with reference to parent Frame
     * 
     * @param owner
     * @param checkPoint
     */
    public RestoreSearchDialog(Frame owner, CheckPoint checkPoint)
    {
        super(owner, true);
        this.checkPoint = checkPoint;
        initialize();
    }

    /**
     * Constructor with reference to parent Dialog
     * 
     * @param owner
     * @param checkPoint
     */
    public RestoreSearchDialog(Dialog owner, CheckPoint checkPoint)
    {
        super(owner, true);
        this.checkPoint = checkPoint;
        initialize();
    }

    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize()
    {
        // Fixes the dialog at 557 by 393 pixels; resizing is then turned off.
        this.setSize(570 - 13, 393);
        this.setContentPane(getJContentPane());
        this.setTitle(ViewUtil.getMessage("restore.search.dialog.search"));
        this.setResizable(false);
    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane()
    {
        if (jContentPane == null)
        {
            jContentPane = new JPanel();
            jContentPane.setLayout(new BorderLayout());
            jContentPane.add(getWizardDialogPane(), BorderLayout.CENTER);
        }
        return jContentPane;
    }

    /**
     * This method initializes wizardDialogPane
     * 
     * @return com.jidesoft.wizard.WizardDialogPane
     */
    private WizardDialogPane getWizardDialogPane()
    {
        if (wizardDialogPane == null)
        {
            wizardDialogPane = new WizardDialogPane();
            PageList model = new PageList();
            AbstractWizardPage searchWizardPage = new SearchWizardPage(ViewUtil.getMessage("restore.search.dialog.search.title"), ViewUtil
                    .getMessage("restore.search.dialog.search"));
            model.append(searchWizardPage);
            wizardDialogPane.setPageList(model);
            // Runs after the page list is set, so the pane builds its components with the search
            // page in place.
            wizardDialogPane.initComponents();
        }
        return wizardDialogPane;
    }

    /**
     * Sets the finish action for the wizard
     * 
     * @param action
     */
    public void setFinishAction(AbstractAction action)
    {
        if (action == null)
        {
            // A null action is rejected here, before the wizard pane ever receives it.
            throw new IllegalArgumentException("AbstractAction [action] argument cannot be null");
        }
        this.getWizardDialogPane().setFinishAction(action);
    }

    /**
     * Sets the cancel action for the wizard
     * 
     * @param action
     */
    public void setCancelAction(AbstractAction action)
    {
        if (action == null)
        {
            throw new IllegalArgumentException("AbstractAction [action] argument cannot be null");
        }
        this.getWizardDialogPane().setCancelAction(action);
    }

    /**
     * Executes a search for backup data held within the checkpoint
     * 
     * @param searchCriteria
     */
    public void search(String searchCriteria)
    {
        // A SwingWorker can run only once, so each search uses a new worker; while the previous
        // one is still running the call is silently ignored.
        if (search == null || search.isDone())
        {
            // Writes the criteria back into the field, so a search started from code shows what
            // was searched.
            this.restoreSearch.getTxtSearchCriteria().setText(searchCriteria);
            search = new Search(this.checkPoint, searchCriteria);
            search.execute();
        }
    }

    /**
     * Gets the currently selected search results
     * 
     * @return a list of currently selected BackupFileHeaders
     */
    public List<BackupFileHeader> getSelected()
    {
        return this.searchTableModel.getSelected();
    }

    /**
     * WizardPage implementation with custom contents
     * 
     * 
     */
    private class SearchWizardPage extends DefaultWizardPage
    {
        public SearchWizardPage(String title, String description)
        {
            super(title, description);
        }

        /**
         * Creates the page content and immediately adds listeners
         * 
         */
        @Override
        public JComponent createWizardContent()
        {
            restoreSearch = new RestoreSearch();
            // The model must be installed before the column tweaks below, because the table builds
            // its columns from the model; those lines assume the model has at least seven columns.
            restoreSearch.getTblSearchResults().setModel(searchTableModel);
            // Change properties of table columns
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(0).setResizable(false);
            // Column 0 is pinned to at most 23px and cannot be resized.
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(0).setMaxWidth(23);
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(1).setPreferredWidth(100);
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(2).setPreferredWidth(150);
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(3).setPreferredWidth(70);
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(4).setPreferredWidth(120);
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(5).setPreferredWidth(120);
            restoreSearch.getTblSearchResults().getColumnModel().getColumn(6).setPreferredWidth(120);
            // The table model listens to row selection changes itself, so selection state lives in
            // the model that getSelected reads.
            restoreSearch.getTblSearchResults().getSelectionModel().addListSelectionListener(searchTableModel);
            restoreSearch.getTblSearchResults().addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    switch (e.getKeyCode())
                    {
                    case KeyEvent.VK_SPACE:
                        // Space, on key release, asks the model to toggle the selection.
                        searchTableModel.toggleSelection();
                        break;

                    default:
                        break;
                    }
                }
            });
            restoreSearch.getTxtSearchCriteria().addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyReleased(KeyEvent e)
                {
                    switch (e.getKeyCode())
                    {
                    case KeyEvent.VK_ENTER:
                        // Enter in the field starts a search with the field's current text, the
                        // same path as the button.
                        search(restoreSearch.getTxtSearchCriteria().getText());
                        break;

                    default:
                        break;
                    }
                }
            });
            restoreSearch.getBtnSearch().addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    search(restoreSearch.getTxtSearchCriteria().getText());
                }
            });
            return restoreSearch;
        }

        @Override
        public void setupWizardButtons()
        {
            // NEXT and BACK receive one event code and FINISH and CANCEL another, matching the
            // single-page wizard.
            this.fireButtonEvent(3300, "NEXT");
            this.fireButtonEvent(3300, "BACK");
            this.fireButtonEvent(3299, "FINISH");
            this.fireButtonEvent(3299, "CANCEL");
        }
    }

    /**
     * SwingWorker responsible for executing the search
     * 
     * 
     */
    private class Search extends SwingWorker
    {
        private CheckPoint checkPoint;

        private String searchCriteria;

        private Exception failure = null;

        /**
         * Constructor which instantiates the Search task
         * 
         * @param checkPoint
         *            the checkpoint to restore from
         * @param searchCriteria
         *            the criteria to search on
         */
        public Search(CheckPoint checkPoint, String searchCriteria)
        {
            this.checkPoint = checkPoint;
            // Criteria go through the wizard's wildcard helper first; doInBackground may then add
            // a leading '*' as well.
            this.searchCriteria = RestoreWizard.prependAndAppendWildcardsIfNecessary(searchCriteria);
        }

        @Override
        protected Object doInBackground()
        {
            // The worker thread must not touch the components directly, so the "searching" state
            // and a zero count are posted to the event thread; the query below may start before
            // they are shown.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    restoreSearch.setSearching(true);
                    restoreSearch.setNumberOfResultsFound(0);
                }
            });
            try
            {
                // Reads the current result limit, 200 unless the user changed the spinner.
                int maxRows = restoreSearch.getSpnLimitResultsModel().getNumber().intValue();
                // If starting wildcard not set, add it
                if (searchCriteria != null && searchCriteria.length() > 0 && searchCriteria.charAt(0) != '*')
                {
                    searchCriteria = '*' + searchCriteria;
                }
                searchTableModel.search(checkPoint, searchCriteria, maxRows);
            }
            catch (RequestFailedException e)
            {
                failure = e;
                log.error("Error whilst seraching for files", e);
            }
            catch (ClientException e)
            {
                failure = e;
                log.error("Error whilst seraching for files", e);
            }
            catch (Exception e)
            {
                failure = e;
                log.error("Error whilst seraching for files", e);
            }
            // The worker returns no result; the rows live in the shared table model.
            return null;
        }

        @Override
        protected void done()
        {
            // Runs on the event thread after doInBackground finishes; the count is whatever rows
            // the model now holds, so it is shown even when the search failed.
            restoreSearch.setNumberOfResultsFound(searchTableModel.getRowCount());
            restoreSearch.setSearching(false);
            if (failure != null)
            {
                // The error box is parented to this dialog and shows the exception's message under
                // the dialog's title.
                JOptionPane.showMessageDialog(RestoreSearchDialog.this, failure.getMessage(), ViewUtil
                        .getMessage("restore.search.dialog.search"), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Main entry point for task testing
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception
    {
        // Initialises the application context before building the dialog; the no-argument
        // constructor leaves the checkpoint null.
        ApplicationContextHolder.initialise();
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        final RestoreSearchDialog dialog = new RestoreSearchDialog();
        // Overrides the size and, two lines down, the title set in initialize.
        dialog.setSize(new Dimension(520, 370));
        dialog.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // Closing the window ends the whole JVM.
                System.exit(0);
            }
        });
        dialog.setTitle(ViewUtil.getMessage("restore.wizard.selection.search"));
        JideSwingUtilities.centerWindow(dialog);
        // The dialog is shown on the event thread, so main returns while the modal dialog keeps
        // the program running.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                dialog.setVisible(true);
            }
        });
    }
}
