/*
 * Holds bytes with a MIME type for Retrofit, and reports the file name given at construction as
 * the part's file name.
 */
package at.talvenex.baseshared.retrofit;

import retrofit.mime.TypedByteArray;

public class FileNamedTypedByteArray extends TypedByteArray {
	protected String mFileName;
	public FileNamedTypedByteArray(String mimeType, byte[] bytes, String fileName) {
		super(mimeType, bytes);
		mFileName = fileName;
	}

	@Override
	public String fileName() {
		return mFileName;
	}
}
