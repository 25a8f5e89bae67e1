-- Stand-in home: loads the data-mining metadata. Arguments: the option tablespace, a temporary
-- tablespace. Records the DMSYS user in the tablespace and the option, still LOADED, in the
-- registry.
INSERT INTO dba_users (username, default_tablespace) VALUES ('DMSYS', '&1');
INSERT INTO dba_registry VALUES ('ODM', 'Data Mining', '10.1.0', 'LOADED');
