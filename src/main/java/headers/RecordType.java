package headers;

/**
 * Kinds of zip archive records.
 */
public enum RecordType {
	LOCAL_FILE_HEADER,
	CENTRAL_DIRECTORY,
	END_OF_CENTRAL_DIRECTORY,
	AES_EXTRA_DATA_RECORD
}
