/*
 * Shows the final setup page, which configures the local database and reports its progress.
 * doInitialise clears earlier messages, sets the progress bar running with no fixed end, and hands
 * the "configureLocalDatabaseTask" instruction to the wizard. While that task runs, onMessage
 * appends each message to the list on the Swing event thread. doFinalise then fills the bar and
 * enables only the cancel button, because setupPage disabled every button on entry.
 */
package com.welvolin.continuity.agent.ui.setup.wizardpage;

import com.welvolin.continuity.agent.ui.setup.task.TaskInstruction;
import com.welvolin.continuity.agent.ui.setup.task.TaskListener;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * Page that configures ContInuity ready for use.
 */
public class InitialiseWizardPage extends AbstractSetupWizardPage implements TaskListener
{
	private static final long serialVersionUID = -5652303738870403856L;
	private static final String ID = "initialiseWizardPage";
	private static final String INTRO_LABEL = ID + ".intro.label";
	private static final String INTRO_DESCRIPTION = ID + ".intro.description";
	private static final String PROGRESS_LABEL = ID + ".progress.label";
	private static final String PROGRESS_ICON = "loading.png";

	private JPanel contentPane;
	private JList messageField;
	private DefaultListModel messageModel;
	private JProgressBar progressBar;

	public InitialiseWizardPage(String id)
	{
		super(id);
	}

	public JComponent createWizardContent()
	{
		if (contentPane == null)
		{
			CellConstraints cc = new CellConstraints();
			// Rows 1, 3, 5 and 7 hold the intro, label, bar and message list, with 4dlu gaps
			// between them. Only the last row grows, so the message list takes any spare height.
			FormLayout layout = new FormLayout("fill:pref:grow",
					"pref, 4dlu, pref, 4dlu, pref, 4dlu, fill:pref:grow");
			contentPane = new JPanel(layout);

			contentPane.add(createIntroPanel(), cc.xy(1, 1));
			contentPane.add(createProgressLabel(), cc.xy(1, 3));
			contentPane.add(getProgressBar(), cc.xy(1, 5));
			contentPane.add(createMessagePanel(), cc.xy(1, 7));
		}
		return contentPane;
	}

	protected JPanel createIntroPanel()
	{
		CellConstraints cc = new CellConstraints();
		FormLayout layout = new FormLayout("fill:pref:grow", "fill:pref:grow");
		JPanel panel = new JPanel(layout);
		panel.setBorder(new TitledBorder(getMessage(INTRO_LABEL)));

		// A multiline label wraps the description text to the panel width.
		panel.add(new MultilineLabel(getMessage(INTRO_DESCRIPTION)), cc.xy(1, 1));

		return panel;
	}

	protected JLabel createProgressLabel()
	{
		JLabel label = new JLabel(getMessage(PROGRESS_LABEL));
		label.setIcon(getImageIcon(PROGRESS_ICON));
		return label;
	}

	protected JScrollPane createMessagePanel()
	{
		return new JScrollPane(getMessageField());
	}

	/**
	 * Created lazily and backed by getMessageModel, so the list shows whatever onMessage adds to
	 * the model.
	 */
	protected JList getMessageField()
	{
		if (messageField == null)
		{
			messageField = new JList(getMessageModel());
		}
		return messageField;
	}

	protected DefaultListModel getMessageModel()
	{
		if (messageModel == null)
		{
			messageModel = new DefaultListModel();
		}
		return messageModel;
	}

	protected JProgressBar getProgressBar()
	{
		if (progressBar == null)
		{
			progressBar = new JProgressBar();
			// With the minimum left at its default of 0, a maximum of 1 makes setValue(1) in
			// doFinalise show a full bar.
			progressBar.setMaximum(1);
		}
		return progressBar;
	}

	@Override
	protected void setupPage()
	{
		// All four buttons stay disabled while the page is shown. doFinalise re-enables only
		// cancel.
		enableButtons(false, false, false, false);
	}

	@Override
	protected TaskInstruction doInitialise()
	{
		// Clearing the model removes messages from any earlier run before the task starts.
		getMessageModel().clear();
		getProgressBar().setIndeterminate(true);
		return new TaskInstruction("configureLocalDatabaseTask", setupModel);
	}

	@Override
	protected TaskInstruction doFinalise()
	{
		// Reads the field directly, so the bar must already exist, as it does after doInitialise
		// or createWizardContent has called getProgressBar.
		progressBar.setIndeterminate(false);
		progressBar.setValue(1);
		enableCancelButton(true);

		return TaskInstruction.createNoFurtherActionTaskInstruction(setupModel);
	}

	@Override
	protected boolean doValidateForm()
	{
		return true;
	}

	@Override
	public void onMessage(final String message)
	{
		// The list model is a Swing model, so the append is queued on the event dispatch thread.
		// invokeLater runs queued tasks in order, so messages appear in the order they arrive.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				getMessageModel().addElement(message);
			}
		});
	}
}
