-- Stand-in home: the management repository's creation script. Arguments: the home, the
-- repository owner, its password, its tablespace, and ON. Records the owner in its tablespace
-- and the repository in the registry.
INSERT INTO dba_users (username, default_tablespace) VALUES ('&2', '&4');
INSERT INTO dba_registry VALUES ('EM', 'Management Repository', '10.1.0', 'VALID');
