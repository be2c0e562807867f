package base;

import headers.RecordType;

/**
 * Base of the zip archive records: each knows which kind of record it is.
 */
public class BaseRecord {

	public
	RecordType recordType;

	public
	BaseRecord(int kind) {
	}
}
