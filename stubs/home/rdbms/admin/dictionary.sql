-- Stand-in installation home: run once when a SID's database is created, as SYS.
-- Makes the dictionary tables the library queries; scripts and tests fill them.
ALTER USER SYS SET PASSWORD 'oracle';
CREATE TABLE dual (dummy VARCHAR(1));
INSERT INTO dual VALUES ('X');
CREATE TABLE v$parameter (name VARCHAR(80), value VARCHAR(4000), isdefault VARCHAR(5) DEFAULT 'TRUE');
CREATE TABLE gv$parameter (inst_id INT DEFAULT 1, name VARCHAR(80), value VARCHAR(4000),
  isdefault VARCHAR(5) DEFAULT 'TRUE');
CREATE TABLE v$system_parameter (name VARCHAR(80), value VARCHAR(4000), ismodified VARCHAR(10) DEFAULT 'FALSE');
CREATE TABLE v$spparameter (sid VARCHAR(80) DEFAULT '*', name VARCHAR(80), value VARCHAR(4000),
  isspecified VARCHAR(5) DEFAULT 'TRUE');
CREATE TABLE v$database (name VARCHAR(30), log_mode VARCHAR(12) DEFAULT 'NOARCHIVELOG');
CREATE TABLE v$datafile (name VARCHAR(513), autoextensible VARCHAR(3) DEFAULT 'NO', maxsize VARCHAR(30));
CREATE TABLE v$tempfile (name VARCHAR(513), autoextensible VARCHAR(3) DEFAULT 'NO', maxsize VARCHAR(30));
CREATE TABLE v$controlfile (name VARCHAR(513));
CREATE TABLE v$version (banner VARCHAR(80));
CREATE TABLE dba_users (username VARCHAR(128), account_status VARCHAR(32) DEFAULT 'OPEN',
  default_tablespace VARCHAR(30));
CREATE TABLE dba_registry (comp_id VARCHAR(30), comp_name VARCHAR(255), version VARCHAR(30), status VARCHAR(11));
CREATE TABLE dba_tablespaces (tablespace_name VARCHAR(30), contents VARCHAR(9) DEFAULT 'PERMANENT',
  status VARCHAR(9) DEFAULT 'ONLINE');
