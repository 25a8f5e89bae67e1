-- Stand-in home: the Java server's install script. Records it in the registry.
INSERT INTO dba_registry VALUES ('JAVAVM', 'Java Virtual Machine', '10.1.0', 'VALID');
