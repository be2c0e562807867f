/*
 * Holds an AES extra-data record whose constructor presets vendor version 2, key strength 3 and
 * compression method 2.
 */
package app.archive;

import headers.RecordType;
import base.BaseRecord;

public final class AesExtraRecord
extends BaseRecord {

	public
	int vendorVersion;

	public
	int keyStrength;

	public
	int compressionMethod;

	public
	AesExtraRecord() {
		super(2);
		recordType = RecordType.AES_EXTRA_DATA_RECORD;
		vendorVersion = 2;
		keyStrength = 3;
		compressionMethod = 2;
	}
}
