/*
 * Shows a list of beans as rows and one bean property per column, with JIDE hierarchical rows
 * whose child is the row bean itself. Column classes and property names come from the
 * TableColumnSpec array and column headers from the message source. Every internal cell read,
 * write and editability check goes through one shared BeanWrapperImpl that is pointed at the row
 * bean on each call. The model also counts user, group, administrator-role and policy rows.
 */
package com.welvolin.continuity.controlcenter.component;

import com.welvolin.continuity.controlcenter.view.policy.PolicyCompositeView;
import com.welvolin.continuity.controlcenter.view.user.UserCompositeView;
import com.welvolin.continuity.core.domain.Role;
import com.welvolin.continuity.core.domain.User;
import com.jidesoft.grid.HierarchicalTableModel;

import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.context.MessageSource;
import org.springframework.context.NoSuchMessageException;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.util.Assert;
import org.springframework.util.ClassUtils;

/** 
 * Table model for creating and populating JTables with bean properties.
 * Uses a BeanWrapper for bean property access.  Rows can be expanded
 * as a hierarchical table.
 */
public class DynamicTableModel extends BaseTableModel implements HierarchicalTableModel {
   private static final long serialVersionUID = -3946140610169779893L;

   private BeanWrapperImpl beanWrapper = new BeanWrapperImpl();
   
   /** Bean class that is populated into the table */
   private Class beanClass;
   
   /** Array of Strings that has the bean property names for each column */
   private String[] columnPropertyNames;
   
   /** Resources and labels */
   private MessageSourceAccessor messages;
   
   /** Text, column, and type info */
   private TableColumnSpec[] columnSpec;
   
   /** The children are expandable */
   private boolean expandable = true;

   /**
    * columnSpec and messages are assigned before createColumnInfo, because the property names come
    * from columnSpec and createColumnNames fails its assertion while messages is null.
    */
   public DynamicTableModel(Class beanClass, List rows, TableColumnSpec[] columnSpec, MessageSource messages) {
      super(rows);
      this.beanClass = beanClass;
      this.columnSpec = columnSpec;
      setMessageSource(messages);
      createColumnInfo();
   }

   public void setMessageSource(MessageSource messages) {
      if (messages != null) {
         this.messages = new MessageSourceAccessor(messages);
      } else {
         this.messages = null;
      }
   }

   /**
    * The property names are filled before the superclass step, so anything that step reads through
    * getColumnPropertyNames sees the current spec.
    */
   public void createColumnInfo() {
      columnPropertyNames = createColumnPropertyNames();
      super.createColumnInfo();
   }

   protected Class[] createColumnClasses() {
      Class[] classes = new Class[columnSpec.length];
      int i = 0;
      // Spec order fixes column order: index i in each array refers to columnSpec[i].
      for (TableColumnSpec spec : columnSpec) {
         classes[i++] = spec.getPropertyClass();
      }
      return classes;
   }

   protected String[] createColumnPropertyNames() {
      String[] names = new String[columnSpec.length];
      int i = 0;
      for (TableColumnSpec spec : columnSpec) {
         names[i++] = spec.getPropertyName();
      }
      return names;
   }

   /** Looks up "beanClass.property" first, then the property name itself */
   public String[] createColumnNames() {
      String[] columnPropertyNames = getColumnPropertyNames();
      String[] columnNames = new String[columnPropertyNames.length];
      Assert.notNull(messages);
      for (int i = 0; i < columnPropertyNames.length; i++) {
         // For example, with beanClass UserCompositeView and property groupName, the key
         // userCompositeView.groupName is tried first. If that is missing, groupName is tried, and
         // if neither exists the raw name groupName becomes the header.
         String className = ClassUtils.getShortNameAsProperty(beanClass);
         String columnPropertyName = columnPropertyNames[i];
         try {
            columnNames[i] = messages.getMessage(className + "." + columnPropertyName);
         } catch (NoSuchMessageException e) {
            columnNames[i] = messages.getMessage(columnPropertyName, columnPropertyName);
         }
      }
      return columnNames;
   }

   protected String[] getColumnPropertyNames() {
      return columnPropertyNames;
   }

   private String getColumnPropertyName(int index) {
      return columnPropertyNames[index];
   }

   protected Object getValueAtInternal(Object row, int columnIndex) {
      // The one wrapper is retargeted on every call, so a read must not be interleaved with a call
      // for another row.
      beanWrapper.setWrappedInstance(row);
      String propertyName = columnPropertyNames[columnIndex];
      return beanWrapper.getPropertyValue(propertyName);
   }

   protected boolean isCellEditableInternal(Object row, int columnIndex) {
      beanWrapper.setWrappedInstance(row);
      // A cell is editable exactly when the wrapper reports the row bean's property as writable.
      return beanWrapper.isWritableProperty(getColumnPropertyName(columnIndex));
   }

   protected void setValueAtInternal(Object value, Object bean, int columnIndex) {
      beanWrapper.setWrappedInstance(bean);
      beanWrapper.setPropertyValue(getColumnPropertyName(columnIndex), value);
   }

   /**
    * Every row reports a child; whether it can open is decided by isExpandable through the
    * expandable flag.
    */
   public boolean hasChild(int row) {
      return true;
   }

   public boolean isHierarchical(int row) {
      return true;
   }

   public void setExpandable(boolean expandable) {
      this.expandable = expandable;
   }

   /**
    * The child of a row is the same bean shown in that row; an index outside the list gives null.
    */
   public Object getChildValueAt(int row) {
      List rows = getRows();
      if (row > -1 && row < rows.size()) {
         return getRows().get(row);
      }
      return null;
   }

   public boolean isExpandable(int row) {
      // With the flag on, any non-negative row can expand; with it off, none can.
      return !expandable ? false : row >= 0;
   }

   /**
    * The size is taken before clearing because the deletion event needs the old last index; for
    * example, 5 rows fire a delete of rows 0 to 4.
    */
   public void removeAll() {
      int size = getRowCount();
      getRows().clear();
      fireTableRowsDeleted(0, size - 1);
   }

   public long getGroupCount() {
      // Distinct group names are counted by using them as keys, so users in groups A, A and B give
      // 2; Hashtable rejects null keys, so a view with a null group name throws
      // NullPointerException.
      Hashtable<String, String> groups = new Hashtable<String, String>();
      List rows = getRows();
      for (Object object : rows) {
         if (object instanceof UserCompositeView) {
            UserCompositeView view = (UserCompositeView) object;
            groups.put(view.getGroupName(), view.getGroupName());
         }
      }
      return groups.size();
   }

   public long getUserCount() {
      long count = 0L;
      List rows = getRows();
      for (Object object : rows) {
         if (object instanceof UserCompositeView) {
            count += 1L;
         }
      }
      return count;
   }

   /** Counts the user roles whose id is 1 */
   public long getAdministratorCount() {
      long count = 0L;
      List rows = getRows();
      for (Object object : rows) {
         // Each matching role of each user adds one, so the total is over roles across users, and
         // views without a user are skipped.
         if (object instanceof UserCompositeView) {
            UserCompositeView view = (UserCompositeView) object;
            if (view.getUser() != null) {
               User user = view.getUser();
               Set<Role> roles = user.getRoles();
               for (Role role : roles) {
                  if (role.getId() == 1) {
                     count += 1L;
                  }
               }
            }
         }
      }
      return count;
   }

   public long getPolicyCount() {
      long count = 0L;
      List rows = getRows();
      for (Object object : rows) {
         // Only PolicyCompositeView rows count, so a model holding only user views returns 0.
         if (object instanceof PolicyCompositeView) {
            count += 1L;
         }
      }
      return count;
   }
}
