/*
 * Holds two untyped statement objects, one for delete and one for insert. Each stays null until
 * its setter is called, and the class itself does not inspect or use them.
 */
package com.sap.xscript.data;

public class StatementCache
{
  protected Object deleteStatement_;
  public Object getDeleteStatement() { return deleteStatement_; }
  
  protected Object insertStatement_;
  public Object getInsertStatement() { return insertStatement_; }
  
  public void setDeleteStatement(Object value) { deleteStatement_ = value; }
  public void setInsertStatement(Object value) { insertStatement_ = value; }
}
