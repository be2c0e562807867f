/*
 * Record holding just a signature value; ZipArchiveModel uses it for the zip64 end locator.
 */
package app.archive;

import base.BaseRecord;

public final class ZipSignatureRecord
extends BaseRecord {

	public
	long signature;

	public
	ZipSignatureRecord() {
		super(2);
	}
}
