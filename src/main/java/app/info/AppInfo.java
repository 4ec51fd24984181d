/*
 * Carries one app's display name, package name, an id and, optionally, its icon, PackageInfo and a
 * free tag object. Parcel transfer covers id, name, package name and PackageInfo, in that order.
 * Icon and tag are not parceled, and fastjson skips icon, PackageInfo and tag when it serializes.
 */
package app.info;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 应用信息
 */
public class AppInfo implements Parcelable {
	/**
	 * Android rebuilds instances through this creator, which hands off to the Parcel constructor.
	 */
	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
		public AppInfo createFromParcel(Parcel source) {
			return new AppInfo(source);
		}

		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};

	/** 当前时间 */
	public String id = ((Long) System.currentTimeMillis()).toString();
	@JSONField(serialize = false)
	private Drawable icon;
	@JSONField(serialize = false)
	private PackageInfo packageInfo;
	@JSONField(serialize = false)
	public Object tag;
	/** 名称 */
	private String name;
	/** 包名 */
	private String packageName;

	public AppInfo() {
		super();
	}
	
	/**
	 * Reads must follow writeToParcel exactly, and icon and tag stay null after unparceling.
	 */
	public AppInfo(Parcel source) {
		id = source.readString();
		name = source.readString();
		packageName = source.readString();
		packageInfo = source.readParcelable(PackageInfo.class.getClassLoader());
	}

	public AppInfo(String name, Drawable icon, PackageInfo packageInfo) {
		super();
		this.name = name;
		this.icon = icon;
		this.packageInfo = packageInfo;
	}

	public AppInfo(String name, String packageName) {
		super();
		this.name = name;
		this.packageName = packageName;
	}

	public AppInfo(String name, String packageName, Drawable icon, PackageInfo packageInfo) {
		super();
		this.name = name;
		this.packageName = packageName;
		this.icon = icon;
		this.packageInfo = packageInfo;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public String getPackageName() {
		return packageName;
	}

	/**
	 * Copies only id, name and package name from the other object; icon, PackageInfo and tag keep
	 * their current values.
	 */
	public void set(AppInfo another) {
		this.id = another.id;
		this.name = another.name;
		this.packageName = another.packageName;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public String toString() {
		// Name and package combine: "Maps" with "com.x" gives "Maps(com.x)", a null name gives
		// "com.x", and both null give an empty string.
		String title = name != null ? name : "";
		if (packageName != null) {
			if (title.isEmpty()) {
				title = packageName;
			} else {
				title += "(" + packageName + ")";
			}
		}
		return title;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The field order here fixes the parcel layout that the Parcel constructor, and any
		// subclass that appends its own fields after these, depend on.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(packageName);
		dest.writeParcelable(packageInfo, flags);
	}
}
