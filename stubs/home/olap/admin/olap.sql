-- Stand-in home: the OLAP option's install script. Arguments: the option tablespace, a
-- temporary tablespace. Records the OLAPSYS user in the option tablespace and the OLAP
-- components, each reported as a finished sub-step.
INSERT INTO dba_users (username, default_tablespace) VALUES ('OLAPSYS', '&1');
prompt OLAP temporary tablespace: &2
INSERT INTO dba_registry VALUES ('AMD', 'OLAP Catalog', '10.1.0', 'VALID');
prompt DBUA_TIMESTAMP AMD VALID
INSERT INTO dba_registry VALUES ('APS', 'OLAP Analytic Workspace', '10.1.0', 'VALID');
prompt DBUA_TIMESTAMP APS VALID
