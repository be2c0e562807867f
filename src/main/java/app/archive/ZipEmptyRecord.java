/*
 * Record with no fields of its own, built with the same base argument 2.
 */
package app.archive;

import base.BaseRecord;

public final class ZipEmptyRecord
extends BaseRecord {

	public
	ZipEmptyRecord() {
		super(2);
	}
}
