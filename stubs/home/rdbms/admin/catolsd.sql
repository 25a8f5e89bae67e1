-- Stand-in home: the label-security install script for a database that keeps its policies in
-- the directory. Records the LBACSYS user and the option, LOADED until the directory is
-- configured, then shuts the instance down, which the option needs restarted.
INSERT INTO dba_users (username, default_tablespace) VALUES ('LBACSYS', 'SYSTEM');
INSERT INTO dba_registry VALUES ('OLS', 'Label Security with directory', '10.1.0', 'LOADED');
shutdown immediate
