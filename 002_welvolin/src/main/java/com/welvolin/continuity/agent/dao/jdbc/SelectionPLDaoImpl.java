/*
 * Maps rows of the "selection" table (id, path, mode) to SelectionPL objects and back over plain
 * JDBC. Each write method builds its SQL from the fields the DTO reports as modified, then binds
 * those same fields in the same order. Every finder funnels into findByDynamicSelect, which binds
 * positional parameters, caps the row count with maxRows and turns each row into a DTO through
 * fetchMultiResults and populateDto. When a connection was given to the constructor, every call
 * shares it and none closes it. Otherwise each call takes its own connection from ResourceManager
 * and closes it in its finally block. SQLExceptions and any other exceptions are rethrown as
 * SelectionPLDaoException with a prefixed message.
 */
package com.welvolin.continuity.agent.dao.jdbc;

import com.welvolin.continuity.agent.dao.dao.SelectionPLDao;
import com.welvolin.continuity.agent.dao.dto.SelectionPL;
import com.welvolin.continuity.agent.dao.dto.SelectionPLPk;
import com.welvolin.continuity.agent.dao.exceptions.SelectionPLDaoException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class SelectionPLDaoImpl extends AbstractDataAccessObject implements SelectionPLDao {

 /**
  * Caller-supplied connection; when non-null, each method uses it in place of ResourceManager and
  * never closes it, so the caller owns its lifecycle.
  */
 protected java.sql.Connection userConn;
 /**
  * The column order here must match COLUMN_ID, COLUMN_PATH and COLUMN_MODE, which populateDto
  * reads by position; reordering the list would put values into the wrong fields.
  */
 protected final String SQL_SELECT = "SELECT id, path, mode FROM " + getTableName();
 
 
 /**
  * Handed to setMaxRows on every query; the default 0 means no limit under JDBC.
  */
 private int maxRows;

 

 /**
  * Leaves id out of the column list so the database assigns it.
  */
 protected final String SQL_INSERT = "INSERT INTO " + getTableName() + " ( path, mode ) VALUES ( ?, ? )";

 

 protected final String SQL_UPDATE = "UPDATE " + getTableName() + " SET path = ?, mode = ? WHERE id = ?";

 

 protected final String SQL_DELETE = "DELETE FROM " + getTableName() + " WHERE id = ?";

 

 /**
  * 1-based positions of the columns in SQL_SELECT's result, as read by populateDto.
  */
 protected static final int COLUMN_ID = 1;

 protected static final int COLUMN_PATH = 2;

 protected static final int COLUMN_MODE = 3;

 protected static final int NUMBER_OF_COLUMNS = 3;

 

 protected static final int PK_COLUMN_ID = 1;

 

 


 
 /**
  * Inserts only the columns the DTO flags as modified, reads the database-generated id back into
  * the DTO and returns dto.createPk(). With path and mode both modified the SQL is INSERT INTO
  * selection (path, mode) VALUES (?,?); with only mode modified it is INSERT INTO selection (mode)
  * VALUES (?). A DTO with nothing modified raises IllegalStateException, which the generic catch
  * wraps in SelectionPLDaoException.
  */
 public SelectionPLPk insert( SelectionPL dto ) throws SelectionPLDaoException

 {

     long t1 = System.currentTimeMillis();

 	// declare variables
     
 	final boolean isConnSupplied = (userConn != null);
 	

     java.sql.Connection conn = null;

 	java.sql.PreparedStatement stmt = null;
 	
 	java.sql.ResultSet rs = null;

     try {

       conn = isConnSupplied ? userConn : ResourceManager.getConnection();

       
       // construct the SQL statement
        final StringBuffer sql = new StringBuffer();
 		
 		sql.append("INSERT INTO ").append(getTableName()).append(" (");
 		int modifiedCount = 0;
 		// The column list here and the binding below check the flags in the same order, path then
 		// mode, so each placeholder lines up with its column.
 		if (dto.isPathModified()) {
 			if (modifiedCount > 0) { sql.append(", "); }
 			sql.append("path");
 			modifiedCount++;
 		}

 		if (dto.isModeModified()) {
 			if (modifiedCount > 0) { sql.append(", "); }
 			sql.append("mode");
 			modifiedCount++;
 		}

 		if (modifiedCount == 0) {
 			throw new IllegalStateException("Nothing to insert");
 		}
 		
 		sql.append(") VALUES (");
        for ( int i = 0; i < modifiedCount; i++ )
        {
          if ( i > 0 )
          {
            sql.append ( ",") ;
          }
          sql.append ("?");
        }
        sql.append(")");




       stmt = conn.prepareStatement( sql.toString(), java.sql.Statement.RETURN_GENERATED_KEYS  );
       // JDBC parameters are 1-based, and index advances only for fields that were actually added
       // to the column list.
       int index = 1;

       
	   if (dto.isPathModified()) {
			stmt.setString( index++, dto.getPath() );
		}
       
 		if (dto.isModeModified()) {
 			stmt.setInt( index++, dto.getMode() );
		}
		
		
       stmt.executeUpdate();
       long t2 = System.currentTimeMillis();

       rs = stmt.getGeneratedKeys();
       // If the driver returns no generated key, the DTO keeps whatever id it already had and
       // createPk reflects that.
       if ( rs != null && rs.next() )
       {
         dto.setId( rs.getLong( 1 ) );
       }
 		return ( dto.createPk() );

 	}

 	catch (SQLException e) {

        String msg = "SQLException: " + e.getMessage();
        
       
        throw new SelectionPLDaoException( msg, e );

 	}
     
    catch (Exception e) {

        String msg = "Exception: " + e.getMessage();
       
 		throw new SelectionPLDaoException( msg, e );

 	}
    finally 
 	{

       ResourceManager.close( stmt ); 

 		// Only a connection this call obtained itself is closed; a caller-supplied one stays open
 		// for later calls.
 		if ( !isConnSupplied ) 
       {

         ResourceManager.close( conn );

       }

 	}

 }






 


 /**
  * Updates the row identified by pk with only the modified fields, in the order id, path, mode,
  * and binds the pk value last for the WHERE clause. Example: with path and mode modified the SQL
  * is UPDATE selection SET path=?, mode=? WHERE id=?, binding path at 1, mode at 2 and pk.getId()
  * at 3. If nothing is modified it returns without running any SQL; that return sits inside try,
  * so the finally block still closes a connection it obtained.
  */
 public void update( SelectionPLPk pk, SelectionPL dto ) throws SelectionPLDaoException

 {

     long t1 = System.currentTimeMillis();

 	// declare variables
     
 	final boolean isConnSupplied = (userConn != null);
 	

     java.sql.Connection conn = null;

 	java.sql.PreparedStatement stmt = null;

     try {

 		conn = isConnSupplied ? userConn : ResourceManager.getConnection();

 		
 		// update the row

       StringBuffer sql = new StringBuffer();
       sql.append( "UPDATE " ).append( getTableName() ).append( " SET ");

       boolean modified = false;
       
       // Because id can appear in the SET list, a new id on the DTO rewrites the row's key, while
       // the WHERE clause still matches the old pk.
       if (dto.isIdModified()) {
		if (modified) { sql.append(", "); }
		sql.append("id=?");
		modified = true;
	}

	if (dto.isPathModified()) {
		if (modified) { sql.append(", "); }
		sql.append("path=?");
		modified = true;
	}

	
 	
	if (dto.isModeModified()) {
		if (modified) { sql.append(", "); }
		sql.append("mode=?");
		modified = true;
	}

	if (!modified ) {
		return;
	}
     sql.append(" WHERE id=?");

 	  
 	    
 		
 		stmt = conn.prepareStatement( sql.toString() );

 		int index = 1;
 		if (dto.isIdModified()) {
			stmt.setLong( index++, dto.getId() );
		}
 
		if (dto.isPathModified()) {
			stmt.setString( index++, dto.getPath() );
		}

 		if (dto.isModeModified()) {
 			stmt.setInt( index++, dto.getMode() );
		}
 
 		// At this point index is one past the last SET parameter, so the WHERE id placeholder is
 		// always bound last.
 		stmt.setLong( index++, pk.getId() );
       stmt.executeUpdate();
       long t2 = System.currentTimeMillis();

 	}

     
     catch (SQLException e) {

        String msg = "SQLException: " + e.getMessage();
        
        
        
 		throw new SelectionPLDaoException( msg, e );

 	}

    catch (Exception e) {

        String msg = "Exception: " + e.getMessage();
       
        
        
 		throw new SelectionPLDaoException( msg, e );

 	}
     finally 
 	{

       ResourceManager.close( stmt ); 

 		if ( !isConnSupplied ) 
       {

         ResourceManager.close( conn );

       }

 	}

 }






 


 /**
  * Deletes the row whose id equals pk.getId() with the fixed SQL_DELETE; a pk that matches no row
  * deletes nothing and raises no error, since the update count is ignored.
  */
 public void delete( SelectionPLPk pk ) throws SelectionPLDaoException

 {

     long t1 = System.currentTimeMillis();

 	// declare variables
     final boolean isConnSupplied = (userConn != null);

     java.sql.Connection conn = null;

 	java.sql.PreparedStatement stmt = null; 

     try {

       conn = isConnSupplied ? userConn : ResourceManager.getConnection();

 	  
 		stmt = conn.prepareStatement( SQL_DELETE );

 		stmt.setLong( 1, pk.getId() );

       stmt.executeUpdate();
       long t2 = System.currentTimeMillis();

 	}

 	catch (SQLException e) {

        String msg = "SQLException: " + e.getMessage();

        throw new SelectionPLDaoException( msg, e );

 	}

     catch (Exception e) {

       String msg = "Exception: " + e.getMessage();

       throw new SelectionPLDaoException( msg, e );

 	}

 	finally 

 	{

       ResourceManager.close( stmt ); 

 		if ( !isConnSupplied ) 

       {

         ResourceManager.close( conn );

       }

 	}

 }












 


 public SelectionPL findByPrimaryKey( SelectionPLPk pk ) throws SelectionPLDaoException

 {

 	// Unwraps the key and delegates to the id-based overload.
 	return findByPrimaryKey( pk.getId() );

 }




 


 public SelectionPL findByPrimaryKey( long id ) throws SelectionPLDaoException

 {

     
     // Returns the first matching row or null; because maxRows also applies here, a limit of 0 or
     // more still yields at most this one result.
     SelectionPL ret[] = findByDynamicSelect( SQL_SELECT + " WHERE id = ?", new Object[] {  new Long(id) } );
     return ret.length==0 ? null : ret[0];

 }




 


 public SelectionPL[] findAll() throws SelectionPLDaoException

 {

     return findByDynamicSelect( SQL_SELECT, null );

 }




 


 /**
  * Returns only the first row with this path, or null; the query has no ORDER BY, so when several
  * rows share a path, which one comes first is up to the database.
  */
 public SelectionPL findWherePath( String path ) throws SelectionPLDaoException

 {

     

     SelectionPL ret[] = findByDynamicSelect( SQL_SELECT + " WHERE path = ?", new Object[] { path } );
     return ret.length==0 ? null : ret[0];


 }

 


 /**
  * Unlike findWherePath, this returns every row with the given mode, as an empty array when none
  * match.
  */
 public SelectionPL[] findWhereMode( int mode ) throws SelectionPLDaoException

 {

     

     return findByDynamicSelect( SQL_SELECT + " WHERE mode = ?", new Object[] {  new Integer(mode) } );


 }



 /** Creates a DAO that obtains its connections from the ResourceManager */
 public SelectionPLDaoImpl()
 {
 }



 /** Creates a DAO that uses the given connection

     *@param userConn The connection to use.

  **/
 public SelectionPLDaoImpl(java.sql.Connection userConn)
 {

 this.userConn = userConn;

 }



 ///////////////////////////////////////////////////////////////
 // Methods
 ///////////////////////////////////////////////////////////////

 /** Sets the number of max rows */
 public void setMaxRows( int maxRows )
 {
     // Takes effect for queries issued after this call, including the single-row finders, which
     // all pass through findByDynamicSelect.
     this.maxRows = maxRows;
 }

 

 /** Gets the number of max rows
  * @return int
  */
 public int getMaxRows()
 {
     return maxRows;
 }

 

 /** Gets the name of the table associated with this DAO
  * @return String
  */
 public String getTableName()
 {
     // Read while the SQL constant fields are initialised, so every statement in this class
     // targets this table.
     return "selection";
 }

 

 /** Fetches a single row from the result set
  * @param rs the result set
  * @return SelectionPL found
  */
 protected SelectionPL fetchSingleResult( java.sql.ResultSet rs ) throws SQLException
 {
     // Advances the cursor once at most, so only the first row is read; an empty result gives
     // null.
     if ( rs.next() ) {
         SelectionPL dto = new SelectionPL();
         populateDto( dto, rs );
         return dto;
     }
     else {
         return null;
     }
 }

 

 /** Fetches multiple rows from the result set
  * @param rs the result set
  * @return the array of SelectionPL found
  */
 protected SelectionPL[] fetchMultiResults( java.sql.ResultSet rs ) throws SQLException
 {
     // Rows are collected in a list because their count isn't known up front, then copied into a
     // typed array; an empty result gives a zero-length array, not null.
     Collection resultList = new ArrayList();
     while ( rs.next() ) {
         SelectionPL dto = new SelectionPL();
         populateDto( dto, rs );
         resultList.add(dto);
     }

 

     // Copy the result list to an array
     final SelectionPL[] ret = new SelectionPL[resultList.size()];
     resultList.toArray(ret);
     return ret;
 }

 

 /** Populates a dto from the resultset
  * @param dto the dto
  * @param rs the result set
  */
 protected void populateDto( SelectionPL dto, java.sql.ResultSet rs )
 throws SQLException
 {
     // Reads by column position, so any query passed to this method must select id, path, mode in
     // that order, as SQL_SELECT does.
     dto.setId( rs.getLong( COLUMN_ID ) );

	dto.setPath( rs.getString( COLUMN_PATH ) );

	dto.setMode( rs.getInt( COLUMN_MODE ) );

 }

 

 /** Finds rows based on the dynamic SQL 
  * @param sql The SQL Statement
  * @param sqlParams The SQL parameters
  * @return array of SelectionPL found
  */
 public SelectionPL[] findByDynamicSelect( String sql, Object[] sqlParams ) throws SelectionPLDaoException 

 {

     // declare variables
     final boolean isConnSupplied = (userConn != null);

     Connection conn = null;

 	PreparedStatement stmt = null;

     ResultSet rs = null;
     try {

       // get the user-specified connection or get a connection from the ResourceManager
       conn = isConnSupplied ? userConn : ResourceManager.getConnection();

       
       // construct the SQL statement
        final String SQL = sql;

        
        // prepare statement
        stmt = conn.prepareStatement( SQL );
        // Set before execution so the driver caps the result; with the default 0 there is no cap.
        stmt.setMaxRows( maxRows );

         // Binds parameters by position starting at 1; a null array binds nothing, which is how
         // findAll runs SQL_SELECT without a filter.
         for ( int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
             stmt.setObject( i+1, sqlParams[i] );
         }
       rs = stmt.executeQuery();

       // fetch the results
        return fetchMultiResults(rs);

     }
 	catch (SQLException e) {

        String msg = "SQLException: " + e.getMessage();
      
 		throw new SelectionPLDaoException( msg, e );

 	}
     catch (Exception e) {

        String msg = "Exception: " + e.getMessage();
        
 		throw new SelectionPLDaoException( msg, e );

 	}
     finally 
 	{

       // Closes the result set before the statement, and the connection only when this call
       // fetched it.
       ResourceManager.close( rs );
 		ResourceManager.close( stmt ); 

 		if ( !isConnSupplied ) 
       {

         ResourceManager.close( conn );

       }

 	}
   }

   /** Finds rows based on the dynamic SQL Where clause, the generated sql has 'WHERE ' prepended
    * @param sql The SQL Statement
    * @param sqlParams The SQL parameters
    * @return array of SelectionPL found
    */
   public SelectionPL[] findByDynamicWhere( String sql, Object[] sqlParams ) throws SelectionPLDaoException 

 {

     // declare variables
     final boolean isConnSupplied = (userConn != null);

     Connection conn = null;

 	PreparedStatement stmt = null;

     ResultSet rs = null;
     // Prepends SQL_SELECT and " WHERE " to the caller's clause: for example "path = ?" with
     // {"/a"} becomes SELECT id, path, mode FROM selection WHERE path = ? bound to /a. Otherwise
     // it works exactly like findByDynamicSelect.
     try {

       // get the user-specified connection or get a connection from the ResourceManager
       conn = isConnSupplied ? userConn : ResourceManager.getConnection();

       
       // construct the SQL statement
        final String SQL = SQL_SELECT + " WHERE " + sql;

       // prepare statement
       stmt = conn.prepareStatement( SQL );
       stmt.setMaxRows( maxRows );

       for ( int i=0; sqlParams!=null && i<sqlParams.length; i++ ) {
    	   stmt.setObject( i+1, sqlParams[i] );
       }
       rs = stmt.executeQuery();

       // fetch the results
        return fetchMultiResults(rs);

     }
 	catch (SQLException e) {

        String msg = "SQLException: " + e.getMessage();
      
 		throw new SelectionPLDaoException( msg, e );

 	}
     catch (Exception e) {

        String msg = "Exception: " + e.getMessage();
        
 		throw new SelectionPLDaoException( msg, e );

 	}
     finally 
 	{
       ResourceManager.close( rs );
 		ResourceManager.close( stmt ); 

 		if ( !isConnSupplied ) 
       {

         ResourceManager.close( conn );

       }

 	}
   }

}
