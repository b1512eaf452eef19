/*
 * Wraps a JDBC ResultSet together with the Statement that produced it, so that both can be closed
 * together, and turns every SQLException into a printed message plus a default result. Getters
 * return null, 0 or false on error, so a failure cannot be told apart from an SQL NULL or a real
 * zero without checking wasNull or the error output. Callers walk rows with next, read columns by
 * JDBC index starting at 1, and call close once when done.
 */
package utilities;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class StResultSet {


	public Statement st;
	public ResultSet rs;
	public StResultSet(ResultSet rs,Statement st){
		setResultSet(rs);
		setStament(st);
	}

	/**
	 * The ResultSet is closed before the Statement that produced it.
	 */
	public void close(){
		try {
			rs.close();
			st.close();
		} catch (SQLException e) {
			System.err.println("Error al cerrar StResulSet "+e);
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @return the statement wrapped and controled by this wrapper
	 */
	public Statement getStatement() {
		return st;
	}
	/**
	 * set the statement wrapped and controled by this wrapper
	 */
	public void setStament(Statement st) {
		this.st = st;
	}
	/**
	 * 
	 * @return the resultset wrapped and controled by this wrapper
	 */
	public ResultSet getResultSet() {
		return rs;
	}
	/**
	 * set the resultset wrapped and controled by this wrapper
	 */
	public void setResultSet(ResultSet rs) {
		this.rs = rs;
	}
	public boolean next(){
		try {
			return rs.next();
		} catch (SQLException e) {
			System.err.println("Error al realizar next StResulSet "+e);
			e.printStackTrace();
			return false;
		}
	}
	public String getString(int n){
		try {
			return rs.getString(n);
		} catch (SQLException e) {
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			return null;
		}
	}
	public int getInt(int n){
		try {
			// For an SQL NULL the driver also returns 0, so call wasNull right after this to tell
			// the two apart.
			return rs.getInt(n);
		} catch (SQLException e) {
			System.err.println("Error al obtener (int) StResulSet "+e);
			e.printStackTrace();
			return 0;
		}
	}
	public Date getDate(int n){
		try {
			return rs.getDate(n);
		} catch (SQLException e) {
			System.err.println("Error al obtener (int) StResulSet "+e);
			e.printStackTrace();
			return null;
		}
	}
	public ResultSetMetaData getMetaData(){
		try {
			return rs.getMetaData();
		} catch (SQLException e) {
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			return null;
		}
	}
	public Object getObject(int n){
		
		try {
			return rs.getObject(n);
		} catch (SQLException e) {
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			return null;
		}
	}
	public void updateBinaryStream(int columindex, InputStream x,int length){
		try {
			// Only works on an updatable ResultSet, and the change still needs updateRow on the
			// wrapped ResultSet; errors are only printed.
			rs.updateBinaryStream(columindex,x,length);
		} catch (SQLException e) {
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			
		}
	}
	public BigDecimal getBigDecimal(int n){
		try {
			return rs.getBigDecimal(n);
		} catch (SQLException e) {
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			return null;
		}
	}
	public Clob getClob(int n){
		try{
			return rs.getClob(n);
		}catch (Exception e){
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			return null;
		}
	}
	public long getLong(int n){
		try{
			return rs.getLong(n);
		}catch (SQLException e){
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			return 0;
		}
	}
	public float getFloat(int n){
		try{
			return rs.getFloat(n);
		}catch (Exception e){
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
			return 0;
		}
	}
	public boolean last(){
		try {
			// last and first need a scrollable ResultSet. On a forward-only one the driver throws
			// and this returns false, the same as for an empty result.
			return rs.last();
		} catch (Exception e) {
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
		}
		return false;
	}
	public boolean first(){
		try {
			return rs.first();
		} catch (Exception e) {
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
		}
		return false;
	}
	public int getRow(){
		try{
			// JDBC gives 0 when there is no current row, which is the same value returned on
			// error.
			return rs.getRow();
		}catch (Exception e){
			System.err.println("Error al obtener String StResulSet "+e);
			e.printStackTrace();
		}
		return 0;
	}

	public boolean wasNull(){
		try {
			// Refers to the column read most recently, so it must be called right after the getter
			// it checks.
			return rs.wasNull();
		} catch (Exception e) {
			System.err.println("Error al obtener intentar revizar la nulidad del ultima consulta StResulSet "+e);
			e.printStackTrace();
		}
		return false;
	}


}
