/*
 * A Parcelable value that also supplies a path as a string.
 */
package app.result.model;

import android.os.Parcelable;

public interface PathItem extends Parcelable {

	String getPath();

}
