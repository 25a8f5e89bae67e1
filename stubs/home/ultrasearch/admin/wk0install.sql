-- Stand-in home: the text-search option's install script. Arguments: SYS, its password, the
-- WKSYS password, the tablespace, a temporary tablespace, a host, PORTAL and the shared-home flag.
-- Records the WKSYS user in the tablespace and the option in the registry.
INSERT INTO dba_users (username, default_tablespace) VALUES ('WKSYS', '&4');
-- Revoking what the new WKSYS user was never granted reports ORA-01952, as the real script does.
prompt ORA-01952: system privileges not granted to 'WKSYS'
INSERT INTO dba_registry VALUES ('WK', 'Text Search', '10.1.0', 'VALID');
