-- Stand-in home: loads the XML database's Java classes, which need the Java server.
INSERT INTO xdb_config VALUES ('java', 'loaded');
