-- Seed data: the filter types the filter manager looks up by class name.
INSERT INTO filter_type (classname) VALUES ('com.welvolin.continuity.core.util.file.filter.ExtensionFilter');
