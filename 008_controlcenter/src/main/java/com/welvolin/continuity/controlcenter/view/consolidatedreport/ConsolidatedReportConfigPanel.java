/*
 * Builds a three-tab Swing panel for setting up a consolidated report: a schedule tab with an
 * enable checkbox and a time spinner, a servers tab listing servers, and a groups tab where each
 * group's server membership is ticked in a second table. Servers and groups share one generic
 * set-backed table model. That model hands every create, rename, save and delete to a per-type
 * ElementContext, which calls RemoteServerConsolidationService and publishes any RuntimeException
 * as an ExceptionEvent. Server and group rows change only after the service call succeeds. The
 * membership table mirrors the servers model's rows and follows the group table's selection,
 * saving each change on a SwingWorker from a snapshot of the group.
 */
package com.welvolin.continuity.controlcenter.view.consolidatedreport;

import com.welvolin.continuity.controlcenter.event.ExceptionEvent;
import com.welvolin.continuity.controlcenter.richclient.ControlCenterConfirmationDialog;
import com.welvolin.continuity.controlcenter.spring.ApplicationContextUtils;
import com.welvolin.continuity.controlcenter.view.ViewUtil;
import com.welvolin.continuity.core.domain.Server;
import com.welvolin.continuity.core.domain.ServerGroup;
import com.welvolin.continuity.server.consolidation.RemoteServerConsolidationService;
import com.jidesoft.spinner.DateSpinner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import org.springframework.richclient.command.ActionCommand;

public class ConsolidatedReportConfigPanel extends JPanel
{
    /**
     * The report configuration whose server and group sets back the two list tables; the add and
     * edit commands also flag it as changed once their dialogs finish.
     */
    private ConsolidatedReportConfigModel model;
    /**
     * Rows of the servers tab. It reads and changes the set object that model.getServers()
     * returned at construction, so adds and deletes made through it land in that same set.
     */
    private SetTableModel<Server> serversTableModel;
    /**
     * Rows of the groups tab, backed the same way by model.getGroups(); this table's selection
     * also decides which group the membership table shows.
     */
    private SetTableModel<ServerGroup> groupsTableModel;
    /**
     * Checkbox-and-name view over serversTableModel's rows, shown under the group list on the
     * groups tab.
     */
    private SelectServersTableModel selectServersTableModel;
    /**
     * Per-type strategies used by the two SetTableModels; each looks up the consolidation service
     * bean when it is built.
     */
    private ElementContext<Server> serverElementContext;
    private ElementContext<ServerGroup> groupElementContext;

    public ConsolidatedReportConfigPanel(ConsolidatedReportConfigModel model)
    {
        super();

        // Checked first because the next steps read model.getServers() and model.getGroups().
        if (model == null)
        {
            throw new IllegalArgumentException("model may not be null");
        }
        
        this.model = model;

        // The contexts must exist before the table models, which reject a null context. Building
        // them also fetches the service bean from ApplicationContextUtils, so the application
        // context has to be ready when this panel is created.
        serverElementContext = new ServerElementContext();
        groupElementContext = new GroupElementContext();

        serversTableModel = new SetTableModel<Server>(model.getServers(), serverElementContext);
        groupsTableModel = new SetTableModel<ServerGroup>(model.getGroups(), groupElementContext);
        // Must come after serversTableModel, because this constructor registers itself as a
        // listener on the model it is given.
        selectServersTableModel = new SelectServersTableModel(serversTableModel);
        
        // initComponents installs the three table models on their JTables and hooks the membership
        // model to the groups table's selection, so it has to run last; JTable.setModel rejects a
        // null model, and valueChanged reads the groupsTable field that is only assigned there.
        initComponents();
    }

    /**
     * Shows a Set as a one-column table. Row i is the i-th element in the set's iteration order,
     * so row numbers follow however the supplied set orders its elements. A Set has no index, so
     * every row lookup walks the set from the start. Changes go to the service through
     * elementContext first; the set and the table events follow only when the service reports
     * success.
     */
    private class SetTableModel<T> extends AbstractTableModel 
    {
        private final Set<T> elements;
        private final ElementContext<T> elementContext;
        
        public SetTableModel(Set<T> elements, ElementContext<T> elementContext)
        {
            if (elements == null)
            {
                throw new IllegalArgumentException("elements may not be null");
            }

            if (elementContext== null)
            {
                throw new IllegalArgumentException("elementContext may not be null");
            }
            
            this.elements = elements;
            this.elementContext = elementContext;
        }
        
        public int getRowCount()
        {
            return elements.size();
        }

        public int getColumnCount()
        {
            return 1;
        }

        /**
         * The column index is ignored because there is a single column; the text comes from
         * elementContext.getName, so server rows read like "alpha : 8080" and group rows show just
         * the group name.
         */
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            return elementContext.getName(getElementAt(rowIndex));
        }
        
        /**
         * Builds an element from a name and a number (for servers, the port) and stores it through
         * saveElement. The group context throws for this form before anything is saved.
         */
        public void add(String name, int value)
        {
            T newElement = elementContext.newElement(name, value);
            saveElement(newElement);
        }

        /**
         * The set receives the object returned by save, not the one built locally, so the table
         * holds whatever the service handed back. Nothing happens if save failed and returned
         * null, or if the set already holds an equal element (add returns false), so a duplicate
         * fires no insert event. indexOf then finds where the new element sits in iteration order,
         * which for a sorted or hashed set need not be the last row.
         */
        private void saveElement(T newElement)
        {
            if ((newElement = elementContext.save(newElement)) != null)
            {
                if (elements.add(newElement))
                {
                    int index = indexOf(newElement);
                    fireTableRowsInserted(index, index);
                }
            }
        }
        
        /**
         * Name-only form; this is the one the group dialog uses.
         */
        public void add(String name)
        {
            T newElement = elementContext.newElement(name);
            saveElement(newElement);
        }
        
        /**
         * The service is handed a fresh copy that carries the new name, while the element shown in
         * the table is renamed only after that save returns non-null, so a failed save leaves the
         * row as it was. The saved copy is not kept; the original instance stays in the set and is
         * renamed in place.
         */
        public void edit(T element, String newName)
        {
            T newElement = elementContext.duplicate(element, newName);

            if ((newElement = elementContext.save(newElement)) != null)
            {
                elementContext.setName(element, newName);

                int index = indexOf(element);
                fireTableRowsUpdated(index, index);
            }
        }

        /**
         * Same as the rename form, but it also changes the value. For servers, duplicate parses
         * newValue with Integer.parseInt outside save's try block, so text that is not a whole
         * number throws NumberFormatException out of this method before the service is called.
         * Example: newName "alpha", newValue "8080" saves a copy on port 8080, then sets both on
         * the row's element.
         */
        public void edit(T element, String newName, String newValue)
        {
            T newElement = elementContext.duplicate(element, newName, newValue);

            if ((newElement = elementContext.save(newElement)) != null)
            {
                elementContext.setName(element, newName);
                elementContext.setValue(element, newValue);
                
                int index = indexOf(element);
                fireTableRowsUpdated(index, index);
            }
        }
        
        /**
         * Deletes one row through the service; when the service call fails, the set and the table
         * stay unchanged.
         */
        public void delete(int row)
        {
            T element = getElementAt(row);
            
            if (elementContext.delete(element))
            {
                // The index has to be taken before the removal: once the element is gone, indexOf
                // returns -1 and the deletion event could not name the row.
                int index = indexOf(element);
                
                if (elements.remove(element))
                {
                    fireTableRowsDeleted(index, index);
                }
            }
        }

        /**
         * Gathers the selected rows' elements into a LinkedHashSet, so a repeated row index yields
         * one element and selection order is kept, then deletes them all in one service call. A
         * full data-changed event replaces per-row events because the rows need not be adjacent
         * and their indexes shift as elements go. If the service call fails, nothing is removed.
         */
        public void delete(int[] rows)
        {
            Collection<T> deleteElements = new LinkedHashSet<T>();
            
            for (int row : rows)
            {
                deleteElements.add(getElementAt(row));                
            }
            
            if (elementContext.delete(deleteElements))
            {
                if (elements.removeAll(deleteElements))
                {
                    fireTableDataChanged();
                }
            }
        }
        
        /**
         * Returns null for a negative or too-large index, such as the -1 that getSelectedRow gives
         * when nothing is selected; callers treat that null as "no selection". Otherwise it counts
         * through the iteration order: with elements A, B, C, row 1 gives B.
         */
        public T getElementAt(int rowIndex)
        {
            if (rowIndex < 0)
            {
                return null;
            }

            if (rowIndex >= elements.size())
            {
                return null;
            }
            
            int i = 0;

            for (T element : elements)
            {
                if (rowIndex == i)
                {
                    return element;
                }
                
                i++;
            }

            return null;
        }
        
        public T getElementEquals(T element)
        {
            for (T element1 : elements)
            {
                if (element1.equals(element))
                {
                    return element1;
                }
            }
            
            return null;
        }
        
        /**
         * Position of the first element equal to the argument in iteration order, or -1 when none
         * is equal. It compares with equals, so an equal but different instance is still found.
         */
        public int indexOf(T element)
        {
            int i = 0;
            
            for (T element1 : elements)
            {
               if (element1.equals(element))
               {
                   return i;
               }
               
               i++;
            }
            
            return -1;
        }
    }
    
    /**
     * Server operations backed by the consolidation service. Every RuntimeException from the
     * service is caught here, published through exception, and turned into a null or false result,
     * so the table model sees failures as return values and never as thrown exceptions.
     */
    private class ServerElementContext implements ElementContext<Server>
    {
        private final RemoteServerConsolidationService settingsService = ApplicationContextUtils.getBean(RemoteServerConsolidationService.class);
        
        public Server newElement(String name)
        {
            // A server with only a name; the two-argument form below also sets the port through
            // on.
            return Server.at(name);
        }

        public Server newElement(String name, int value)
        {
            return Server.at(name).on(value);
        }

        public String getName(Server element)
        {
            // Display text for a servers-tab row: a server named "alpha" on port 8080 shows as
            // "alpha : 8080".
            return String.format("%s : %d", element.getName(), element.getPort());
        }

        public void setName(Server element, String name)
        {
            element.setName(name);
        }
        
        public Server save(Server element)
        {
            try
            {
                // The returned Server is what SetTableModel stores on add; null after a failure
                // tells every caller to leave its table alone.
                return settingsService.save(element);
            }
            catch (RuntimeException ex)
            {
                exception(ex);
            }
            
            return null;
        }

        public boolean delete(Server element)
        {
            try
            {
                settingsService.delete(element);
                
                return true;
            }
            catch (RuntimeException ex)
            {
                exception(ex);
            }
            
            return false;
        }

        public boolean delete(Collection<Server> elements)
        {
            try
            {
                // The ArrayList is built from the table's LinkedHashSet, so the service receives
                // the servers in selection order.
                settingsService.deleteServers(new ArrayList<Server>(elements));
                
                return true;
            }
            catch (RuntimeException ex)
            {
                exception(ex);
            }
            
            return false;
        }

        /**
         * Builds a separate Server with the new name and every other field copied from the
         * original, including its id. The service therefore gets a copy that has the original's
         * id, while the instance shown in the table stays untouched until the save succeeds.
         */
        public Server duplicate(Server element, String newName)
        {
            Server newServer = Server.at(newName);
            
            newServer.setId(element.getId());
            newServer.setUsername(element.getUsername());
            newServer.setPassword(element.getPassword());
            newServer.setPort(element.getPort());
            newServer.setActive(element.isActive());
            newServer.setServerGroups(element.getServerGroups());
            
            return newServer;
        }

        /**
         * Same copy as above with the port replaced by the parsed newValue; text such as "80a"
         * makes Integer.parseInt throw before save is reached, so the table is left unchanged.
         */
        public Server duplicate(Server element, String newName, String newValue)
        {
            Server server = duplicate(element, newName);
            
            server.setPort(Integer.parseInt(newValue));
            
            return server;
        }

        /**
         * Runs only after a successful save and parses the same text the copy already parsed, so
         * the row ends with the same port that was saved.
         */
        public void setValue(Server element, String newValue)
        {
            element.setPort(Integer.parseInt(newValue));
        }
        
    }

    /**
     * Group operations backed by the same service, with the same catch-and-publish handling as the
     * server context. Groups have a name but no numeric value, so the value-taking methods throw.
     * Every group path in this panel uses only add(name), edit(element, name) and the two-argument
     * duplicate.
     */
    private class GroupElementContext implements ElementContext<ServerGroup>
    {
        private final RemoteServerConsolidationService serverConsolidationService = 
                ApplicationContextUtils.getBean(RemoteServerConsolidationService.class);
        
        public ServerGroup newElement(String name)
        {
            return new ServerGroup(name);
        }

        public ServerGroup newElement(String name, int value)
        {
            throw new RuntimeException("Should not be called");
        }

        public String getName(ServerGroup element)
        {
            return element.getName();
        }

        public void setName(ServerGroup element, String name)
        {
            element.setName(name);
        }
        
        public ServerGroup save(ServerGroup element)
        {
            try
            {
                return serverConsolidationService.save(element);
            }
            catch (RuntimeException ex)
            {
                exception(ex);
            }
            
            return null;
        }

        public boolean delete(ServerGroup element)
        {
            try
            {
                serverConsolidationService.delete(element);
                
                return true;
            }
            catch (RuntimeException ex)
            {
                exception(ex);
            }
            
            return false;
        }

        public boolean delete(Collection<ServerGroup> elements)
        {
            try
            {
                serverConsolidationService.deleteServerGroups(new ArrayList<ServerGroup>(elements));
                
                return true;
            }
            catch (RuntimeException ex)
            {
                exception(ex);
            }
            
            return false;
        }

        /**
         * Copies the id, the active flag and the collection returned by getServers into a new
         * group carrying the new name. SaveGroupWorker then replaces that collection with its own
         * list.
         */
        public ServerGroup duplicate(ServerGroup element, String newName)
        {
           ServerGroup newServerGroup = new ServerGroup(newName);
           
           newServerGroup.setId(element.getId());
           newServerGroup.setActive(element.isActive());
           newServerGroup.setServers(element.getServers());
           
           return newServerGroup;
        }

        public void setValue(ServerGroup element, String newValue)
        {
            throw new RuntimeException("Should not be called");
        }

        public ServerGroup duplicate(ServerGroup element, String newName, String newValue)
        {
            throw new RuntimeException("Should not be called");
        }
        
    }

    /**
     * Second table on the groups tab. It has one row per server in serversTableModel's order:
     * column 0 is a checkbox saying whether the selected group contains that server, and column 1
     * is the server's name. It holds no rows of its own, so servers added or deleted on the
     * servers tab appear here through the forwarded events.
     */
    private class SelectServersTableModel extends AbstractTableModel implements TableModelListener, 
            ListSelectionListener
    {
        private SetTableModel<Server> delegate;
        /**
         * Null while no group row is selected; then every box reads false and none can be edited.
         */
        private ServerGroup selectedGroup;
        
        public SelectServersTableModel(SetTableModel<Server> delegate)
        {
            this.delegate = delegate;
            // Registering here forwards every change of the servers model through tableChanged,
            // which keeps both tables in step.
            this.delegate.addTableModelListener(this);
        }

        public int getRowCount()
        {
            return delegate.getRowCount();
        }

        public int getColumnCount()
        {
            return 2;
        }

        public Object getValueAt(int rowIndex, int columnIndex)
        {
            Server server = delegate.getElementAt(rowIndex);
            
            switch (columnIndex)
            {
                case 0:
                {
                    // Returns a Boolean to match getColumnClass; with no group selected every box
                    // shows unticked.
                    return selectedGroup == null ? false : selectedGroup.contains(server);
                }
                    
                case 1:
                {
                    // Only the bare name is shown here, unlike the servers tab, which adds the
                    // port.
                    return server.getName();
                }
            }
            
            return null;
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            if (columnIndex == 0)
            {
                // Declaring Boolean makes JTable draw and edit column 0 as a checkbox.
                return Boolean.class;
            }
            return super.getColumnClass(columnIndex);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            if (columnIndex == 0)
            {
                // A box can be ticked only while a group is selected, since the tick changes that
                // group.
                return selectedGroup != null;
            }
            return false;
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex)
        {
            // A tick adds the row's server to the selected group instance and an untick removes
            // it. The group object changes at once and the save runs in the background on a
            // snapshot, so the box shows the new state before the service answers. A failed save
            // is reported only through the published ExceptionEvent and does not undo the tick.
            if (columnIndex == 0 && selectedGroup != null)
            {
                boolean selected = (Boolean) aValue;
                Server server = delegate.getElementAt(rowIndex);
                
                if (selected)
                {
                    selectedGroup.add(server);
                }
                else
                {
                    selectedGroup.remove(server);
                }
                
                new SaveGroupWorker(selectedGroup).execute();
            }
        }

        /**
         * Re-fires the servers model's event unchanged, row indexes included, which works because
         * both models have the same rows in the same order.
         */
        public void tableChanged(TableModelEvent e)
        {
            fireTableChanged(e);
        }

        /**
         * Reads the groups table's current selection on every selection event; with nothing
         * selected getSelectedRow gives -1, which getElementAt maps to null. Every row is redrawn
         * because any checkbox may change. Example: selecting the second group row makes column 0
         * show that group's membership.
         */
        public void valueChanged(ListSelectionEvent e)
        {
            selectedGroup = groupsTableModel.getElementAt(groupsTable.getSelectedRow());
            
            fireTableDataChanged();
        }
        
        /**
         * Flips each selected server: a member is removed and a non-member added, so a mixed
         * selection is inverted row by row rather than set one way. Example: rows 0 and 2
         * selected, server 0 in the group and server 2 not; afterwards server 0 is out and server
         * 2 is in. One background save covers all flips. Without a selected group it does nothing.
         */
        public void toggleSelection(int[] rows)
        {
            if (selectedGroup != null)
            {
                for (int row : rows)
                {
                    Server server = delegate.getElementAt(row);
                    
                    if (selectedGroup.contains(server))
                    {
                        selectedGroup.remove(server);
                    }
                    else
                    {
                        selectedGroup.add(server);
                    }
                }
                
                new SaveGroupWorker(selectedGroup).execute();
                
                fireTableRowsUpdated(0, getRowCount());
            }
        }
    }

    /**
     * Per-type operations the generic table model depends on. save returns the stored element, or
     * null on failure; each delete returns whether the service call succeeded; the duplicate forms
     * build an unsaved copy with a new name, or a new name and value, for the edit path.
     */
    private static interface ElementContext<T>
    {
        T newElement(String name);
        T newElement(String name, int value);
        String getName(T element);
        void setName(T element, String name);
        void setValue(T element, String newValue);
        T save(T element);
        boolean delete(T element);
        boolean delete(Collection<T> element);
        T duplicate(T element, String newName);
        T duplicate(T element, String newName, String newValue);
    }

    /**
     * Opens the add-server dialog. When the dialog finishes, onFinish creates the server through
     * serversTableModel, marks the report model's servers as changed and returns true.
     */
    private class AddServerActionCommand extends ActionCommand
    {
        protected void doExecuteCommand()
        {
            ServerModel serverModel = new ServerModel();
            // The dialog model receives the report model's current server set.
            serverModel.setExistingServers(model.getServers());
            
            AddEditServerDialog dialog = new AddEditServerDialog(serverModel)
            {
                @Override
                protected boolean onFinish()
                {
                    // Integer.valueOf parses the dialog's port text and is unboxed to the int that
                    // this add form takes; text that is not a whole number throws
                    // NumberFormatException here.
                    serversTableModel.add(serverModel.getServerName(), Integer.valueOf(serverModel.getServerPort()));

                    model.setServersChanged(true);
                    
                    return true;
                }                
            };
            
            dialog.setCallingCommand(this);
            dialog.showDialog();
        }
    }

    /**
     * Opens the same dialog prefilled with the server picked when the command was created, and
     * applies the result through serversTableModel.edit.
     */
    private class EditServerActionCommand extends ActionCommand
    {
        private Server editingServer;
        
        public EditServerActionCommand(Server editingServer)
        {
            this.editingServer = editingServer;
        }

        @Override
        protected void doExecuteCommand()
        {
            ServerModel serverModel= new ServerModel();
            serverModel.setServerName(editingServer.getName());
            serverModel.setServerPort(editingServer.getPort().toString());
            
            // Copying into a TreeSet lets the edited server be removed from the list handed to the
            // dialog without touching the report model's own set. TreeSet orders by Server's
            // natural ordering, and remove finds the element by that ordering.
            Set<Server> existingServers = new TreeSet<Server>(model.getServers());
            existingServers.remove(editingServer);
            serverModel.setExistingServers(existingServers);

            AddEditServerDialog dialog = new AddEditServerDialog(serverModel)
            {
                @Override
                protected boolean onFinish()
                {
                    // The port stays text here; the server context parses it during edit.
                    serversTableModel.edit(editingServer, serverModel.getServerName(), serverModel.getServerPort());

                    model.setServersChanged(true);
                    
                    return true;
                }                
            };
            
            dialog.setCallingCommand(this);
            dialog.showDialog();
        }
    }
    
    /**
     * Opens the add-group dialog; onFinish creates the group by name only and marks the report
     * model's groups as changed.
     */
    private class AddGroupActionCommand extends ActionCommand
    {
        protected void doExecuteCommand()
        {
            GroupModel groupModel = new GroupModel();
            groupModel.setExistingGroups(model.getGroups());
            
            AddEditGroupDialog dialog = new AddEditGroupDialog(groupModel)
            {
                @Override
                protected boolean onFinish()
                {
                    groupsTableModel.add(groupModel.getServerGroupName());

                    model.setServerGroupsChanged(true);
                    
                    return true;
                }                
            };
            
            dialog.setCallingCommand(this);
            dialog.showDialog();
        }
    }

    /**
     * Opens the group dialog prefilled with the picked group's name and renames it through
     * groupsTableModel.edit.
     */
    private class EditGroupActionCommand extends ActionCommand
    {
        private ServerGroup editingGroup;
        
        public EditGroupActionCommand(ServerGroup editingGroup)
        {
            this.editingGroup = editingGroup;
        }

        @Override
        protected void doExecuteCommand()
        {
            GroupModel groupModel= new GroupModel();
            groupModel.setServerGroupName(editingGroup.getName());
            
            // Same copy-and-remove as for servers, so the group being edited is left out of the
            // list given to the dialog.
            Set<ServerGroup> existingGroups = new TreeSet<ServerGroup>(model.getGroups());
            existingGroups.remove(editingGroup);
            groupModel.setExistingGroups(existingGroups);

            AddEditGroupDialog dialog = new AddEditGroupDialog(groupModel)
            {
                @Override
                protected boolean onFinish()
                {
                    groupsTableModel.edit(editingGroup, groupModel.getServerGroupName());

                    model.setServerGroupsChanged(true);
                    
                    return true;
                }                
            };
            
            dialog.setCallingCommand(this);
            dialog.showDialog();
        }
    }
    
    /**
     * Saves one group off the event dispatch thread: execute runs doInBackground on a worker
     * thread. Failures are caught inside groupElementContext.save, which publishes the
     * ExceptionEvent from that worker thread; the worker's result is never read.
     */
    private class SaveGroupWorker extends SwingWorker
    {
        private ServerGroup serverGroup;
        
        public SaveGroupWorker(ServerGroup serverGroup)
        {
            if (serverGroup == null)
            {
                throw new IllegalArgumentException("serverGroup may not be null");
            }
            
            // The worker is made on the event thread, so it saves a copy of the membership as it
            // is now; later ticks change the table's group, not the one this worker sends.
            this.serverGroup = groupElementContext.duplicate(serverGroup, serverGroup.getName());
            this.serverGroup.setServers(new ArrayList<Server>(serverGroup.getServers()));
        }
        
        /**
         * Nothing is handed back; the save's return value is not needed by the table.
         */
        protected Object doInBackground() throws Exception
        {
            groupElementContext.save(serverGroup);
            
            return null;
        }        
    }
    
    /**
     * Every service failure caught by the two contexts reaches the application here as an
     * ExceptionEvent.
     */
    private void exception(Exception e)
    {
        ApplicationContextUtils.publishEvent(new ExceptionEvent(e));
    }

    /**
     * Creates and lays out every widget: the schedule tab, the servers tab with add, edit and
     * delete links above the server list, and the groups tab with the same links above the group
     * list plus the membership table. Each table gets its model and its listeners here, which is
     * why the constructor builds the models first.
     */
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        reportPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        scheduleTimeLabel = new javax.swing.JLabel();
        scheduleTimeDescrption = new javax.swing.JLabel();
        // The pattern shows 12-hour time with an AM/PM marker, for example 02:30 PM.
        scheduleTimeSpinner = new com.jidesoft.spinner.DateSpinner("hh:mm aa");
        scheduleEnabledDescription = new javax.swing.JLabel();
        scheduleEnabledCheckBox = new javax.swing.JCheckBox();
        serversPanel = new javax.swing.JPanel();
        addServerButton = new com.jidesoft.swing.JideButton();
        editServerButton = new com.jidesoft.swing.JideButton();
        deleteServerButton = new com.jidesoft.swing.JideButton();
        serversTableScrollPane = new javax.swing.JScrollPane();
        serversTable = new javax.swing.JTable();
        groupsPanel = new javax.swing.JPanel();
        addGroupButton = new com.jidesoft.swing.JideButton();
        editGroupButton = new com.jidesoft.swing.JideButton();
        deleteGroupButton = new com.jidesoft.swing.JideButton();
        groupsTableScrollPane = new javax.swing.JScrollPane();
        groupsTable = new javax.swing.JTable();
        selectServersTableScrollPane = new javax.swing.JScrollPane();
        selectServersTable = new javax.swing.JTable();
        selectServersLabel = new javax.swing.JLabel();

        // All visible text comes from ViewUtil.getMessage keys, including the title of this
        // border.
        jPanel1.setBorder(new com.jidesoft.swing.JideTitledBorder(new com.jidesoft.swing.PartialLineBorder(javax.swing.UIManager.getColor("controlShadow"), 1, 1), com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.scheduleTitle"), 1, 2));

        scheduleTimeLabel.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.scheduleTimeLabel"));

        scheduleTimeDescrption.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.scheduleTimeDescription"));

        scheduleEnabledDescription.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.scheduleEnabledDescription"));

        scheduleEnabledCheckBox.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("scheduleEnabled.description"));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(scheduleEnabledDescription, GroupLayout.DEFAULT_SIZE, 446, Short.MAX_VALUE)
                    .addComponent(scheduleEnabledCheckBox)
                    .addComponent(scheduleTimeDescrption)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(scheduleTimeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(scheduleTimeSpinner, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scheduleEnabledDescription)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scheduleEnabledCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(scheduleTimeDescrption)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(scheduleTimeLabel)
                    .addComponent(scheduleTimeSpinner, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout reportPanelLayout = new GroupLayout(reportPanel);
        reportPanel.setLayout(reportPanelLayout);
        reportPanelLayout.setHorizontalGroup(
            reportPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, reportPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(reportPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        reportPanelLayout.setVerticalGroup(
            reportPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.LEADING, reportPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jTabbedPane1.addTab(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.reportTab"), reportPanel);

        addServerButton.setForeground(new java.awt.Color(102, 153, 255));
        // The mnemonic is the first character of its message, so an empty message for that key
        // throws StringIndexOutOfBoundsException while the panel is being built; the same holds
        // for the other five links.
        addServerButton.setMnemonic(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.addServer.mnemonic").charAt(0));
        addServerButton.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.addServer"));
        addServerButton.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
        addServerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addServerButtonActionPerformed(evt);
            }
        });

        editServerButton.setForeground(new java.awt.Color(102, 153, 255));
        editServerButton.setMnemonic(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.editServer.mnemonic").charAt(0));
        editServerButton.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.editServer"));
        editServerButton.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
        editServerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editServerButtonActionPerformed(evt);
            }
        });

        deleteServerButton.setForeground(new java.awt.Color(102, 153, 255));
        deleteServerButton.setMnemonic(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.deleteServer.mnemonic").charAt(0));
        deleteServerButton.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.deleteServer"));
        deleteServerButton.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
        deleteServerButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteServerButtonActionPerformed(evt);
            }
        });

        serversTableScrollPane.getViewport().setBackground(Color.WHITE);

        // With a single column, the header is dropped below and the grid lines are hidden, so the
        // table reads as a plain list.
        serversTable.setModel(serversTableModel);
        serversTable.setRowHeight(20);
        serversTable.setShowHorizontalLines(false);
        serversTable.setShowVerticalLines(false);
        serversTable.setTableHeader(null);
        // Double-clicks open the edit dialog; see serversTableMouseClicked.
        serversTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                serversTableMouseClicked(evt);
            }
        });
        serversTableScrollPane.setViewportView(serversTable);

        GroupLayout serversPanelLayout = new GroupLayout(serversPanel);
        serversPanel.setLayout(serversPanelLayout);
        serversPanelLayout.setHorizontalGroup(
            serversPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(serversPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(serversPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(serversTableScrollPane, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                    .addGroup(serversPanelLayout.createSequentialGroup()
                        .addComponent(addServerButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(editServerButton, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteServerButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Gives the add and edit links the same width.
        serversPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {addServerButton, editServerButton});

        serversPanelLayout.setVerticalGroup(
            serversPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(serversPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(serversPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(addServerButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(editServerButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deleteServerButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(serversTableScrollPane, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.serversTab"), serversPanel);

        addGroupButton.setForeground(new java.awt.Color(102, 153, 255));
        addGroupButton.setMnemonic(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.addGroup.mnemonic").charAt(0));
        addGroupButton.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.addGroup"));
        addGroupButton.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
        addGroupButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addGroupButtonActionPerformed(evt);
            }
        });

        editGroupButton.setForeground(new java.awt.Color(102, 153, 255));
        editGroupButton.setMnemonic(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.editGroup.mnemonic").charAt(0));
        editGroupButton.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.editGroup"));
        editGroupButton.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
        editGroupButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editGroupButtonActionPerformed(evt);
            }
        });

        deleteGroupButton.setForeground(new java.awt.Color(102, 153, 255));
        deleteGroupButton.setMnemonic(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.deleteGroup.mnemonic").charAt(0));
        deleteGroupButton.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.deleteGroup"));
        deleteGroupButton.setButtonStyle(com.jidesoft.swing.JideButton.HYPERLINK_STYLE);
        deleteGroupButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteGroupButtonActionPerformed(evt);
            }
        });

        groupsTableScrollPane.getViewport().setBackground(Color.WHITE);

        groupsTable.setModel(groupsTableModel);
        groupsTable.setRowHeight(20);
        groupsTable.setShowHorizontalLines(false);
        groupsTable.setShowVerticalLines(false);
        groupsTable.setTableHeader(null);
        // This listener is what updates the membership table when a group is picked; without it
        // selectedGroup would never leave null and no box could be ticked.
        groupsTable.getSelectionModel().addListSelectionListener(selectServersTableModel);
        groupsTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                groupsTableMouseClicked(evt);
            }
        });
        groupsTableScrollPane.setViewportView(groupsTable);

        selectServersTableScrollPane.getViewport().setBackground(Color.WHITE);

        selectServersTable.setModel(selectServersTableModel);
        selectServersTable.setRowHeight(20);
        selectServersTable.setShowHorizontalLines(false);
        selectServersTable.setShowVerticalLines(false);
        selectServersTable.setTableHeader(null);
        selectServersTable.setIntercellSpacing(new java.awt.Dimension(0, 0));
        // Caps the checkbox column at 20 pixels, so the name column takes the rest of the width.
        selectServersTable.getColumnModel().getColumn(0).setMaxWidth(20);
        // Releasing the space bar toggles every selected row at once through toggleSelection.
        selectServersTable.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                selectServersTableKeyReleased(evt);
            }
        });
        selectServersTableScrollPane.setViewportView(selectServersTable);

        selectServersLabel.setText(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.selectServer"));

        GroupLayout groupsPanelLayout = new GroupLayout(groupsPanel);
        groupsPanel.setLayout(groupsPanelLayout);
        groupsPanelLayout.setHorizontalGroup(
            groupsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(groupsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(groupsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(groupsTableScrollPane, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                    .addGroup(groupsPanelLayout.createSequentialGroup()
                        .addComponent(addGroupButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(editGroupButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(deleteGroupButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addComponent(selectServersTableScrollPane, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                    .addComponent(selectServersLabel))
                .addContainerGap())
        );

        groupsPanelLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {addGroupButton, editGroupButton});

        groupsPanelLayout.setVerticalGroup(
            groupsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(groupsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(groupsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(addGroupButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(editGroupButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(deleteGroupButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(groupsTableScrollPane, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectServersLabel)
                .addGap(7, 7, 7)
                .addComponent(selectServersTableScrollPane, GroupLayout.DEFAULT_SIZE, 259, Short.MAX_VALUE)
                .addContainerGap())
        );

        jTabbedPane1.addTab(com.welvolin.continuity.controlcenter.view.ViewUtil.getMessage("consolidatedReportConfigPanel.groupsTab"), groupsPanel);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPane1, GroupLayout.DEFAULT_SIZE, 491, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jTabbedPane1, GroupLayout.PREFERRED_SIZE, 500, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * The command shows the add dialog; the table changes only if the dialog finishes and the save
     * succeeds.
     */
    private void addServerButtonActionPerformed(java.awt.event.ActionEvent evt) {
        AddServerActionCommand command = new AddServerActionCommand();
        command.execute();
    }

    /**
     * Edits the selected row. When nothing is selected, getElementAt(-1) returns null and no
     * dialog opens.
     */
    private void editServerButtonActionPerformed(java.awt.event.ActionEvent evt) {
        Server editingServer = serversTableModel.getElementAt(serversTable.getSelectedRow());
        
        if (editingServer != null)
        {
            EditServerActionCommand command = new EditServerActionCommand(editingServer);
            command.execute();
        }
    }

    /**
     * The selected rows are captured when the button is clicked; the final array is read later by
     * onConfirm, so the delete acts on that selection. With no selection nothing happens. One row
     * gives a message naming the server in quotes, such as 'alpha'; more rows give a message with
     * the count, such as 3.
     */
    private void deleteServerButtonActionPerformed(java.awt.event.ActionEvent evt) {
        final int[] rows = serversTable.getSelectedRows();
        
        if (rows.length >= 1)
        {
            String title = ViewUtil.getMessage("consolidatedReportConfigPanel.confirmServerDelete.title");
            String message = "";
            
            if (rows.length == 1)
            {
                Server deletingServer = serversTableModel.getElementAt(rows[0]);
                
                message = ViewUtil.getMessage("consolidatedReportConfigPanel.confirmServerDelete.text", 
                        new String[] { "'" + deletingServer.getName() + "'" });
            }
            else
            {
                message = ViewUtil.getMessage("consolidatedReportConfigPanel.confirmServersDelete.text", 
                        new Integer[] { rows.length });
            }
            
            ControlCenterConfirmationDialog dialog = new ControlCenterConfirmationDialog(title, message)
            {
                @Override
                protected void onConfirm()
                {
                    // Several rows go through the single batch service call; one row goes through
                    // the single delete.
                    if (rows.length > 1)
                    {
                        serversTableModel.delete(rows);
                    }
                    else
                    {
                        serversTableModel.delete(rows[0]);
                    }
                }                
            };
            
            dialog.setPreferredSize(new Dimension(300, 80));
            dialog.showDialog();
        }
    }

    private void addGroupButtonActionPerformed(java.awt.event.ActionEvent evt) {
        AddGroupActionCommand command = new AddGroupActionCommand();
        command.execute();
    }

    private void editGroupButtonActionPerformed(java.awt.event.ActionEvent evt) {
        ServerGroup editingGroup = groupsTableModel.getElementAt(groupsTable.getSelectedRow());
        
        if (editingGroup != null)
        {
            EditGroupActionCommand command = new EditGroupActionCommand(editingGroup);
            command.execute();
        }
    }

    /**
     * Same flow as the server delete, for the selected group rows.
     */
    private void deleteGroupButtonActionPerformed(java.awt.event.ActionEvent evt) {
        final int[] rows = groupsTable.getSelectedRows();
        
        if (rows.length >= 1)
        {
            String title = ViewUtil.getMessage("consolidatedReportConfigPanel.confirmGroupDelete.title");
            String message = "";
            
            if (rows.length == 1)
            {
                ServerGroup deletingServerGroup = groupsTableModel.getElementAt(rows[0]);
                
                message = ViewUtil.getMessage("consolidatedReportConfigPanel.confirmGroupDelete.text", 
                        new String[] { "'" + deletingServerGroup.getName() + "'" });
            }
            else
            {
                message = ViewUtil.getMessage("consolidatedReportConfigPanel.confirmGroupsDelete.text", 
                        new Integer[] { rows.length });
            }
            
            ControlCenterConfirmationDialog dialog = new ControlCenterConfirmationDialog(title, message)
            {
                @Override
                protected void onConfirm()
                {
                    // Several groups go through one batch call; a single group goes through the
                    // single delete.
                    if (rows.length > 1)
                    {
                        groupsTableModel.delete(rows);
                    }
                    else
                    {
                        groupsTableModel.delete(rows[0]);
                    }
                }                
            };
            
            dialog.setPreferredSize(new Dimension(300, 50));
            dialog.showDialog();
        }
    }

    /**
     * Acts only on the space key and only on its release; toggleSelection ignores the key when no
     * group is selected.
     */
    private void selectServersTableKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_SPACE)
        {
            selectServersTableModel.toggleSelection(selectServersTable.getSelectedRows());
        }
    }

    /**
     * A double-click opens the edit dialog for the selected row, which the first click of the pair
     * has already selected; a click on empty space leaves getSelectedRow at -1 and nothing opens.
     */
    private void serversTableMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2)
        {
            Server editingServer = serversTableModel.getElementAt(serversTable.getSelectedRow());
            
            if (editingServer != null)
            {
                EditServerActionCommand command = new EditServerActionCommand(editingServer);
                command.execute();
            }
        }
    }

    /**
     * Same double-click edit for the group list.
     */
    private void groupsTableMouseClicked(java.awt.event.MouseEvent evt) {
        if (evt.getClickCount() == 2)
        {
            ServerGroup editingGroup = groupsTableModel.getElementAt(groupsTable.getSelectedRow());
            
            if (editingGroup != null)
            {
                EditGroupActionCommand command = new EditGroupActionCommand(editingGroup);
                command.execute();
            }
        }
    }

    private com.jidesoft.swing.JideButton addGroupButton;
    private com.jidesoft.swing.JideButton addServerButton;
    private com.jidesoft.swing.JideButton deleteGroupButton;
    private com.jidesoft.swing.JideButton deleteServerButton;
    private com.jidesoft.swing.JideButton editGroupButton;
    private com.jidesoft.swing.JideButton editServerButton;
    private javax.swing.JPanel groupsPanel;
    private javax.swing.JTable groupsTable;
    private javax.swing.JScrollPane groupsTableScrollPane;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel reportPanel;
    private javax.swing.JCheckBox scheduleEnabledCheckBox;
    private javax.swing.JLabel scheduleEnabledDescription;
    private javax.swing.JLabel scheduleTimeDescrption;
    private javax.swing.JLabel scheduleTimeLabel;
    private com.jidesoft.spinner.DateSpinner scheduleTimeSpinner;
    private javax.swing.JLabel selectServersLabel;
    private javax.swing.JTable selectServersTable;
    private javax.swing.JScrollPane selectServersTableScrollPane;
    private javax.swing.JPanel serversPanel;
    private javax.swing.JTable serversTable;
    private javax.swing.JScrollPane serversTableScrollPane;
    
    /**
     * No code in this class reads or sets the checkbox or spinner values; these getters are the
     * only way code outside the panel can reach the schedule widgets.
     */
    public JCheckBox getScheduleEnabledCheckBox()
    {
        return scheduleEnabledCheckBox;
    }
    
    public DateSpinner getScheduleTimeSpinner()
    {
        return scheduleTimeSpinner;
    }
}
