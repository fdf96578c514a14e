-- a migration script as the agent finds them on its class path (the tests' version 9.1)
CREATE TABLE migrated_to_9_1 (id INTEGER);
