/*
 * One extra-field chunk: its id, declared size and raw data bytes.
 */
package app.archive;

import base.BaseRecord;

public final class ZipExtraChunk
extends BaseRecord {

	public
	byte[] chunkData;

	public
	int chunkSize;

	public
	long chunkId;

	public
	ZipExtraChunk() {
		super(2);
	}
}
