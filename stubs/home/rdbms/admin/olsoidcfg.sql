-- Stand-in home: configures label security with the directory: the option's registry row
-- becomes VALID.
UPDATE dba_registry SET status = 'VALID' WHERE comp_id = 'OLS';
