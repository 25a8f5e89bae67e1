-- Stand-in home: the label-security install script. Records the LBACSYS user and the option in
-- the registry, then shuts the instance down, which the option needs restarted.
INSERT INTO dba_users (username, default_tablespace) VALUES ('LBACSYS', 'SYSTEM');
INSERT INTO dba_registry VALUES ('OLS', 'Label Security', '10.1.0', 'VALID');
shutdown immediate
