/*
 * Holds a name, a path and a selected flag, and writes them to a Parcel in that order, the flag as
 * one byte; the Parcel constructor reads them back in the same order. Equality and hashing use
 * only the path, so entries with the same path but different names or flags are equal.
 */
package app.result.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StoragePath implements PathItem {
		
		private final String name;
		private final String path;
		private boolean selected;

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(path);
			dest.writeByte((byte)(selected ? 1 : 0));
		}

		public StoragePath(Parcel parcel){
			name = parcel.readString();
			path = parcel.readString();
			// Only a byte of exactly 1 reads back as selected.
			selected = (parcel.readByte() == 1);
		}
		
		public StoragePath(String name, String path, boolean selected){
			this.name = name;
			this.path = path;
			this.selected = selected;
		}

		public static Parcelable.Creator<PathItem> CREATOR = new PathCreator();
		
		private static class PathCreator implements Parcelable.Creator<PathItem>
		{
			@Override
			public PathItem createFromParcel(Parcel source) {
				return new StoragePath(source);
			}

			@Override
			public PathItem[] newArray(int size) {
				return new PathItem[size];
			}
		}
		
		@Override
		public String getPath() {
			return path;
		}

		@Override
		public boolean equals(Object o){
			if(this == o)
				return true;
			if(o instanceof StoragePath)
				return path.equals(((StoragePath)o).path);
			 else
				return false;
		}

		@Override
		public int hashCode() {
			return path.hashCode();
		}
		
	}
