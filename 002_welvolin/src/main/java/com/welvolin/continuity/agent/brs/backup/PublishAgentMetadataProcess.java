/*
 * Publishes agent metadata for one user account. The account is required when the process is
 * built, and running the process hands it to a metadata-update delegate created for this instance.
 */
package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.agent.util.UpdateAgentMetadataDelegate;
import com.welvolin.continuity.core.domain.UserAccountInfo;

public class PublishAgentMetadataProcess extends AbstractProcess<BackupProcessContext>
{

	private final UpdateAgentMetadataDelegate updateAgentMetadataDelegate;
	protected final UserAccountInfo accountInfo;
	
	public PublishAgentMetadataProcess(BackupProcessContext processContext, UserAccountInfo accountInfo)
	{
		super(processContext);
		
		this.updateAgentMetadataDelegate = new UpdateAgentMetadataDelegate(); 
		// Checking here means executeProcess never passes a null account to the delegate.
		if(accountInfo==null)
		{
			throw new IllegalArgumentException("accountInfo may not be null");
		}
		this.accountInfo = accountInfo;
	}
	
	@Override
	protected void executeProcess() throws Exception
	{
		updateAgentMetadataDelegate.updateAgentMetadata(accountInfo);
	}
}
