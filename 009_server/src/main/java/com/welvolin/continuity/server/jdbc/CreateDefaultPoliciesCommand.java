/*
 * Stores five default policies by running a fixed list of CreatePolicyCommand instances, in order,
 * on one connection. The first keeps the fixed internal name "__default__", and the other four
 * take their names from ViewUtil message keys. Every entry pairs schema id 1 and version 1.0 with
 * its own bundled XML file.
 */
package com.welvolin.continuity.server.jdbc;

import com.welvolin.continuity.common.ViewUtil;

import java.sql.Connection;

public class CreateDefaultPoliciesCommand extends AbstractDbCommand
{
    /**
     * The message lookups run when the class loads, not on each execute. Each policy command logs
     * its own I/O and SQL errors, so one failed policy does not stop the rest.
     */
    private static final DbCommand[] commands = {
            new CreatePolicyCommand( "__default__", 1, "1.0", "policy-default-1.0.xml" ),
            new CreatePolicyCommand( ViewUtil.getMessage( "createDefaultPoliciesCommand.standard.windows.user" ), 1, "1.0", "policy-windows-standard-1.0.xml" ),
            new CreatePolicyCommand( ViewUtil.getMessage( "createDefaultPoliciesCommand.executive.windows.user" ), 1, "1.0", "policy-windows-executive-1.0.xml" ),
            new CreatePolicyCommand( ViewUtil.getMessage( "createDefaultPoliciesCommand.standard.mac.user" ), 1, "1.0", "policy-mac-standard-1.0.xml" ),
            new CreatePolicyCommand( ViewUtil.getMessage( "createDefaultPoliciesCommand.executive.mac.user" ), 1, "1.0", "policy-mac-executive-1.0.xml" )
    };

    public void execute( Connection connection ) {
        for ( DbCommand command : commands ) {
            command.execute( connection );
        }
    }
}
