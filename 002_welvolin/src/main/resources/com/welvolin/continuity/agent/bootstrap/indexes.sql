-- Indexes of the lookups the agent makes on every backup and restore.
CREATE UNIQUE INDEX idx_properties_key ON properties (prop_key);
CREATE INDEX idx_path_path ON path (path);
CREATE INDEX idx_path_selected ON path (selected, deleted);
CREATE INDEX idx_backup_list_checkpoint ON backup_list (id_checkpoint, state);
CREATE INDEX idx_backup_list_path ON backup_list (id_path);
CREATE INDEX idx_checkpoint_state ON checkpoint (state);
CREATE INDEX idx_restore_list_set ON restore_list (id_restore_set, state);
CREATE INDEX idx_restore_selection_set ON restore_selection (id_restore_set);
CREATE INDEX idx_report_files_checkpoint ON report_files (id_report_checkpoint);
CREATE INDEX idx_report_checkpoint_session ON report_checkpoint (id_session);
CREATE INDEX idx_map_selection_filter ON map_selection_filter (id_selection);
