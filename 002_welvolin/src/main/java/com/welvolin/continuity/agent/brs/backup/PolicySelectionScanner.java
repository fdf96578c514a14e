/*
 * Runs the selection scan of the backup policy stored in the database. The policy is read from the
 * database source, and the method returns without scanning when it has no policy or no selection.
 * Otherwise it builds a scanner from the factory and attaches an adapter. The adapter turns
 * scanner callbacks into current-file updates on the progress model and into selectedFile calls on
 * the supplied listener.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.brs.common.progress.ProgressModel;
import com.welvolin.continuity.agent.filescan.Node;
import com.welvolin.continuity.agent.policy.AgentPolicyService;
import com.welvolin.continuity.agent.policy.PolicySource;
import com.welvolin.continuity.agent.policy.selection.Modified;
import com.welvolin.continuity.agent.policy.selection.ScannerListener;
import com.welvolin.continuity.agent.policy.selection.Selection;
import com.welvolin.continuity.agent.policy.selection.SelectionScanner;
import com.welvolin.continuity.agent.policy.selection.SelectionScannerFactory;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.policy.PolicyDocument;
import com.welvolin.policy.PolicyType;
import com.welvolin.policy.SelectionType;

import java.io.File;

public class PolicySelectionScanner extends AbstractProcess<BackupProcessContext>
{
	/**
	 * Either collaborator may be null. Callbacks that need a missing collaborator simply do
	 * nothing.
	 */
	private static class ScannerListenerAdapter implements ScannerListener
	{
		private ProgressModel progressModel;
		private SelectionScannerListener listener;

		public ScannerListenerAdapter(ProgressModel progressModel, SelectionScannerListener listener)
		{
			this.progressModel = progressModel;
			this.listener = listener;
		}

		@Override
		public void accountingForFile(File file)
		{
			if (progressModel != null)
			{
				progressModel.setCurrentFile(file.toString());
			}
		}

		@Override
		public void includedFile(File file, Modified modified, Node node)
		{
			if (listener != null)
			{
				listener.selectedFile(file, modified, node);
			}
		}

		@Override
		public void accountingForDir(File dir, boolean empty)
		{
			if (progressModel != null)
			{
				progressModel.setCurrentFile(dir.toString());
			}
		}

		@Override
		public void includedDir(File dir, boolean empty, Modified modified, Node node)
		{
			// Only empty directories are passed on as selections. Non-empty directories reach the
			// listener through nothing here.
			if (empty && listener != null)
			{
				listener.selectedFile(dir, modified, node);
			}
		}

	}

	private final ScannerListenerAdapter scannerListenerAdapter;

	public PolicySelectionScanner(BackupProcessContext processContext, SelectionScannerListener listener)
	{
		super(processContext);
		// The adapter is built once here, so it captures the progress model that the context holds
		// at construction time.
		scannerListenerAdapter = new ScannerListenerAdapter(getProcessContext().getProgressModel(), listener);
	}

	@Override
	protected void executeProcess() throws Exception
	{
		checkAborted();

		AgentPolicyService policyService = new AgentPolicyService();
		PolicyDocument policyDoc = policyService.retrieveExistingPolicy(PolicySource.DATABASE_SOURCE);

		PolicyType policy = policyDoc.getPolicy();
		if (policy == null)
		{
			return;
		}

		SelectionType selectionType = policy.getSelection();
		if (selectionType == null)
		{
			return;
		}

		Selection selection = Selection.create(selectionType);

		SelectionScanner selectionScanner = SelectionScannerFactory.createSelectionScanner(getProcessContext(), selection);
		selectionScanner.addListener(scannerListenerAdapter);
		// The adapter is attached before scan() starts, so every callback of the scan reaches it.
		selectionScanner.scan();
	}

}
