/*
 * Installs or upgrades the server database. It always asks DerbyProcedures to create the schema
 * and then, unless a system property switches population off, runs a fixed sequence of seed
 * commands on the same connection: roles, attributes, one group, the standard user accounts and
 * the policy schema. Each seed command catches its own SQLException, so a failing entry is logged
 * and the next one still runs. Any other exception, whether from createSchema or from a seed
 * command, lands in the single catch here. It is logged, and none of the remaining commands run.
 */
package com.welvolin.continuity.server.jdbc;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class CreateDbCommand extends AbstractDbCommand
{
    private static final Logger log = Logger.getLogger( DbCommand.class );

    /**
     * Built once when the class loads and shared by every instance, and run top to bottom in array
     * order. The attribute ids are not ascending (for example, 50 to 57 follow 214), so only their
     * position in the array decides when each attribute is created.
     */
    private static final DbCommand[] commands = {
            new CreateRoleDbCommand( "Administrator", "Administrator" ),
            new CreateRoleDbCommand( "Manager", "Manager" ),
            new CreateRoleDbCommand( "Reporter", "Reporter" ),
            new CreateRoleDbCommand( "User", "User" ),
            new CreateRoleDbCommand( "SysAdmin", "SysAdmin" ),
            new CreateRoleDbCommand( "SecurityOfficer", "SecurityOfficers" ),

            new CreateAttributeDbCommand( 1, "description", "Description" ),
            new CreateAttributeDbCommand( 2, "CN", "Name" ),
            new CreateAttributeDbCommand( 3, "mail", "Mail" ),
            new CreateAttributeDbCommand( 100, "gid", "Group name" ),
            new CreateAttributeDbCommand( 200, "givenName", "First name" ),
            new CreateAttributeDbCommand( 201, "SN", "Last name" ),
            new CreateAttributeDbCommand( 202, "sAMAccountName", "Username" ),
            new CreateAttributeDbCommand( 203, "userPassword", "Password" ),
            new CreateAttributeDbCommand( 204, "numberOfBackups", "Number of Backups" ),
            new CreateAttributeDbCommand( 205, "numberOfRestores", "Number of Restores" ),
            new CreateAttributeDbCommand( 206, "lastBackup", "Last Backup" ),
            new CreateAttributeDbCommand( 207, "lastSuccessfulBackup", "Last Successful Backup" ),
            new CreateAttributeDbCommand( 208, "lastBackupStatus", "Last Backup Status" ),
            new CreateAttributeDbCommand( 209, "lastBackupReason", "Last Backup Reason" ),
            new CreateAttributeDbCommand( 210, "lastRestore", "Last Restore" ),
            new CreateAttributeDbCommand( 211, "contactNumber", "Contact number" ),
            new CreateAttributeDbCommand( 212, "lastSuccessfulRestore", "Last Successful Restore" ),
            new CreateAttributeDbCommand( 213, "lastRestoreStatus", "Last Restore Status" ),
            new CreateAttributeDbCommand( 214, "lastRestoreReason", "Last Restore Reason" ),
            new CreateAttributeDbCommand( 50, "reportFilePath", "Report File Path" ),
            new CreateAttributeDbCommand( 51, "reportTitle", "Title" ),
            new CreateAttributeDbCommand( 52, "reportName", "Name" ),
            new CreateAttributeDbCommand( 53, "SQL", "SQL" ),
            new CreateAttributeDbCommand( 54, "reportType", "Type" ),
            new CreateAttributeDbCommand( 55, "reportDeliveryType", "Delivery Type" ),
            new CreateAttributeDbCommand( 56, "reportDelivery", "Delivery" ),
            new CreateAttributeDbCommand( 57, "reportResult", "Result" ),
            new CreateAttributeDbCommand( 216, "encryptionKeyVersion", "Encryption Key Version" ),
            new CreateAttributeDbCommand( 217, "pairingId", "Pairing Id" ),
            new CreateAttributeDbCommand( 218, "computerName", "Computer Name" ),
            new CreateAttributeDbCommand( 219, "operatingSystem", "Operating System" ),
            new CreateAttributeDbCommand( 220, "ipAddressesV4", "IP V4 Addresses" ),
            new CreateAttributeDbCommand( 221, "ipAddressesV6", "IP V6 Addresses" ),
            new CreateAttributeDbCommand( 222, "lastSeenTime", "Last Seen Time" ),
            new CreateAttributeDbCommand( 223, "lastEventDate", "Last Event Date" ),
            new CreateAttributeDbCommand( 224, "encryptionKeyEncoding", "Encryption Key Encoding" ),
            new CreateAttributeDbCommand( 225, "wlanMacAddresses", "Wireless Lan Mac Addresses" ),
            new CreateAttributeDbCommand( 226, "lastEventId", "Last Event Id" ),
            new CreateAttributeDbCommand( 227, "lastEfsKeyHash", "Last EFS Key Hash" ),

            new CreateGroupDbCommand( "Application", "Application", 1000000000L ),
            new CreateStandardUsersCommand(),
            new CreatePolicySchemaCommand( "1.0", "http://www.policy-vendor.example/policy", "com/welvolin/continuity/policyschema/", "policy-schema-1.0.xsd" )
    };


    /**
     * {@inheritDoc}
     */
    public void execute( Connection connection )
    {
        try {
            log.info( "Installing / upgrading database" );
            // Runs before the population check, so schema creation is attempted on every call even
            // when seeding is skipped.
            DerbyProcedures.createSchema( connection );
            if ( populateDatabase() ) {
                for ( DbCommand command : commands ) {
                    command.execute( connection );
                }
            }
            log.info( "Installing / upgrading database complete" );
        }
        catch ( Exception e ) {
            // The catch takes any Exception, so a runtime failure is logged and not passed to the
            // caller. The database can then be left with its schema but only part of its seed
            // data.
            log.error( "Error upgrading database", e );
        }
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case. If the property is unset,
     * null parses to false and this returns true, so seeding is on by default. For example,
     * -Dderby.skip.data.populate=TRUE makes it return false, and "yes" still returns true.
     */
    private boolean populateDatabase() {
        return !Boolean.parseBoolean( System.getProperty( "derby.skip.data.populate" ) );
    }
}
