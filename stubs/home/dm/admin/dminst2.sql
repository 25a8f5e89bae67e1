-- Stand-in home: completes the data-mining option once its metadata is loaded: the option's
-- registry row becomes VALID.
UPDATE dba_registry SET status = 'VALID' WHERE comp_id = 'ODM';
