package com.welvolin.continuity.agent.brs.backup;

import com.welvolin.continuity.agent.AccountStatus;
import com.welvolin.continuity.agent.Agent;
import com.welvolin.continuity.agent.process.AbstractProcess;
import com.welvolin.continuity.core.domain.UserAccountInfo;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountDisabledException;
import com.welvolin.continuity.core.exceptions.stdexceptions.net.AccountIsUnPairedException;

import org.apache.log4j.Logger;

/**
 * Checks the status of the user's account.
 */
public class CheckAccountStatusProcess extends AbstractProcess<BackupProcessContext>
{
    private static final Logger log = Logger.getLogger( CheckAccountStatusProcess.class );

    /** Reference to the user's account information */
    protected final UserAccountInfo accountInfo;

    /**
     * @param processContext - The process context
     * @param accountInfo - The user's account information
     */
    public CheckAccountStatusProcess( BackupProcessContext processContext, UserAccountInfo accountInfo )
    {
        super( processContext );

        // A null account info is rejected at construction, so executeProcess never sees it.
        if ( accountInfo == null )
            throw new IllegalArgumentException( "accountInfo may not be null" );

        this.accountInfo = accountInfo;
    }

    /**
     * @see AbstractProcess#executeProcess()
     */
    @Override
    protected void executeProcess() throws Exception
    {
        log.debug( "Checking account status" );

        // Get the account status utility and update it with new status
        AccountStatus accountStatus = Agent.getInstance().getAccountStatus();
        // Status is updated before the checks, so it reflects this account info even when an
        // exception follows.
        accountStatus.update( this.accountInfo );

        // Unpaired is checked first. An account that is both unpaired and inactive raises
        // AccountIsUnPairedException.
        if ( accountStatus.isUnpaired() )
        {
            log.debug( "Account is unpaired" );
            throw new AccountIsUnPairedException( "Account is unpaired" );
        }

        // The active flag is read from the supplied account info, not from the updated account
        // status.
        if ( !this.accountInfo.isActive() )
        {
            log.debug( "Account is disabled" );
            throw new AccountDisabledException( "Account is disabled" );
        }
    }
}
