-- Stand-in home: sets the XML database's protocol ports. Arguments: the FTP port, the HTTP port.
INSERT INTO xdb_config VALUES ('ftp-port', '&1');
INSERT INTO xdb_config VALUES ('http-port', '&2');
