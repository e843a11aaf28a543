/*
 * A plain column record that also flattens itself into a Parcel and back. writeToParcel and the
 * Parcel constructor must keep the same field order (id, name, sort, show); any mismatch reads
 * values into the wrong fields. show travels as 1 or 0.
 */
package cn.evletra.wxra.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A news column (channel tab): id, name, its place in the tab bar (sort, higher first) and
 * whether it is shown (a new one is). Parcelable because the channel list goes to ChannelSetActivity in an Intent.
 */
public class ColumnEntity implements Parcelable {

	private int id;
	private String name;
	private int sort;
	/**
	 * True by default, so a column built without setShow is shown.
	 */
	private boolean show = true;

	public ColumnEntity() {
	}

	protected ColumnEntity(Parcel in) {
		id = in.readInt();
		name = in.readString();
		sort = in.readInt();
		// Only 1 reads as shown, matching the 1/0 that writeToParcel writes.
		show = in.readInt() == 1;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	/** The database keeps the flag as a number: 1 = shown, anything else = hidden. */
	public void setShow(int show) {
		this.show = show == 1;
	}

	@Override
	public int describeContents() {
		// 0: the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeInt(sort);
		dest.writeInt(show ? 1 : 0);
	}

	/**
	 * Required by Parcelable: Android calls it to rebuild single entities and arrays from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<ColumnEntity> CREATOR = new Parcelable.Creator<ColumnEntity>() {
		@Override
		public ColumnEntity createFromParcel(Parcel in) {
			return new ColumnEntity(in);
		}

		@Override
		public ColumnEntity[] newArray(int size) {
			return new ColumnEntity[size];
		}
	};
}
