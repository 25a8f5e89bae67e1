-- Stand-in home: the XML database's install script. Arguments: the XDB password, its tablespace,
-- a temporary tablespace. Records the XDB user in its tablespace, the option in the registry,
-- and starts the XDB configuration table.
INSERT INTO dba_users (username, default_tablespace) VALUES ('XDB', '&2');
INSERT INTO dba_registry VALUES ('XDB', 'XML Database', '10.1.0', 'VALID');
CREATE TABLE IF NOT EXISTS xdb_config (name VARCHAR(30), value VARCHAR(30));
INSERT INTO xdb_config VALUES ('temporary-tablespace', '&3');
